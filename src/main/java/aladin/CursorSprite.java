package aladin;

import javax.microedition.lcdui.Graphics;

import unnamed.Node;
import unnamed.Screen;

/**
 * A plain rectangle of one colour at the node's position: the backdrop of the guide and options
 * screens.
 */
public final class CursorSprite extends Node {
	private short boxW, boxH;
	private int color;

	public final void setBox(short width, short height, short color) {
		boxW = width;
		boxH = height;
		this.color = color;
	}

	public final void render(Screen screen) {
		Graphics g = screen.getCanvasGraphics();
		g.setColor(color);
		g.fillRect(screen.getCursor().x, screen.getCursor().y, boxW, boxH);
	}

	public final short getWidth() { return boxW; }
	public final short getHeight() { return boxH; }
}
