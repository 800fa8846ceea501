package unnamed;

/**
 * Draws a node tree depth-first, adding each node's offset to the cursor for it and its
 * subtree.
 */
public final class NodeGraph {

    private Screen screen;
    private Node root, backLayer, layers[], nextNode[], listHead[];
    private short savedX[], savedY[];
    private int layerCount;

    public NodeGraph(Screen screen, int layerCount) {
        this.layerCount = layerCount;
        this.screen = screen;
        Node sentinel;
        root = new NullNode();
        root.offsetY = root.offsetX = 0;
        // The root level is a ring of root and one sentinel, so the walk stops after root's
        // subtree.
        root.prev = root.next = sentinel = new NullNode();
        sentinel.next = sentinel.prev = root;
        backLayer = new NullNode();
        Node.addChild(backLayer, root);
        layers = new Node[layerCount];
        for (int i = 0; i != layerCount; ++i) {
            layers[i] = new NullNode();
            Node.addChild(layers[i], root);
        }
        // Nesting, root included, is limited to 20 levels.
        nextNode = new Node[20];
        listHead = new Node[20];
        savedX = new short[20];
        savedY = new short[20];
    }

    public final void draw() {
        Cursor cursor = screen.getCursor();
        int depth = 0;
        nextNode[0] = root;
        listHead[0] = root.next;
        // x is in the high 16 bits, y in the low 16 bits.
        int origin = screen.getOrigin();
        cursor.x = (short)(origin >> 16);
        cursor.y = (short)origin;
        while (depth != -1) {
            // Each child list is a ring whose head is node.children, so a level ends when the walk
            // returns to that head.
            if (nextNode[depth] == listHead[depth]) {
                // level finished: undo the offset of its parent
                nextNode[depth] = null;
                listHead[depth] = null;
                cursor.x -= savedX[depth];
                cursor.y -= savedY[depth--];
                continue;
            }
            Node node = nextNode[depth];
            nextNode[depth] = node.next;
            // An inactive node skips its whole subtree. An invisible one is not drawn but its
            // children still are.
            if (node.active) {
                cursor.x += node.offsetX;
                cursor.y += node.offsetY;
                if (node.visible)
                    node.render(screen);
                if (node.children == null) {
                    cursor.x -= node.offsetX;
                    cursor.y -= node.offsetY;
                    continue;
                }
                // descend into the children, keeping this node's offset
                ++depth;
                nextNode[depth] = node.children.next;
                listHead[depth] = node.children;
                // Saved so the offset can be undone when this level ends.
                savedX[depth] = node.offsetX;
                savedY[depth] = node.offsetY;
            }
        }
    }

    /**
     * -1 selects the back layer, drawn before the others. Other values index the layers.
     */
    public final Node getLayer(int index) {
        if (index == -1)
            return backLayer;
        return layers[index];
    }

    /**
     * Empties every layer, the back layer too, zeroes their offsets and makes them active and
     * visible.
     */
    public final void clearLayers() {
        for (int i = 0; i != layerCount; ++i) {
            layers[i].clearChildren();
            layers[i].setOffset((short) 0, (short) 0);
            layers[i].active = layers[i].visible = true;
        }
        backLayer.clearChildren();
        backLayer.setOffset((short) 0, (short) 0);
        backLayer.active = backLayer.visible = true;
    }
}
