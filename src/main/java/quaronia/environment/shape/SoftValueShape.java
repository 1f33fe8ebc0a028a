/*
 * Presents one entity as the owner of a shape whose geometry is held by a shared shape. Every
 * geometric query goes straight to the shared shape, and only the owner differs per instance. The
 * owner is used in two places. Segment iteration wraps the shared edges with the owner. Segment
 * building passes the owner as context when the caller gives none.
 */
package quaronia.environment.shape;

import java.awt.Shape;
import java.util.Iterator;
import java.util.List;

import quaronia.entity.Entity;

import obrolia.coords.Coords;

/**
 * One entity's use of a shape that its archetype shares among many
 * entities: the geometry is the shared shape's, the owner the entity.
 */
public class SoftValueShape extends Shape3 {
	/**
	 * The shape every query is delegated to; the constructor stores the reference as given.
	 */
	private final Shape3 shared;

	public SoftValueShape(Shape3 shared, Entity owner) {
		this.shared = shared;
		setOwner(owner);
	}

	public Shape3 getTestShape() {
		return shared.getTestShape();
	}

	public boolean isLinear() {
		return shared.isLinear();
	}

	public boolean isPoint() {
		return shared.isPoint();
	}

	public boolean isComposite() {
		return shared.isComposite();
	}

	public boolean isClosed() {
		return shared.isClosed();
	}

	public boolean isConvex() {
		return shared.isConvex();
	}

	public boolean isCircular() {
		return shared.isCircular();
	}

	public boolean isCircle() {
		return shared.isCircle();
	}

	public double getRadius() {
		return shared.getRadius();
	}

	public Iterator segmentIterator(MutablePoint transform) {
		Iterator edges = shared.segmentIterator(transform);
		// With no owner set, the shared edges go out unwrapped; otherwise each passes through an
		// AttachedSegmentIterator that carries the owner.
		if (getOwner() == null) {
			return edges;
		}
		return new AttachedSegmentIterator(edges, getOwner());
	}

	public Iterator iterator(MutablePoint transform) {
		return shared.iterator(transform);
	}

	public Shape toAwtShape(MutablePoint transform) {
		return shared.toAwtShape(transform);
	}

	public boolean containsPoint(Coords point, MutablePoint transform) {
		return shared.containsPoint(point, transform);
	}

	public Segment sweep(MutablePoint first, MutablePoint second, ShapeOwner context) {
		return shared.sweep(first, second, context);
	}

	public List sweepAll(MutablePoint first, MutablePoint second, ShapeOwner context) {
		return shared.sweepAll(first, second, context);
	}

	public HullCorner buildSegmentIn(Segment seg, ShapeSize size, ShapeOwner context) {
		// A null context is replaced by this shape's owner, so the shared shape builds the segment
		// with this entity as its context.
		return shared.buildSegmentIn(seg, size, context == null ? getOwner() : context);
	}
}
