package quaronia.plugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.IPosition;
import obrolia.coords.Position;

public class PluginPlotTest
{
	/**
	 * A craft at rest at the origin, heading along y (azimuth 0; azimuths grow
	 * clockwise) at 5 per cycle squared,
	 * against a target at (500, 1000) moving 20 per cycle toward the y axis:
	 * the course crosses the target's track at (0, 1000), reached after about
	 * 20 cycles, when the target is still at (100, 1000), 5.7 degrees right of
	 * the intercept direction, so outside a 5 degree spread on the right.
	 */
	@Test
	public void interceptAndAreaOfACrossingTarget() throws Exception
	{
		IPosition craft = new Position(new CoordsDouble(0, 0), 0);
		PlotTargetInfo info = Plugin.findPlotTargetInfo(craft, new Position(new CoordsDouble(0, 0), 0), 5, 100,
			new Position(new CoordsDouble(500, 1000), 0), new Position(new CoordsDouble(-20, 0), 0), 50);

		assertEquals(0, info.getPathIntersection().getX(), 1e-6);
		assertEquals(1000, info.getPathIntersection().getY(), 1e-6);
		assertEquals(100, info.getTargetFinalLocation().getX(), 1e-6);
		assertEquals(Plugin.AREA_RIGHT, Plugin.findArea(craft.getLocation(), info.getPathIntersection(),
			info.getTargetFinalLocation(), Coords.degToRadians(5)));
	}
}
