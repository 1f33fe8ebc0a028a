/*
 * Runs one GravityMover step on a MutableBody in MODE_NONE and checks its velocity and position
 * afterwards.
 */
package quaronia.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;

import org.junit.Test;

public class GravityMoverTest {

	private static MutableBody body() {
		MutableBody body = new MutableBody();
		body.setState(Body.MODE_NONE);
		return body;
	}

	@Test
	public void accelerationMovesTheBody() throws Exception {
		MutableBody body = body();
		body.setAcceleration(new Position(new CoordsDouble(3, 4), 0));
		new GravityMover().step(body);
		assertEquals(3.0, body.getVelocity().getLocation().getX(), 1e-9);
		// From rest, acceleration (3, 4) gives a velocity x of 3 and a position y of 4 after one
		// step, so the step updates velocity before it moves the body.
		assertEquals(4.0, body.getPosition().getLocation().getY(), 1e-9);
	}

	@Test
	public void fastBodyWithoutThrustBrakes() throws Exception {
		MutableBody body = body();
		// No acceleration is set, so only braking can bring the speed below 100.
		body.setVelocity(new Position(new CoordsDouble(100, 0), 0));
		new GravityMover().step(body);
		assertTrue(body.getVelocity().getLocation().getX() < 100);
	}
}
