package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Text laid out in a box of w by h at the node's position. Anchor bits: 1 left, 2 right, 4 top,
 * 8 bottom, 16 horizontal centre, 32 vertical centre; with no bit for an axis the text starts at
 * the box's left or top. '\n' starts a new line, and wrap also breaks lines at spaces to fit the
 * box's width. The text array is read again on every draw, so digits written into it show.
 */
public final class TextNode extends Node {

    private Font font;
    private char[] text;
    private byte[] style;
    private int anchor, boxW, boxH;
    private boolean wrap;
    /**
     * Line starts, ends and widths, from the last layout.
     */
    private int[] starts = new int[8], ends = new int[8], widths = new int[8];
    private int lineCount, textW;

    public final void setText(Font font, String text, byte[] style, int anchor, int w, int h, boolean wrap) {
        setText(font, text.toCharArray(), style, anchor, w, h, wrap);
    }

    public final void setText(Font font, char[] text, byte[] style, int anchor, int w, int h, boolean wrap) {
        this.font = font;
        this.text = text;
        this.style = style;
        this.anchor = anchor;
        this.boxW = w;
        this.boxH = h;
        this.wrap = wrap;
        layout();
    }

    private void layout() {
        lineCount = 0;
        textW = 0;
        if (font == null)
            return;
        font.setStyle(style);
        int start = 0, space = -1;
        for (int i = 0; i <= text.length; ++i) {
            boolean end = i == text.length || text[i] == '\n';
            if (!end && text[i] != ' ')
                continue;
            // At each word's end: if the line has grown past the box, it breaks at the last space.
            if (wrap && space >= start && font.measureWidth(text, start, i - start) > boxW) {
                addLine(start, space);
                start = space + 1;
            }
            if (end) {
                addLine(start, i);
                start = i + 1;
            } else
                space = i;
        }
    }

    private void addLine(int start, int end) {
        if (lineCount == starts.length) {
            starts = grown(starts);
            ends = grown(ends);
            widths = grown(widths);
        }
        int w = font.measureWidth(text, start, end - start);
        starts[lineCount] = start;
        ends[lineCount] = end;
        widths[lineCount++] = w;
        if (w > textW)
            textW = w;
    }

    private static int[] grown(int[] values) {
        int[] more = new int[values.length * 2];
        System.arraycopy(values, 0, more, 0, values.length);
        return more;
    }

    public final void render(Screen screen) {
        layout();
        if (lineCount == 0)
            return;
        Graphics g = screen.getCanvasGraphics();
        int lineH = font.getLineHeight(), spacing = font.getCharSpacing();
        int y = screen.getCursor().y;
        if ((anchor & 8) != 0)
            y += boxH - lineCount * lineH;
        else if ((anchor & 32) != 0)
            y += boxH - lineCount * lineH >> 1;
        for (int line = 0; line != lineCount; ++line, y += lineH) {
            int x = screen.getCursor().x;
            if ((anchor & 2) != 0)
                x += boxW - widths[line];
            else if ((anchor & 16) != 0)
                x += boxW - widths[line] >> 1;
            boolean afterText = false;
            for (int i = starts[line]; i != ends[line]; ++i) {
                char c = text[i];
                if (c == ' ') {
                    x += font.charWidth(' ') - (afterText ? spacing : 0);
                    afterText = false;
                    continue;
                }
                int[] pixels = (int[])font.getGlyph(c);
                int layout = font.getGlyphLayout();
                if (pixels != null)
                    g.drawRGB(pixels, 0, layout >>> 16, x, y, font.charWidth(c), layout & 0xFFFF, true);
                x += font.charWidth(c) + spacing;
                afterText = true;
            }
        }
    }

    /**
     * Width of the widest line.
     */
    public final short getWidth() { return (short)textW; }

    public final short getHeight() { return (short)(font == null ? 0 : lineCount * font.getLineHeight()); }
}
