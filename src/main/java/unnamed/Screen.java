package unnamed;

import java.io.IOException;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Drawing surface and frame clock used by nodes. draw places a sprite at the cursor position.
 */
public interface Screen {
    
    void init();
    
    void markTime();
    
    void advance(boolean clearBg, int bgColor, long dt);
    
    void flush();
    
    Displayable getDisplayable();
    
    Graphics getCanvasGraphics();
    
    Stage2 getStage();
    
    Cursor getCursor();
    
    void draw(Dimensions sprite);
    
    short getScreenWidth();
    
    short getScreenHeight();
    
    int getWidth();
    
    int getHeight();
    
    /**
     * Where the tree is drawn from: x in the high 16 bits, y in the low 16 bits.
     */
    int getOrigin();
    
    /**
     * Name of the record store that keeps the score table.
     */
    String getScoreStoreName();
    
    int getLayer();
    
    void setClip(short x, short y, short width, short height);
    
    /**
     * Returns x, y, width and height of the current clip as 16-bit fields, highest field first.
     */
    long packClip();
    
    Dimensions loadImage(String path) throws IOException;
    
    Dimensions[] loadImage(String path, short tileW, short tileH) throws IOException;
    
    Dimensions createSubSprite(Dimensions sprite, short x, short y, short w, short h, int rotation, byte mirror);
}
