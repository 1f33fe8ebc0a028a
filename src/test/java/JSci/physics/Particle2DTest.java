package JSci.physics;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Particle2DTest
{
	/**
	 * Two resting particles pull each other together: each one's velocity
	 * points toward the other.
	 */
	@Test
	public void gravityPullsTheParticlesTogether()
	{
		Particle2D left = new Particle2D();
		left.setMass(1);
		Particle2D right = new Particle2D();
		right.setMass(1);
		right.setPosition(10, 0);

		left.applyGravity(right, 1);

		assertTrue(left.getVx() > 0);
		assertTrue(right.getVx() < 0);
	}
}
