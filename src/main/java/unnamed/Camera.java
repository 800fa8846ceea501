package unnamed;

public final class Camera extends Node {

    private NullNode target = new NullNode();
    private Bounds anchor;
    private short viewW, viewH;

    public Camera() {
        anchor = new Bounds(this);
        Node.addChild(target, this);
        Node.addChild(anchor, this);
    }

    /**
     * Saves the current clip as four 16-bit fields, highest first, in anchor, whose render sets
     * that clip again, then narrows the clip to the viewport.
     */
    public final void render(Screen screen) {
        long clip = screen.packClip();
        screen.setClip(screen.getCursor().x, screen.getCursor().y, viewW, viewH);
        Bounds.set(anchor, (short)(clip >> 48), (short)(clip >> 32 & 0xFFFF), (short)(clip >> 16 & 0xFFFF), (short)(clip & 0xFFFF));
    }

    public final short getWidth() { return viewW; }
    public final short getHeight() { return viewH; }

    public final void setViewport(short left, short top, short width, short height) {
        // NodeGraph.search adds a node's width and height to the cursor as an offset. Negating
        // them draws the point (left, top) at the camera's position.
        target.width = (short)-left;
        target.height = (short)-top;
        viewW = width;
        viewH = height;
    }

    public final Node getTarget() { return target; }
}
