package quaronia.environment.collision;

import quaronia.entity.Entity;
import quaronia.environment.shape.HullCorner;
import quaronia.environment.shape.ShapeOwner;

import obrolia.coords.Coords;

/**
 * Represents a CollisionTest between two ShapeOwners.
 */
public class ShapePairCollision extends CollisionTest {

	private ShapeOwner first, second;
	private HullCorner contact;

	public ShapePairCollision(ShapeOwner first, ShapeOwner second) {
		super();
		this.first = first;
		this.second = second;
	}
	
	/**
	 * Creates a new ShapePairCollision from the ShapeOwner objects and the intersection contact.
	 * @param first
	 * @param second
	 * @param contact
	 */
	public ShapePairCollision(ShapeOwner first, ShapeOwner second, HullCorner contact) {
		this(first, second);
		this.contact = contact;
		setWeight(contact.getDistance());
		if (contact.getIndex() > 0) {
			setPriority(contact.getIndex());
		}
	}
	
	public boolean blocks() {
		return true;
	}
	
	public boolean reportsContact() {
		return true;
	}
	

	/** @return true if and only if both entities are visible. */
	public boolean bothHaveEntities() {
		return firstEntity().isVisible() && secondEntity().isVisible();
	}

	public Entity firstEntity() {
		return firstShape().getOwner();
	}

	public Entity secondEntity() {
		return secondShape().getOwner();
	}

	public ShapeOwner firstShape() {
		return first;
	}

	public ShapeOwner secondShape() {
		return second;
	}

	public HullCorner contactInfo() {
		return contact;
	}

	/**
	 * @return true if and only if the contact index is 2.
	 */
	public boolean isHalfway() {
		int index = contact.getIndex();
		return ((index == 2 ? 1 : 0) & 1) != 0;
	}

	/**
	 * @return a point representing the contact position.
	 */
	public Coords contactPoint() {
		return contact.getPosition();
	}

	public boolean isValid() {
		return contact.hasDirection();
	}

	/**
	 * @return a normal vector for this contact.
	 */
	public Coords normal() {
		return contact.getDirection();
	}

	public String toString() {
		return xorString("") + firstShape() + "\n" + xorString("") + secondShape()
				+ "\n" + xorString("") + contactPoint() + "\n" + xorString("")
				+ getPriority();
	}

	private static String xorString(java.lang.String str) {
		char key[] = new char[] { 0x67, 0x7a, 0x79, 0x22, 0x5a };
		char data[] = str.toCharArray();
		for (int i = 0, len = data.length; i < len; i++)
			data[i] ^= key[i % 5];
		return new java.lang.String(data);
	}

}
