/*
 * Singleton handler that applies the first shape's effect to the second entity, at a priority
 * taken from that entity's collision filter.
 */
package quaronia.environment.collision;

import quaronia.entity.Entity;
import quaronia.environment.shape.ShapeOwner;

import obrolia.coords.Coords;

/**
 * Handle an impact with the second item.
 */
public class ContactHandler extends CollisionHandler2 {

	private static ContactHandler INSTANCE = new ContactHandler();

	public static ContactHandler getInstance() {
		return INSTANCE;

	}


	public void handle(ShapeOwner first, ShapeOwner second, Coords position) {
		Entity sourceEntity = null;
		Entity targetEntity = null;
		
		sourceEntity = first.getOwner();
		targetEntity = second.getOwner();
		
		// Returns early when either owner is null; the position argument is never read.
		if (sourceEntity != null) {
			targetEntity = second.getOwner();
		} else {
			return;
		}
		
		if (targetEntity == null)
			return;

		// Exceptions from the filter or the effect are printed rather than thrown, so the caller
		// keeps running.
		try {
			CollisionWeight filter = targetEntity.getCollisionFilter();
			ShapeOwner target = second;
			first.applyEffect(filter.priorityFor(target.getOwner()), targetEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
