package unnamed;

/**
 * Font base class — glyph metrics and text layout.
 */
public abstract class Font {
   
   /**
    * Calculates the width in pixels of a text string (or substring).
    * Character spacing after the last character of a word is not counted.
    *
    * @param text   source char array
    * @param offset start index (inclusive)
    * @param count  number of chars to measure
    * @return       total width in pixels (max over all lines)
    */
   public final int measureWidth(char[] text, int offset, int count) {
      // A null text, or a count that is zero or negative after clipping to the array end, measures
      // 0.
      if (text == null) {
         return 0;
      }
      int end = offset + count;
      if (end > text.length) {
         end = text.length;
      }
      if (end <= offset) {
         return 0;
      }
      // Each glyph adds its width plus spacing. The trailing spacing is dropped at a space,
      // newline or end. For example, "ab" with widths 5 and 6 and spacing 1 gives 5+1+6 = 12.
      int line = 0;
      int maxWidth = 0;
      int hasTextOnLine = 0;
      int idx = offset;
      while (idx != end) {
         char c = text[idx];
         if (c == '\n') {
            if (hasTextOnLine != 0) {
               line -= getCharSpacing();
            }
            if (line > maxWidth) {
               maxWidth = line;
            }
            line = 0;
            hasTextOnLine = 0;
         } else if (c == ' ') {
            line += charWidth(' ');
            if (hasTextOnLine != 0) {
               line -= getCharSpacing();
            }
            hasTextOnLine = 0;
         } else {
            hasTextOnLine = 1;
            line += charWidth(c) + getCharSpacing();
         }
         idx++;
      }
      if (hasTextOnLine != 0) {
         line -= getCharSpacing();
      }
      if (line > maxWidth) {
         maxWidth = line;
      }
      return maxWidth;
   }
   
   /**
    * Glyph width without spacing; measureWidth adds getCharSpacing itself.
    */
   public abstract int charWidth(char c);
   
   public abstract int getLineHeight();
   
   public abstract int getCharSpacing();
   
   public abstract Object getGlyph(char c);
   
   /**
    * Row length of getGlyph's pixels in the high 16 bits, and its row count in the low 16 bits.
    */
   public abstract int getGlyphLayout();
   
   public abstract void setStyle(byte[] style);
   
}
