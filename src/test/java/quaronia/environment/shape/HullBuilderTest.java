/*
 * Checks a round trip through hull tracing: a square loaded from its four corners traces to its
 * four edges, and once a diagonal and a spoke from outside are added, tracing again keeps the
 * square's outer edges and splits the top edge where the spoke crosses it.
 */
package quaronia.environment.shape;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import obrolia.coords.CoordsInt;

import org.junit.Test;

/**
 * HullTestApp's path: a loaded segment hull gives its traced hull, segments
 * are added to that hull, and the hull traced again follows the new outline.
 */
public class HullBuilderTest {

	private static Segment seg(int x1, int y1, int x2, int y2) {
		return new Segment(new CoordsInt(x1, y1), new CoordsInt(x2, y2));
	}

	@Test
	public void addedSpokeBecomesPartOfTheOutline() {
		SegmentHull square = SegmentHullBuilder.fromCoordsList(Arrays.asList(new CoordsInt(-100, -100),
				new CoordsInt(100, -100), new CoordsInt(100, 100), new CoordsInt(-100, 100)));
		MultiSegmentHull hull = (MultiSegmentHull) square.getHull();
		assertEquals(new HashSet(Arrays.asList(seg(-100, -100, 100, -100), seg(100, -100, 100, 100),
				seg(100, 100, -100, 100), seg(-100, 100, -100, -100))), hull.segmentSet());

		// The diagonal lies inside the square, so the traced outline below leaves it out.
		hull.addSegment(seg(-100, -100, 100, 100));
		hull.addSegment(seg(52, -250, 0, 0));
		Set outline = ((MultiSegmentHull) HullBuilder.traceHull(hull)).segmentSet();

		// The spoke drops 150 of its 250 height to reach y = -100, so it crosses at x = 52 - 0.6 *
		// 52 = 20.8, listed here as 21.
		assertEquals(new HashSet(Arrays.asList(seg(52, -250, 21, -100), seg(21, -100, 100, -100),
				seg(100, -100, 100, 100), seg(100, 100, -100, 100), seg(-100, 100, -100, -100),
				seg(-100, -100, 21, -100))), outline);
	}
}
