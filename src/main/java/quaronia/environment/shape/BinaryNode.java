/*
 * A node with exactly two link slots, each an EndpointPair leading to a neighbour; slot 0 is the
 * backward side and slot 1 the forward side. getPrev, getNext and skip walk a ring of such nodes
 * through those slots.
 */
package quaronia.environment.shape;

public class BinaryNode extends NodeArray implements JunctionSide {
	protected BinaryNode() {
		super(2);
	}

	protected BinaryNode(int size) {
		super(2, size);
	}

	/**
	 * Makes this node and the target the two ends of the pair, then stores the pair in slot 0, so
	 * getFirst later follows it to the target.
	 */
	protected void attachFirst(JunctionSide target, EndpointPair connected) {
		connected.setEndpoints(this, target);
		insertNode(connected, 0);
	}

	protected void attachSecond(JunctionSide sharedSide, EndpointPair linkage) {
		linkage.setEndpoints(this, sharedSide);
		insertNode(linkage, 1);
	}

	public Vertex getFirst() {
		return (Vertex) sliceFrom(0);
	}

	public Vertex getSecond() {
		return (Vertex) sliceFrom(1);
	}

	public Vertex getNext() {
		return getSecond();
	}

	public Vertex getPrev() {
		return getFirst();
	}

	public Vertex next() {
		return getNext();
	}

	public Vertex previous() {
		return getPrev();
	}

	/**
	 * The node the given number of steps along the ring (back if negative).
	 */
	public HullChain skip(int steps) {
		// Only one loop runs: 2 follows getNext twice, -1 follows getPrev once, and 0 returns this
		// node.
		Vertex node = this;
		for (; steps > 0; steps--) {
			node = node.getNext();
		}
		for (; steps < 0; steps++) {
			node = node.getPrev();
		}
		return (HullChain) node;
	}

	public void removeAt(int index) {
		// The neighbour is read before the slot is cleared; its slot pointing back here is then
		// found with indexOfChain and cleared too.
		HullChain side = sliceFrom(index);
		super.removeAt(index);
		side.insertNode(null, side.indexOfChain(this));
	}

	@Override
	public HullChain copy() {
		return new BinaryNode(size());
	}
}
