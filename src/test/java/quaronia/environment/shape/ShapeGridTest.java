/*
 * Checks a grid with cell size 10 that holds one segment from (2, 2) to (8, 8). A point in that
 * cell is within bounds, while (15, 5) lies past it.
 */
package quaronia.environment.shape;

import static org.junit.Assert.assertEquals;

import obrolia.coords.CoordsInt;

import org.junit.Test;

/**
 * The grid's bounds take in each of its cells whole.
 */
public class ShapeGridTest {

	@Test
	public void boundsHoldTheLowestCell() {
		ShapeGrid grid = new ShapeGrid(10);
		grid.addShape(new Segment(new CoordsInt(2, 2), new CoordsInt(8, 8)));
		assertEquals(true, grid.isWithinBounds(new CoordsInt(5, 5)));
		assertEquals(false, grid.isWithinBounds(new CoordsInt(15, 5)));
		assertEquals(true, grid.overlapsBounds(new Segment(new CoordsInt(1, 1), new CoordsInt(3, 1))));
	}
}
