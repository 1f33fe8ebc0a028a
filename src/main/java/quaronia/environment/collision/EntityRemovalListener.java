package quaronia.environment.collision;

import quaronia.entity.Entity;
import quaronia.environment.Clock;

/**
 * Removes the first entity of a collision pair.
 */
public class EntityRemovalListener implements Speedable {

	public EntityRemovalListener() {
		super();
	}


	public void onEvent(CollisionPair2 event) {
		Entity e1 = event.getFirst();
		event.getSecond();

		Clock map = Clock.getInstance();
		map.removeEntity(e1);
	}

}
