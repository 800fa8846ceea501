package unnamed;

public final class Camera extends Node {

    private NullNode content = new NullNode();
    private Bounds savedClip;
    private short viewW, viewH;

    public Camera() {
        savedClip = new Bounds(this);
        Node.addChild(content, this);
        Node.addChild(savedClip, this);
    }

    /**
     * Saves the current clip as four 16-bit fields, highest first, in savedClip, whose render sets
     * that clip again, then narrows the clip to the viewport.
     */
    public final void render(Screen screen) {
        long clip = screen.packClip();
        screen.setClip(screen.getCursor().x, screen.getCursor().y, viewW, viewH);
        Bounds.set(savedClip, (short)(clip >> 48), (short)(clip >> 32 & 0xFFFF), (short)(clip >> 16 & 0xFFFF), (short)(clip & 0xFFFF));
    }

    public final short getWidth() { return viewW; }
    public final short getHeight() { return viewH; }

    public final void setViewport(short left, short top, short width, short height) {
        // NodeGraph.draw adds a node's offset to the cursor. Negating it draws the point (left,
        // top) at the camera's position.
        content.offsetX = (short)-left;
        content.offsetY = (short)-top;
        viewW = width;
        viewH = height;
    }

    public final Node getContent() { return content; }
}
