package quaronia.environment.shape;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;

/**
 * A closed polygon over the ring of a {@link ShapeGraph}, placed at a
 * location and angle within its owner.
 */
public class SegmentHull extends HullShape {
	private ShapeGraph graph;

	private Coords location = new CoordsDouble();

	private double angle;

	private int proxyId;

	public SegmentHull(ShapeGraph graph) {
		this.graph = graph;
	}

	/**
	 * Place the hull at its owner's origin.
	 */
	public void initialize() {
		location = new CoordsDouble();
		angle = 0;
	}

	public void setProxyId(int proxyId) {
		this.proxyId = proxyId;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public void setLocation(Coords location) {
		this.location = location.copy();
	}

	public MutablePoint getTransform() {
		return new Pose(location, angle);
	}

	/**
	 * The nodes of the graph as stored.
	 */
	public Iterator segments() {
		return graph.nodeIterator();
	}

	public Iterator segmentIterator(MutablePoint transform) {
		List points = new ArrayList();
		Iterator i = graph.iteratorFor(getTransform());
		while (i.hasNext()) {
			points.add(transform.mapTo((Coords) i.next()));
		}
		return new ClosedPathIterator(this, points.iterator());
	}

	public void prepare() throws ShapeException {
		graph.validate();
	}

	public void build() {
		calculateMoment().run();
	}

	/**
	 * A copy over the same graph, to be placed by its own owner.
	 */
	public HullShape derive() {
		SegmentHull copy = new SegmentHull(graph);
		copy.setName(getName2());
		copy.setProxyId(proxyId);
		copy.setHullResult(getHullResult());
		return copy;
	}
}
