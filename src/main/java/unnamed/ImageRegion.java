package unnamed;

import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Rectangular area of an Image, drawn with a transform.
 */
final class ImageRegion implements Dimensions {
    
    /** Source image for blitting operations */
    private Image image;
    /** Transform passed to drawRegion */
    private int transform;
    /** X offset within the source image */
    private short offsetX;
    /** Y offset within the source image */
    private short offsetY;
    /** Region width */
    private short width;
    /** Region height */
    private short height;
    
    /**
     * Load an image resource and create a region covering the whole image.
     *
     * @param url  the resource name to load the image from
     */
    public ImageRegion(String url) throws IOException {
        // Throws IOException when the resource cannot be loaded.
        Image img = Image.createImage(url);
        setRegion(img, (short) 0, (short) 0, (short) img.getWidth(), (short) img.getHeight(), 0);
    }
    
    /**
     * Create an image region from a source region with offsets and a rotation.
     * The source's transform is combined with the given rotation and mirroring.
     *
     * @param source      source region to take the image and offsets from
     * @param offX        X offset within the source region
     * @param offY        Y offset within the source region
     * @param width       region width
     * @param height      region height
     * @param rotation    rotation in 16.16 fixed-point degrees (11796480 = 180°)
     * @param mirror      mirroring flags (0 = none, 3 = turn 180°, otherwise mirror; bit 2 also turns 180°)
     */
    public ImageRegion(ImageRegion source, short offX, short offY,
            short width, short height, int rotation, byte mirror) {
        // Angles are in 16.16 degrees: 5898240 = 90°, 11796480 = 180°, 23592960 = 360°.
        int result = 0;
        int mirrored = 0;
        // Flags with both low bits set only turn the region 180°. Any other non-zero flags mirror
        // it, and bit 2 also adds 180°.
        if (mirror != 0) {
            if ((mirror & 3) == 3) {
                rotation += 11796480;
            } else {
                if ((mirror & 2) != 0) {
                    rotation += 11796480;
                }
                mirrored = 1;
            }
        }
        // The source transform (MIDP Sprite TRANS_ codes 0..7) is split into a mirror bit,
        // sourceMirror, and an angle, sourceAngle. The mirror bit toggles mirrored and the angle is
        // subtracted.
        if (source.transform != 0) {
            int sourceMirror = 0, sourceAngle = 0;
            switch (source.transform) {
                case 1:
                    sourceMirror = 1;
                    sourceAngle = 11796480;
                    break;
                case 2:
                    sourceMirror = 1;
                    break;
                case 3:
                    sourceAngle = 11796480;
                    break;
                case 4:
                    sourceMirror = 1;
                    sourceAngle = 5898240;
                    break;
                case 7:
                    sourceMirror = 1;
                    // fall through
                case 5:
                    sourceAngle = 17694720;
                    break;
                case 6:
                    sourceAngle = 5898240;
                    break;
                default:
                    break;
            }
            mirrored = ((sourceMirror != 0 && mirrored == 0) || (sourceMirror == 0 && mirrored != 0)) ? 1 : 0;
            rotation -= sourceAngle;
        }
        // Normalize the angle to [0°, 360°)
        while (rotation >= 23592960) rotation -= 23592960;
        while (rotation < 0) rotation += 23592960;
        // Only exact multiples of 90° are mapped. Any other angle leaves result 0, which is drawn
        // untransformed. For example, -90° normalizes to 270° and gives 5 when not mirrored.
        if (mirrored != 0) {
            switch (rotation) {
                case 0: result = 2; break;
                case 5898240: result = 4; break;
                case 11796480: result = 1; break;
                case 17694720: result = 7; break;
                default: break;
            }
        } else {
            switch (rotation) {
                case 0: result = 0; break;
                case 5898240: result = 6; break;
                case 11796480: result = 3; break;
                case 17694720: result = 5; break;
                default: break;
            }
        }
        // Offsets add to the source's offsets, so a region of a region still addresses the same
        // image.
        setRegion(source.image, (short) (offX + source.offsetX), (short) (offY + source.offsetY), width, height, result);
    }
    
    /**
     * Internal helper to set the region properties.
     *
     * @param image       source image
     * @param offsetX     X offset within source image
     * @param offsetY     Y offset within source image
     * @param width       region width
     * @param height      region height
     * @param transform   graphics transform
     */
    private void setRegion(Image image, short offsetX, short offsetY,
                           short width, short height, int transform) {
        this.image = image;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
        this.transform = transform;
        
    }
    
    /** Draw the image region onto the canvas graphics. */
    public final void draw(Graphics gc, short x, short y) {
        // With the TOP|LEFT anchor, the transformed region's top-left corner lands at x,y.
        gc.drawRegion(image, offsetX, offsetY, width, height, transform,
                      x, y, Graphics.TOP | Graphics.LEFT);
    }
    
    /** Get the width of this image region. */
    public final short getWidth() { return width; }
    
    /** Get the height of this image region. */
    public final short getHeight() { return height; }
}
