package aladin;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Font;

/**
 * The phone's own font, for the menu rows, the footer and the intro, whose texts need letters
 * that the bitmap font lacks. Its style is one byte of lcdui Font style and size bits: {1} bold
 * for a row, {10} small italic for the selected row. Glyphs are white.
 */
final class SpriteLayer extends Font {
	private javax.microedition.lcdui.Font font = javax.microedition.lcdui.Font.getDefaultFont();
	/**
	 * One character is drawn black on white here, then read back as pixels.
	 */
	private final Image cell;
	private final int[] pixels;
	private final int cellW, cellH;

	SpriteLayer() {
		cellH = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_LARGE).getHeight();
		cellW = cellH * 2;
		cell = Image.createImage(cellW, cellH);
		pixels = new int[cellW * cellH];
	}

	public final int charWidth(char c) { return font.charWidth(c); }

	public final int getLineHeight() { return font.getHeight(); }

	public final int getCharSpacing() { return 0; }

	/**
	 * Pixels of the character, rows cellW apart, white where the character is drawn and clear
	 * elsewhere. The same array comes back on every call.
	 */
	public final Object getGlyph(char c) {
		Graphics g = cell.getGraphics();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, cellW, cellH);
		g.setColor(0);
		g.setFont(font);
		g.drawChar(c, 0, 0, Graphics.TOP | Graphics.LEFT);
		cell.getRGB(pixels, 0, cellW, 0, 0, cellW, cellH);
		for (int i = 0; i != pixels.length; ++i)
			pixels[i] = (pixels[i] & 0xFF) < 0x80 ? 0xFFFFFFFF : 0;
		return pixels;
	}

	public final int getGlyphLayout() { return cellW << 16 | font.getHeight(); }

	public final void setStyle(byte[] style) {
		font = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, style[0] & 7, style[0] & 24);
	}
}
