package quaronia.environment.collision;

import quaronia.entity.Entity;

import obrolia.coords.Coords;

/**
 * A collision weight based on the distance between two entities.
 */
public class DistanceWeight extends CollisionWeight {

	private static DistanceWeight INSTANCE = new DistanceWeight();

	public static DistanceWeight getInstance() {
		return INSTANCE;

	}

	/**
	 * @param target
	 * @param intruder
	 * @return the mass of the target times the squared range of the offset between the two entities
	 */
	public double weigh(Entity target, Entity intruder) {
		Coords delta = offsetBetween(target, intruder);
		double distance = delta.range(Coords.ORIGIN);
		return target.getMass() * Math.pow(distance, 2);
	}

	/**
	 * @param target
	 * @param intruder
	 * @return the target's location minus the intruder's location
	 */
	private Coords offsetBetween(Entity target, Entity intruder) {
		Coords rel = target.getVelocity().getLocation().getMutable();
		Coords delta1 = intruder.getVelocity().getLocation();
		rel.subtract(delta1);
		return rel;
	}

}
