/*
 * ShapePairCollision subclass that only forwards its two constructors; blocks and reportsContact
 * return true, the same answers the parent gives.
 */
package quaronia.environment.collision;

import quaronia.environment.shape.HullCorner;
import quaronia.environment.shape.ShapeOwner;

/**
 * A ShapePairCollision that blocks and reports contact.
 */
public class SimpleShapePairCollision extends ShapePairCollision {

	public SimpleShapePairCollision(ShapeOwner target, ShapeOwner intruder) {
		super(target, intruder);
	}
	
	/**
	 * Through this form the parent takes the weight from the contact distance, and the priority
	 * from the contact index only when that index is above zero.
	 */
	public SimpleShapePairCollision(ShapeOwner target, ShapeOwner intruder, HullCorner contact) {
		super(target, intruder, contact);
	}

	public boolean blocks() {
		return true;
	}
	
	public boolean reportsContact() {
		return true;
	}

}
