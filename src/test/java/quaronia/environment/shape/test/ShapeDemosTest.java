/*
 * Runs demo mains with System.out captured and checks chosen printed lines. ShapeDistanceDemo's
 * third line must read false, and CircleIntersectionDemo's third and fourth lines must be two
 * points on y = x.
 */
package quaronia.environment.shape.test;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The demo mains print the values they compute (their labels are hidden
 * strings and read "").
 */
public class ShapeDemosTest {

	private static String[] run(Runnable demo) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			demo.run();
		} finally {
			// Restored in finally, so a demo that throws does not leave later output going into
			// the buffer.
			System.setOut(old);
		}
		// \R splits on any line break, so the line indexes hold whatever separator is printed.
		return out.toString().split("\\R");
	}

	@Test
	public void segmentsThatDoNotMeetDoNotTouch() {
		String[] lines = run(() -> {
			try {
				ShapeDistanceDemo.main(new String[0]);
			} catch (Exception e) {
				// Runnable cannot throw the checked exceptions that main declares, so they are
				// wrapped.
				throw new RuntimeException(e);
			}
		});
		assertEquals("false", lines[2]);
	}

	@Test
	public void circleMeetsTheDiagonalAtItsRadius() {
		String[] lines = run(() -> {
			try {
				CircleIntersectionDemo.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Strips the parentheses and splits on the comma to read x and then y.
		String[] first = lines[2].replaceAll("[()]", "").split(",");
		String[] second = lines[3].replaceAll("[()]", "").split(",");
		// Points on y = x at distance 10 from the origin satisfy x² + x² = 100, so x = 10 / √2 ≈
		// 7.071.
		double r = 10 / Math.sqrt(2);
		assertEquals(-r, Double.parseDouble(first[0]), 1e-9);
		assertEquals(-r, Double.parseDouble(first[1]), 1e-9);
		assertEquals(r, Double.parseDouble(second[0]), 1e-9);
		assertEquals(r, Double.parseDouble(second[1]), 1e-9);
	}
}
