package quaronia.plugin.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

import quaronia.plugin.standard.DefaultAutonomousPlugin;
import quaronia.util.log.TestLog;

import obrolia.coords.CoordsDouble;

/**
 * TestClosingDistance (README: x1 y1 x2 y2 x3 y3 x4 y4) stops at
 * Logger.startup (hidden log file name); with the logger in place it opens
 * its grid window and prints the four points and whether the two bodies
 * close in (labels hidden, so they read ""). Needs a display (xvfb-run -a).
 */
public class TestClosingDistanceTest {

	@Test
	public void bodyOvertakenByAFasterOneIsClosingOneLeftBehindIsNot() throws Throwable {
		File log = File.createTempFile("closing", ".log");
		log.deleteOnExit();
		TestLog.install(log);
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			// the target at (0,0) moves at (10,10) towards the body resting at (5,5)
			TestClosingDistance.main(new String[] { "0", "0", "10", "10", "5", "5", "0", "0" });
		} finally {
			System.setOut(old);
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				windows[i].dispose();
		}
		String[] lines = out.toString().split("\\R");
		assertEquals("(5.0,5.0)", lines[4].trim().replace(" ", ""));
		assertEquals("true", lines[lines.length - 1].trim());
		// the check it prints (the demo sets the app up once per JVM): a target moving away does not close
		assertFalse(DefaultAutonomousPlugin.overlaps(new CoordsDouble(0, 0), new CoordsDouble(-10, -10),
			new CoordsDouble(5, 5), new CoordsDouble(0, 0)));
	}
}
