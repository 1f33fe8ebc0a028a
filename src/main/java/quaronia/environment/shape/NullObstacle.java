/*
 * ShapeOwner with no owner, tester or collision listener (each returns null), whose applyEffect
 * always reports 0.
 */
package quaronia.environment.shape;

import quaronia.entity.Entity;
import quaronia.environment.collision.CollisionHandler2;

public class NullObstacle implements ShapeOwner {

	@Override
	public Entity getOwner() {
		return null;
	}

	@Override
	public Shape3 getTester() {
		return null;
	}

	@Override
	public CollisionHandler2 getCollisionListener() {
		return null;
	}

	@Override
	public int applyEffect(int tick, Entity other) throws Exception {
		return 0;
	}

}
