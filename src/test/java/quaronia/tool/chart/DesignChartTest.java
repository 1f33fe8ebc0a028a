package quaronia.tool.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JButton;

import org.junit.Test;

import quaronia.environment.Chart;
import quaronia.environment.CurveRegion;
import quaronia.environment.CurveSegment;

// Run under Xvfb. DesignChart places its tool panel and canvas with
// BorderLayout constraints whose names are hidden (""), which BorderLayout
// refuses (ChartInputFrame stops the same way); the test frame lays its
// content pane out in a grid so that the steps after it run. Draw and save
// share the hidden command name, so the button always toggles drawing and
// saving (ChartBuilder.createDoc, itself stopping at createElement("")) is
// never reached from the frame.
public class DesignChartTest {

	private static class TestChart extends DesignChart {
		TestChart(Chart chart) {
			super(chart);
		}

		public Container getContentPane() {
			Container pane = super.getContentPane();
			if (pane.getLayout() instanceof BorderLayout) pane.setLayout(new GridLayout(0, 1));
			return pane;
		}
	}

	private static void press(Component c, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
	}

	@Test
	public void drawnCurveBecomesARegionOfTheChartInChartCoordinates() throws Exception {
		// MouseEvent's class set-up takes the AWT lock: done before any window shows, it can't deadlock with the X event thread
		Class.forName("java.awt.event.MouseEvent");
		final CurveRegion[] added = new CurveRegion[1];
		Chart chart = new Chart("chart", 600, 600) {
			public void addRegion(CurveRegion region) {
				super.addRegion(region);
				added[0] = region;
			}
		};
		DesignChart designer = new TestChart(chart);
		try {
			JButton draw = (JButton) ((Container) designer.getContentPane().getComponent(0)).getComponent(0);
			draw.doClick();
			Component canvas = DesignChart.getCanvas(designer);
			canvas.setSize(300, 300); // smaller than the frame, as its menu and tool panel leave it
			press(canvas, 100, 100); // start
			press(canvas, 200, 100); // end
			press(canvas, 150, 50); // control
			// Enter reaches the listener through the toolkit's key hook
			CurveDrawListener listener = (CurveDrawListener) canvas.getMouseListeners()[0];
			listener.eventDispatched(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));

			Iterator curves = added[0].curveIterator();
			CurveSegment curve = (CurveSegment) curves.next();
			assertFalse(curves.hasNext());
			assertEquals(-100, curve.start.getX(), 1e-9);
			assertEquals(-100, curve.start.getY(), 1e-9);
			assertEquals(100, curve.end.getX(), 1e-9);
			assertEquals(-100, curve.end.getY(), 1e-9);
			assertEquals(0, curve.control.getX(), 1e-9);
			assertEquals(-200, curve.control.getY(), 1e-9);
		} finally {
			designer.dispose();
		}
	}
}
