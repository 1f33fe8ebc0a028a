package quaronia.environment.shape;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import obrolia.coords.CoordsInt;

/**
 * A planar graph of segments: each end point is a {@link CellNode} holding
 * the segments that meet there.
 */
public class EdgeGraph {
	private Map<CoordsInt, CellNode> nodes = new HashMap<CoordsInt, CellNode>();

	private Set<Segment> edges = new HashSet<Segment>();

	public void addEdge(Segment edge) {
		edges.add(edge);
		getOrCreate(edge.getStart()).addSegment(edge);
		getOrCreate(edge.getEnd()).addSegment(edge);
	}

	private CellNode getOrCreate(CoordsInt point) {
		CellNode node = nodes.get(point);
		if (node == null) {
			node = new CellNode(point);
			nodes.put(node.getKey(), node);
		}
		return node;
	}

	/**
	 * Add the edge unless an edge with the same end points is already there.
	 */
	public void updateEdge(Segment edge) {
		if (!edges.contains(edge)) {
			addEdge(edge);
		}
	}

	public void detachSegment(Segment edge) {
		edges.remove(edge);
		CoordsInt[] ends = { edge.getStart(), edge.getEnd() };
		for (int i = 0; i < ends.length; i++) {
			CellNode node = nodes.get(ends[i]);
			if (node != null) {
				node.removeSegment(edge);
				if (node.getSegmentCount() == 0) {
					nodes.remove(node.getKey());
				}
			}
		}
	}

	public Set<CoordsInt> getVertices() {
		return new HashSet<CoordsInt>(nodes.keySet());
	}

	/**
	 * The edge itself and the edges that can cross it, that is all edges not
	 * parallel to it (a copy, so the graph can be changed while it is walked).
	 */
	public Set<Segment> getConnected(Segment edge) {
		Set<Segment> connected = new HashSet<Segment>();
		double dx = edge.getEnd().getX() - edge.getStart().getX();
		double dy = edge.getEnd().getY() - edge.getStart().getY();
		Iterator<Segment> i = edges.iterator();
		while (i.hasNext()) {
			Segment other = i.next();
			double ox = other.getEnd().getX() - other.getStart().getX();
			double oy = other.getEnd().getY() - other.getStart().getY();
			if (other.equals(edge) || dx * oy - dy * ox != 0) {
				connected.add(other);
			}
		}
		return connected;
	}

	/**
	 * Split both edges where they cross and return the crossing point.
	 */
	public CoordsInt intersect(Segment one, Segment two) {
		CoordsInt point = one.intersection(two);
		split(one, point);
		split(two, point);
		return point;
	}

	private void split(Segment edge, CoordsInt point) {
		Segment stored = findEdge(edge.getStart(), edge.getEnd());
		if (stored == null || stored.hasEndpoint(point)) {
			return;
		}
		detachSegment(stored);
		addEdge(new Segment(stored.getStart(), point, stored.getShape()));
		addEdge(new Segment(point, stored.getEnd(), stored.getShape()));
	}

	/**
	 * The stored edge between the two points, or null.
	 */
	public Segment findEdge(CoordsInt a, CoordsInt b) {
		CellNode node = nodes.get(a);
		if (node == null) {
			return null;
		}
		Iterator i = node.segmentIterator();
		while (i.hasNext()) {
			Segment edge = (Segment) i.next();
			if (edge.hasEndpoint(b)) {
				return edge;
			}
		}
		return null;
	}

	public CellNode getCell(CoordsInt point) {
		return nodes.get(point);
	}

	public CellNode getNode(CoordsInt point) {
		return getCell(point);
	}

	public CellNode getStartNode() {
		return getCell(HullBuilder.lowestPoint(getVertices()));
	}

	public int getNodeCount() {
		return nodes.size();
	}

	public void clear() {
		nodes.clear();
		edges.clear();
	}
}
