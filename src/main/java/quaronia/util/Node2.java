/*
 * Node holding a fixed Object value and two replaceable links. Parent points upward and next
 * chains to a following node, so nodes can form lists under a parent. Fields stay null unless a
 * constructor sets them.
 */
package quaronia.util;

public class Node2 {
    private Node2 parent = null;
    private Object value = null;
    private Node2 next = null;
    
    public Node2(Node2 parent, Object value) {
        this.parent = parent;
        this.value = value;
    }
    
    public Node2(Node2 parent, Object value, Node2 next) {
        this(parent, value);
        this.next = next;
    }
    
    public Node2 getParent() {
        return parent;
    }
    
    public Object getValue() {
        return value;
    }
    
    public Node2 getNext() {
        return next;
    }
    
    public void setNext(Node2 next) {
        this.next = next;
    }
    
    public void setParent(Node2 parent) {
        this.parent = parent;
    }
}
