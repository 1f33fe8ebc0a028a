/*
 * Collision event that nudges its owner by power, then sets its velocity location to origin and
 * its position location to target, in that order.
 */
package quaronia.environment.collision;

import quaronia.entity.Entity;
import quaronia.util.log.Logger;

import obrolia.coords.Coords;

public class TeleportCollision extends CollisionEvent {
	
	private Entity owner;
	private Coords origin, target;
	private double power;
	public TeleportCollision(Entity owner, Coords origin, Coords target, double power) {
		super(owner);
		this.owner = owner;
		this.origin = origin;
		this.target = target;
		this.power = power;
	}

	@Override
	public void apply() {
		
		// Any Throwable is caught, errors included; steps after the failing one are skipped,
		// origin is logged and the stack trace printed.
		try {
			nudge(owner, power);
			owner.setVelocityLocation(origin);
			owner.setPositionLocation(target);
		} catch (Throwable t) {
			Logger.logMessage(xorString("") + origin);
			t.printStackTrace();
		}
	}
	
	public int getKind() {
		return 10;
	}

	/**
	 * Each character is XORed with a five-entry key that repeats, so the sixth character uses
	 * key[0] again.
	 */
	private static String xorString(java.lang.String str) {
		char key[] = new char[] { 0x4b, 0x32, 0x52, 0x44, 0x44 };
		char data[] = str.toCharArray();
		for (int i = 0, len = data.length; i < len; i++)
			data[i] ^= key[i % 5];
		return new java.lang.String(data);
	}

}
