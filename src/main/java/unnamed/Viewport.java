package unnamed;

/**
 * A window of viewW by viewH onto an area of content, drawn at the node's position and clipped to
 * it. In mode 2 the window follows its target, keeping it inside the focus box (given in window
 * coordinates) and closing the gap at speed (16.16, as a share of the gap per second). Any other
 * mode, or no target, holds the window at the area's corner.
 */
public final class Viewport extends Node {

    private final Camera camera = new Camera();
    private short viewW, viewH, areaX, areaY, areaW, areaH, focusX, focusY, focusW, focusH;
    private int speed;
    private byte mode;
    private Node target;
    private boolean keepInside;
    /**
     * Window corner in the content, 16.16.
     */
    private int scrollX, scrollY;

    public Viewport() {
        Node.addChild(camera, this);
    }

    /**
     * keepInside keeps the window within the area.
     */
    public final void setViewport(short viewW, short viewH, short areaX, short areaY, short areaW, short areaH,
            short focusX, short focusY, short focusW, short focusH, int speed, byte mode, Node target, boolean keepInside) {
        this.viewW = viewW;
        this.viewH = viewH;
        this.areaX = areaX;
        this.areaY = areaY;
        this.areaW = areaW;
        this.areaH = areaH;
        this.focusX = focusX;
        this.focusY = focusY;
        this.focusW = focusW;
        this.focusH = focusH;
        this.speed = speed;
        this.mode = mode;
        this.target = target;
        this.keepInside = keepInside;
    }

    /**
     * Parent of everything that scrolls, in content coordinates.
     */
    public final Node getContent() { return camera.getContent(); }

    public final void render(Screen screen) {
        if (mode == 2 && target != null) {
            // A share of the gap is closed each frame: speed 4.0 at 50 ms a frame closes a fifth.
            int share = FixedMath.mul(speed, screen.getCursor().frameTime);
            if (share > 65536)
                share = 65536;
            scrollX += FixedMath.mul(gap(target.offsetX - (scrollX >> 16), target.getWidth(), focusX, focusW) << 16, share);
            scrollY += FixedMath.mul(gap(target.offsetY - (scrollY >> 16), target.getHeight(), focusY, focusH) << 16, share);
        } else {
            scrollX = areaX << 16;
            scrollY = areaY << 16;
        }
        if (keepInside) {
            scrollX = inside(scrollX, areaX, areaW - viewW);
            scrollY = inside(scrollY, areaY, areaH - viewH);
        }
        camera.setViewport((short)(scrollX >> 16), (short)(scrollY >> 16), viewW, viewH);
    }

    /**
     * How far a span at pos of the given size lies outside the focus range: negative before it,
     * positive past it, 0 inside.
     */
    private static int gap(int pos, int size, int focus, int focusSize) {
        if (pos < focus)
            return pos - focus;
        if (pos + size > focus + focusSize)
            return pos + size - focus - focusSize;
        return 0;
    }

    private static int inside(int scroll, int start, int room) {
        if (scroll > start + room << 16)
            scroll = start + room << 16;
        if (scroll < start << 16)
            scroll = start << 16;
        return scroll;
    }

    public final short getWidth() { return viewW; }
    public final short getHeight() { return viewH; }
}
