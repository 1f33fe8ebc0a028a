package quaronia.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import quaronia.entity.Entity;
import quaronia.environment.collision.CollisionQueue;
import quaronia.environment.collision.ShapePairCollision;
import quaronia.environment.shape.CircleShape;
import quaronia.environment.shape.HullCorner;
import quaronia.environment.shape.Segment;
import quaronia.environment.shape.Shape3;
import quaronia.util.log.TestLog;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;
import obrolia.image.RenderLayer;

import org.junit.Test;

/**
 * Two round bodies on a collision course. The world finds the pair in the
 * tick they meet and hands it to the collision dispatch, which stops there:
 * CollisionHandler3's static initializer looks up a class by a hidden name
 * (Class.forName("")), so no handler class loads. The step after it, the
 * collision queue, turns a contact into the events that change both
 * velocities.
 */
public class ClockTest {

	/**
	 * A round body that moves in a straight line and bounces off and reacts
	 * to any other body.
	 */
	static class Ball extends Entity {
		private final CircleShape shape = new CircleShape(this, 50);

		Ball(double x, double vx) {
			this(new CoordsDouble(x, 0), new CoordsDouble(vx, 0));
		}

		Ball(Coords at, Coords velocity) {
			setCurrentPosition(new Position(at, 0));
			setVelocity(new Position(velocity, 0));
		}

		public Shape3 getTester() {
			return shape;
		}

		public void moveStep() {
			Coords next = getLocation().copy();
			next.add(getVelocity().getLocation());
			setPosition(new Position(next, getAzimuth()));
			refreshShape();
		}

		public RenderLayer getImage() {
			return null;
		}

		public boolean canBounce(Entity other) {
			return true;
		}

		public boolean canMerge(Entity other) {
			return true;
		}
	}

	@Test
	public void pairIsDispatchedInTheTickTheBodiesMeet() throws Exception {
		TestLog.install(File.createTempFile("clock", ".log"));
		Scenario scenario = new Scenario(new Chart("", 10000, 10000));
		scenario.addEntity(new Ball(-200, 60));
		scenario.addEntity(new Ball(0, 0));
		Clock.setScenario(scenario);

		Clock.getInstance().update();
		try {
			Clock.getInstance().update();
			fail("the pair was not dispatched");
		} catch (LinkageError stop) {
			// the dispatch stops at the hidden handler class name
		}
		assertEquals(2, Clock.getTicks());
	}

	@Test
	public void contactChangesBothVelocities() throws Exception {
		TestLog.install(File.createTempFile("clock", ".log"));
		assertBounceApart(false);
		assertBounceApart(true);
	}

	// the bodies bounce apart along either axis: the mover turns back, the target moves off
	private static void assertBounceApart(boolean alongY) {
		Ball mover = new Ball(on(-100, alongY), on(60, alongY));
		Ball target = new Ball(on(0, alongY), on(0, alongY));
		Coords point = on(-50, alongY);
		HullCorner contact = new HullCorner(point, new Segment(mover.getLocation(), point, mover),
				new Segment(target.getLocation(), point, target));

		CollisionQueue.getInstance().process(new ShapePairCollision(target, mover, contact));
		CollisionQueue.getInstance().flush();

		assertEquals(0, mover.getVelocity().getLocation().range(on(-66.0, alongY)), 1e-9);
		assertEquals(0, target.getVelocity().getLocation().range(on(1.1, alongY)), 1e-9);
	}

	private static Coords on(double d, boolean alongY) {
		return alongY ? new CoordsDouble(0, d) : new CoordsDouble(d, 0);
	}
}
