package quaronia.environment.shape;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import obrolia.coords.Coords;

/**
 * A hull made of a free set of segments.
 */
public class MultiSegmentHull extends Shape3 {
	private Set segments = new LinkedHashSet();

	public void addSegment(Segment segment) {
		insertSegment(segment);
	}

	public void insertSegment(Segment segment) {
		segments.add(segment);
	}

	public void removeSegment(Segment segment) {
		segments.remove(segment);
	}

	/**
	 * Add every edge of the shape.
	 */
	public void addShape(Shape3 shape) {
		Iterator i = shape.segmentIterator();
		while (i.hasNext()) {
			addSegment((Segment) i.next());
		}
	}

	public Set segmentSet() {
		return segments;
	}

	/**
	 * The hull written as its save data, or null if it cannot be written.
	 */
	public String getData() {
		try {
			return new MultiSegmentHullBuilder().toXml(this);
		} catch (Exception e) {
			return null;
		}
	}

	public Shape3 getTester() {
		return this;
	}

	public Iterator segmentIterator(MutablePoint transform) {
		Iterator mapped = new ShapeMappingIterator(this, segments(), transform);
		if (getOwner() == null) {
			return mapped;
		}
		return new AttachedSegmentIterator(mapped, getOwner());
	}

	/**
	 * True if the point lies on one of the segments.
	 */
	public boolean intersects(Coords point, MutablePoint transform) {
		Iterator i = segmentIterator(transform);
		while (i.hasNext()) {
			Segment s = (Segment) i.next();
			if (Coords.isPointOnSegment(point, s.getStart(), s.getEnd())) {
				return true;
			}
		}
		return false;
	}

	public Iterator segments() {
		return new ArrayList(segments).iterator();
	}

	public Iterator edgesOf(MutablePoint transform) {
		return segmentIterator(transform);
	}

	/**
	 * The segments from the given index on, mapped through the transform.
	 */
	public Iterator segmentsAt(int edgeIndex, MutablePoint transform) {
		List edges = edgeList(transform);
		return edges.subList(Math.min(edgeIndex, edges.size()), edges.size()).iterator();
	}
}
