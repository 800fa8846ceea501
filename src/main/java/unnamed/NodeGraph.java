package unnamed;

/**
 * Draws a node tree depth-first, adding each node's width and height to the cursor as an offset
 * for it and its subtree.
 */
public final class NodeGraph {

    private Screen scene;
    private Node head, tail, buckets[], queue[], parents[];
    private short costs[], steps[];
    private int size;

    public NodeGraph(Screen scene, int nodeCount) {
        size = nodeCount;
        this.scene = scene;
        Node sentinel;
        head = new NullNode();
        head.height = head.width = 0;
        // The root level is a ring of head and one sentinel, so the walk stops after head's
        // subtree.
        head.prev = head.next = sentinel = new NullNode();
        sentinel.next = sentinel.prev = head;
        tail = new NullNode();
        Node.addChild(tail, head);
        buckets = new Node[size];
        for (int i = 0; i != size; ++i) {
            buckets[i] = new NullNode();
            Node.addChild(buckets[i], head);
        }
        // Nesting, root included, is limited to 20 levels.
        queue = new Node[20];
        parents = new Node[20];
        costs = new short[20];
        steps = new short[20];
    }

    public final void search() {
        Cursor cursor = scene.getCursor();
        int depth = 0;
        queue[0] = head;
        parents[0] = head.next;
        // x is in the high 16 bits, y in the low 16 bits.
        int origin = scene.getOrigin();
        cursor.x = (short)(origin >> 16);
        cursor.y = (short)origin;
        while (depth != -1) {
            // Each child list is a ring whose head is node.children, so a level ends when the walk
            // returns to that head.
            if (queue[depth] == parents[depth]) {
                // level finished: undo the offset of its parent
                queue[depth] = null;
                parents[depth] = null;
                cursor.x -= costs[depth];
                cursor.y -= steps[depth--];
                continue;
            }
            Node node = queue[depth];
            queue[depth] = node.next;
            // An inactive node skips its whole subtree. An invisible one is not drawn but its
            // children still are.
            if (node.active) {
                cursor.x += node.width;
                cursor.y += node.height;
                if (node.visible)
                    node.render(scene);
                if (node.children == null) {
                    cursor.x -= node.width;
                    cursor.y -= node.height;
                    continue;
                }
                // descend into the children, keeping this node's offset
                ++depth;
                queue[depth] = node.children.next;
                parents[depth] = node.children;
                // Saved so the offset can be undone when this level ends.
                costs[depth] = node.width;
                steps[depth] = node.height;
            }
        }
    }

    /**
     * -1 selects tail. Other values index the buckets.
     */
    public final Node getLayer(int index) {
        if (index == -1)
            return tail;
        return buckets[index];
    }

    /**
     * Empties the tail and every bucket, zeroes their offsets and makes them active and visible.
     */
    public final void clearLayers() {
        for (int i = 0; i != size; ++i) {
            buckets[i].clearChildren();
            buckets[i].setSize((short) 0, (short) 0);
            buckets[i].active = buckets[i].visible = true;
        }
        tail.clearChildren();
        tail.setSize((short) 0, (short) 0);
        tail.active = tail.visible = true;
    }
}
