/*
 * Full-screen MIDP canvas that serves as the Screen: it owns the Graphics, the Cursor whose frame
 * time animations read, and the Stage2 attached to it. init must run first, because graphics,
 * cursor and stage stay null until then. A frame normally calls advance, which optionally clears
 * the screen and sets the time step, then draws through draw, then calls flush. loadImage and
 * createSubSprite build ImageRegion objects, and draw expects them.
 */
package unnamed;

import java.io.IOException;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class GameScreen extends BaseCanvas implements Screen {
    private Cursor cursor;
    private Stage2 stage;
    private Graphics graphics;
    private long lastTime;
    
    private short scrollX, scrollY;
    // Current clip rect
    private short clipX, clipY, clipWidth, clipHeight;
    
    public GameScreen() {
        setFullScreenMode(true);
    }
    
    public final int getLayer() {
        return 0;
    }
    
    public final void init() {
        // Waits until the canvas is shown, so the graphics and size read below belong to the
        // visible screen.
        while (!isShown()) {
            Thread.yield();
        }
        
        lastTime = 0;
        this.stage = new Stage2();
        this.cursor = new Cursor();
        
        graphics = getGraphics();
        stage.attach(this);
        
        cursor.x = cursor.y = 0;
        scrollX = scrollY = 0;
        
        setClip((short)0, (short)0, (short)getWidth(), (short)getHeight());
    }
    
    public final void setClip(short x, short y, short width, short height) {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
        graphics.setClip(x, y, width, height);
    }
    
    public final long packClip() {
        // Packs x, y, width and height as 16-bit fields from high to low. The lower three are
        // masked so that a negative short cannot fill the fields above it with sign bits.
        return ((long)clipX << 48) | ((long)(clipY & 0xFFFF) << 32) | ((long)(clipWidth & 0xFFFF) << 16) | (clipHeight & 0xFFFF);
    }
    
    /**
     * Draws at the cursor position. The cast means only sprites made by this class's loaders may
     * be passed.
     */
    public final void draw(Dimensions sprite) {
        ((ImageRegion) sprite).draw(graphics, cursor.x, cursor.y);
    }
    
    public final void markTime() {
        lastTime = System.currentTimeMillis();
    }
    
    public final void advance(boolean clearBg, int bgColor, long dt) {
        if (clearBg) {
            graphics.setColor(bgColor);
            graphics.fillRect(0, 0, getWidth(), getHeight());
        }
        
        // A negative dt means the wall clock is used. The step is clamped to 0..100 ms, so a stall
        // or a clock jump cannot make animations leap.
        if (dt < 0) {
            long now = System.currentTimeMillis();
            dt = now - lastTime;
            if (dt < 0) dt = 0;
            else if (dt > 100) dt = 100;
        }
        
        // Frame time in 16.16 fixed-point seconds
        cursor.frameTime = (((int)dt) << 16) / 1000;
        // For example, dt=50 gives frameTime (50<<16)/1000 = 3276. lastTime moves by the clamped
        // step, so after a long gap it catches up over several frames.
        lastTime += dt;
    }
    
    public final void flush() {
        flushGraphics();
    }
    
    public final Displayable getDisplayable() { return this; }
    public final Graphics getCanvasGraphics() { return graphics; }
    public final Stage2 getStage() { return stage; }
    public final Cursor getCursor() { return cursor; }
    public final short getScreenWidth() { return (short)getWidth(); }
    public final short getScreenHeight() { return (short)getHeight(); }
    /**
     * x goes in the high 16 bits and y in the low 16; masking y keeps a negative value from
     * overwriting x.
     */
    public final int getOrigin() { return scrollX << 16 | scrollY & 0xFFFF; }
    public final String getScoreStoreName() { return "scores"; }
    
    /**
     * Draws the off-screen buffer, as GameCanvas does; flush() asks for this paint on hosts that
     * flush through it.
     */
    public final void paint(Graphics g) { super.paint(g); }
    
    public final Dimensions loadImage(String path) throws IOException {
        return new ImageRegion(path);
    }
    
    public final Dimensions[] loadImage(String path, short tileW, short tileH) throws IOException {
        ImageRegion sheet = new ImageRegion(path);
        short sheetW = sheet.getWidth();
        short sheetH = sheet.getHeight();
        // Partial tiles at the right and bottom edges are dropped. A 100x40 sheet with 32x16 tiles
        // gives 3 columns and 2 rows, so 6 tiles in row-major order.
        int cols = sheetW / tileW;
        int rows = sheetH / tileH;
        int total = cols * rows;
        // Returns null when a tile is larger than the sheet in either direction.
        if (total == 0) return null;
        
        ImageRegion[] tiles = new ImageRegion[total];
        int idx = 0;
        int y = 0;
        for (int r = rows; r != 0; r--) {
            int x = 0;
            for (int c = cols; c != 0; c--) {
                // Each tile shares the sheet's image and only records an offset into it.
                tiles[idx++] = new ImageRegion(sheet, (short)x, (short)y, tileW, tileH, 0, (byte)0);
                x += tileW;
            }
            y += tileH;
        }
        return tiles;
    }
    
    public final Dimensions createSubSprite(Dimensions sprite, short x, short y, short w, short h, int rotation, byte mirror) {
        ImageRegion src = (ImageRegion)sprite;
        return new ImageRegion(src, x, y, w, h, rotation, mirror);
    }
}
