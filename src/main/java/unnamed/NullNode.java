package unnamed;

/**
 * Sentinel node heading a child list — children form a doubly-linked circular list.
 */
public final class NullNode extends Node {

    /**
     * Starts hidden. Node.addChild uses one as the head of a child list, and it has no size.
     */
    public NullNode() {
        this.visible = false;
    }

    /** No-op render. */
    public final void render(Screen screen) {}

    /** Always returns 0 width. */
    public final short getWidth() { return 0; }

    /** Always returns 0 height. */
    public final short getHeight() { return 0; }
}
