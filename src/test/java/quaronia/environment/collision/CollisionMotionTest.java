package quaronia.environment.collision;

import static org.junit.Assert.assertEquals;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;

import org.junit.Test;

import quaronia.entity.Entity;
import quaronia.entity.GhostEntity;

/**
 * How a collision moves what it meets: a body steps from its last place to
 * its new one, and a push or a barrier's teleport nudges an entity along its
 * last move by the collision's weight.
 */
public class CollisionMotionTest {

	private static void assertAt(double x, double y, Coords actual) {
		assertEquals(x, actual.getX(), 1e-9);
		assertEquals(y, actual.getY(), 1e-9);
	}

	/** An entity that moved from (0, 0) to (10, 0). */
	private static Entity movedEntity() {
		Entity entity = new GhostEntity();
		entity.setPosition(new Position(new CoordsDouble(0, 0), 0));
		entity.setPosition(new Position(new CoordsDouble(10, 0), 0));
		return entity;
	}

	@Test
	public void bodyStepsFromItsLastPlace() {
		Collidable body = new Collidable();
		body.advancePosition(new Position(new CoordsDouble(0, 0), 0));
		body.advancePosition(new Position(new CoordsDouble(3, 4), 0));
		assertAt(3, 4, body.getLocation());
		assertAt(3, 4, body.getDirection());
	}

	@Test
	public void pushAndTeleportNudgeByTheirWeight() {
		Entity pushed = movedEntity();
		new PushCollision(pushed, new CoordsDouble(1, 0), 0.5).apply();
		assertAt(5, 0, pushed.getPosition2());

		Entity teleported = movedEntity();
		new TeleportCollision(teleported, new CoordsDouble(1, 0), new CoordsDouble(50, 50), 0.5).apply();
		assertAt(5, 0, teleported.getPreviousPosition().getLocation());
		assertAt(50, 50, teleported.getPosition2());
	}
}
