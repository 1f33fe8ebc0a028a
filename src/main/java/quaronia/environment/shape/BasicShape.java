/*
 * Holds a circular shape's length, surface, edge and center exactly as given to the constructor,
 * with no setters. isCircular always returns true, which is the case in which Shape2 documents
 * getLength as supported.
 */
package quaronia.environment.shape;

import obrolia.coords.Coords;

public class BasicShape extends Shape2 {

	private double length;
	private AbstractShape surface;
	private ShapeProvider edge;
	private Coords center;

	public BasicShape(double length, AbstractShape surface, ShapeProvider edge, Coords center) {
		super();
		this.length = length;
		this.surface = surface;
		this.edge = edge;
		this.center = center;
	}

	@Override
	public boolean isCircular() {
		return true;
	}

	@Override
	public double getLength() {
		return length;
	}

	@Override
	public AbstractShape getSurface() {
		return surface;
	}

	@Override
	public ShapeProvider getEdge() {
		return edge;
	}

	@Override
	public Coords getCenter() {
		return center.copy();
	}
}
