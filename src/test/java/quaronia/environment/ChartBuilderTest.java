package quaronia.environment;

import static org.junit.Assert.assertEquals;

import java.util.Iterator;

import obrolia.coords.Coords;
import obrolia.coords.CoordsBuilder;
import obrolia.coords.CoordsDouble;

import org.apache.xerces.dom.DocumentImpl;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * ChartBuilder.createDoc stops at its first element: the tag names are
 * hidden strings ("") and a checking DOM refuses an empty name. This test
 * takes the step after it: the chart document with its hidden tag names
 * (built in a DOM that does not check names) is read back by ChartBuilder,
 * its region written by the region's own builder.
 */
public class ChartBuilderTest {

	private static void assertCoords(Coords expected, Coords actual) {
		assertEquals(expected.getX(), actual.getX(), 1e-9);
		assertEquals(expected.getY(), actual.getY(), 1e-9);
	}

	@Test
	public void chartWithRegionRoundTrips() throws Exception {
		Chart chart = new Chart("sector", 8000, 6000);
		AsteroidRegion region = new AsteroidRegion();
		region.addCurve(new CurveSegment(new CoordsDouble(0, 0), new CoordsDouble(400, 0), new CoordsDouble(200, -150)));
		region.addCurve(new CurveSegment(new CoordsDouble(400, 0), new CoordsDouble(0, 0), new CoordsDouble(200, 300)));
		chart.addRegion(region);

		DocumentImpl doc = new DocumentImpl();
		doc.setErrorChecking(false);
		Element root = doc.createElement("");
		doc.appendChild(root);
		Element name = doc.createElement("");
		name.appendChild(doc.createTextNode(chart.getName()));
		root.appendChild(name);
		Element bounds = doc.createElement("");
		bounds.appendChild(new CoordsBuilder().createElement(chart.getSize(), doc));
		root.appendChild(bounds);
		Element regions = doc.createElement("");
		regions.appendChild(region.createRegionBuilder().saveRegion(region, doc));
		root.appendChild(regions);
		root.appendChild(doc.createElement(""));

		Chart loaded = (Chart) new ChartBuilder().create(root);

		assertEquals("sector", loaded.getName());
		assertCoords(chart.getSize(), loaded.getSize());
		Iterator loadedRegions = loaded.regionIterator();
		Iterator curves = ((CurveRegion) loadedRegions.next()).curveIterator();
		for (Iterator expected = region.curveIterator(); expected.hasNext();) {
			CurveSegment want = (CurveSegment) expected.next();
			CurveSegment got = (CurveSegment) curves.next();
			assertCoords(want.start, got.start);
			assertCoords(want.end, got.end);
			assertCoords(want.control, got.control);
		}
		assertEquals(false, curves.hasNext() || loadedRegions.hasNext());
	}
}
