/*
 * A fixed-capacity array of EndpointPair links; each slot reaches another chain through the far
 * end of its pair. count is set only by the constructors and is not changed by insertNode or
 * removeAt.
 */
package quaronia.environment.shape;

public class NodeArray implements HullChain {
	private EndpointPair[] children;
	private int count;
	private ShapeKey cache;

	protected NodeArray(int capacity) {
		this.children = new EndpointPair[capacity];
	}

	protected NodeArray(EndpointPair[] links) {
		this.children = links;
	}

	protected NodeArray(int capacity, int size) {
		this.children = new EndpointPair[capacity];
		this.count = size;
	}

	protected NodeArray(EndpointPair[] links, int size) {
		this.children = links;
		this.count = size;
	}

	@Override
	public int size() {
		return count;
	}

	public EndpointPair nodeAt(int index) {
		return children[index];
	}

	@Override
	public void insertNode(EndpointPair node, int index) {
		children[index] = node;
	}

	@Override
	public void removeAt(int index) {
		insertNode(null, index);
	}

	@Override
	public int indexOfChain(HullChain chain) {
		// Scans up to capacity, not size, and returns the first slot whose link leads to the
		// chain, or -1. Each slot scanned must hold a link, since sliceFrom dereferences it.
		for (int c = 0; c < getCapacity(); c++) {
			if (chain == sliceFrom(c))
				return c;
		}
		return -1;
	}

	@Override
	public HullChain sliceFrom(int index) {
		// Follows the slot's pair to whichever end is not this array.
		return nodeAt(index).getOther(this);
	}

	@Override
	public int getCapacity() {
		return children.length;
	}

	@Override
	public HullChain copy() {
		return new NodeArray(getCapacity(), size());
	}

	public ShapeKey getKey() {
		// Builds the NodeCursor key on first request and returns that same instance afterwards.
		if (cache == null) {
			cache = new NodeCursor(this);
		}
		return cache;
	}

	static int getCount(NodeArray nodes) {
		return nodes.count;
	}
}
