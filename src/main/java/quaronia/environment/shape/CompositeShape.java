/*
 * Treats several shapes as one. Segment iteration concatenates every part's edges under the same
 * transform, a point counts as inside when any part contains it, and drawing outlines each part in
 * turn. An empty composite yields no edges and contains no point.
 */
package quaronia.environment.shape;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import obrolia.coords.Coords;

/**
 * A shape made of the union of its parts.
 */
public class CompositeShape extends Shape3 {
	private List parts = new ArrayList();

	public void addPart(Shape3 part) {
		parts.add(part);
	}

	/**
	 * Returns the live part list, not a copy, so changes made through it change the composite.
	 */
	public static Collection partsOf(CompositeShape composite) {
		return composite.parts;
	}

	public boolean isComposite() {
		return true;
	}

	public Iterator segmentIterator(MutablePoint transform) {
		List edges = new ArrayList();
		Iterator i = parts.iterator();
		while (i.hasNext()) {
			Iterator j = ((Shape3) i.next()).segmentIterator(transform);
			while (j.hasNext()) {
				edges.add(j.next());
			}
		}
		return edges.iterator();
	}

	public boolean containsPoint(Coords point, MutablePoint transform) {
		Iterator i = parts.iterator();
		while (i.hasNext()) {
			// Stops at the first part that contains the point, so later parts are not tested.
			if (((Shape3) i.next()).containsPoint(point, transform)) {
				return true;
			}
		}
		return false;
	}

	public void drawParts(Graphics2D g) {
		Iterator i = parts.iterator();
		while (i.hasNext()) {
			g.draw(((Shape3) i.next()).toShape());
		}
	}
}
