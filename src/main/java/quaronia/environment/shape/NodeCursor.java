package quaronia.environment.shape;

/**
 * The key of one node of a {@link NodeArray}: equal only for the same node.
 */
public class NodeCursor implements ShapeKey {
	private final NodeArray node;

	public NodeCursor(NodeArray node) {
		this.node = node;
	}

	public int getHashValue() {
		return System.identityHashCode(node);
	}

	public int getLength() {
		return node.getCapacity();
	}

	public boolean equals(Object object) {
		return object instanceof NodeCursor && ((NodeCursor) object).node == node;
	}

	public int hashCode() {
		return getHashValue();
	}
}
