/*
 * Node that, when drawn, sets the screen clip to four stored 16-bit values, which Camera fills
 * through set to restore a saved clip.
 */
package unnamed;

final class Bounds extends Node {

    private short left, top, right, bottom;

    public Bounds(Camera camera) {}

    public final void render(Screen screen) {
        screen.setClip(left, top, right, bottom);
    }

    public final short getWidth() { return right; }
    public final short getHeight() { return bottom; }

    static void set(Bounds bounds, short left, short top, short right, short bottom) {
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
    }

}
