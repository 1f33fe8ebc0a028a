/*
 * Node of a circular, doubly linked list of ints; a new node links to itself both ways, which
 * makes a ring of one.
 */
package quaronia.display;

public class ListNode {

	private int value;
	private ListNode prev;
	private ListNode next;

	public ListNode(int value) {
		this.value = value;
		this.prev = this;
		this.next = this;
	}

	/**
	 * Links target directly after this node and returns target, so calls can chain; the old
	 * successor is reattached after target only when this node already links to another node.
	 */
	protected ListNode insertAfter(ListNode target) {
		if (this.next != this) {
			target.setNext(this.next);
			this.next.setPrev(target);
		}
		this.setNext(target);
		target.setPrev(this);
		return target;
	}

	public int getValue() {
		return this.value;
	}

	protected void setPrev(ListNode prev) {
		this.prev = prev;
	}

	protected void setNext(ListNode next) {
		this.next = next;
	}

	public ListNode getNext() {
		return next;
	}

	public ListNode getPrev() {
		return prev;
	}

}
