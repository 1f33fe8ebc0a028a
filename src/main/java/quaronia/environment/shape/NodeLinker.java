package quaronia.environment.shape;

import java.util.Set;

/**
 * A ring of {@link BinaryNode}s: each node's first link goes to the node
 * before it, its second link to the node after it.
 */
public class NodeLinker {
	private BinaryNode root;

	public HullChain newNode() {
		return new BinaryNode();
	}

	/**
	 * Link the node into the ring after the last node, using the endpoint
	 * pair for the link from the last node to it.
	 */
	protected void linkNode(JunctionSide side, EndpointPair endpoint) {
		BinaryNode node = (BinaryNode) side;
		if (root == null) {
			root = node;
			endpoint.setEndpoints(node, node);
			node.insertNode(endpoint, 0);
			node.insertNode(endpoint, 1);
			return;
		}
		BinaryNode last = (BinaryNode) root.getFirst();
		last.attachSecond(node, endpoint);
		node.insertNode(endpoint, 0);
		EndpointPair back = new EndpointPair();
		node.attachSecond(root, back);
		root.insertNode(back, 0);
	}

	protected HullChain getRoot() {
		return root;
	}

	public HullChain findNode(ShapeKey key) {
		if (root == null) {
			return null;
		}
		JunctionSide node = root;
		do {
			if (node.getKey().equals(key)) {
				return node;
			}
			node = (JunctionSide) node.getNext();
		} while (node != root);
		return null;
	}

	/**
	 * Collect the keys of the ring, starting at the node with the given key.
	 */
	protected void collectNodes(ShapeKey key, Set s) {
		HullChain start = findNode(key);
		if (start == null) {
			return;
		}
		JunctionSide node = (JunctionSide) start;
		do {
			s.add(node.getKey());
			node = (JunctionSide) node.getNext();
		} while (node != start);
	}
}
