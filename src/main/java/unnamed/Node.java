/*
 * Base of the scene tree. Each parent keeps its children in a circular doubly linked list headed
 * by a NullNode sentinel stored in children. addChild appends before the sentinel, so children
 * stay in insertion order. remove unlinks a node and, when the last child leaves, drops the
 * sentinel and clears the parent's list.
 */
package unnamed;

public abstract class Node {
    public Node prev;
    public Node next;
    public Node children;
    private Node parent;
    public short offsetX;
    public short offsetY;
    
    public boolean visible = true;
    public boolean active = true;
    
    protected Node() {}
    
    public abstract void render(Screen screen);
    public abstract short getWidth();
    public abstract short getHeight();
    
    public static void addChild(Node node, Node parent) {
        Node sentinel;
        // The sentinel is created on the first child and starts out linked to itself.
        if (parent.children == null) {
            sentinel = new NullNode();
            parent.children = sentinel;
            sentinel.parent = parent;
            sentinel.prev = sentinel;
            sentinel.next = sentinel;
        } else {
            sentinel = parent.children;
        }
        // Insert node before sentinel
        node.prev = sentinel.prev;
        node.next = sentinel;
        sentinel.prev.next = node;
        sentinel.prev = node;
        node.parent = parent;
    }
    
    public final void remove() {
        if (prev == null || next == null || parent == null) {
            return;
        }
        prev.next = next;
        next.prev = prev;
        // After unlinking, prev equal to next means only the sentinel is left pointing at itself,
        // so the list is empty.
        if (prev == next) {
            Node sentinel = next;
            if (parent != null) {
                parent.children = null;
            }
            sentinel.parent = null;
            sentinel.prev = null;
            sentinel.next = null;
        }
        parent = null;
        prev = null;
        next = null;
    }
    
    public final void clearChildren() {
        if (children == null) {
            return;
        }
        Node sentinel = children;
        Node current = sentinel.next;
        while (current != sentinel) {
            // Steps ahead before removing, because remove clears the removed node's next link.
            current = current.next;
            current.prev.remove();
        }
    }

    public final void setOffset(short x, short y) {
        this.offsetX = x;
        this.offsetY = y;
    }
}
