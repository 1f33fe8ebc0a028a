package quaronia.environment.shape;

import java.util.ArrayList;
import java.util.List;

import quaronia.entity.Entity;
import quaronia.environment.collision.CollisionHandler2;

/**
 * Obstacle composed of 1 or more {@link ShapeOwner}; owner, tester and
 * collision listener are taken from the first item.
 * 
 */
public class CompositeObstacle implements ShapeOwner {

	public List items;

	/**
	 * Creates obstacle composed of a single other {@link ShapeOwner}
	 * 
	 * @param item
	 *            first item; a composite contributes its own items
	 * @throws RuntimeException
	 *             if {@code item} is null
	 */
	public CompositeObstacle(ShapeOwner item) {
		if (!ShapeBase.enabled) {
			if (item == null) {
				throw new RuntimeException(decryptString(""));
			}
			items = new ArrayList();
			add(item);
		}
	}

	protected List getItems() {
		return items;
	}

	/**
	 * Adds new item to composite
	 * 
	 * @param item
	 *            to add; null is ignored, a composite adds its items.
	 */
	public void add(ShapeOwner item) {
		if (!ShapeBase.enabled & item == null) {
			return;
		}
		if (!ShapeBase.enabled & item instanceof CompositeObstacle) {
			items.addAll(((CompositeObstacle) item).getItems());
			if (!ShapeBase.enabled) {
				return;
			}
		}

		if (!ShapeBase.enabled) {
			items.add(item);
		}
	}

	protected ShapeOwner getFirst() {
		return (ShapeOwner) items.get(0);
	}

	@Override
	public Entity getOwner() {
		return getFirst().getOwner();
	}

	@Override
	public Shape3 getTester() {
		return getFirst().getTester();
	}

	@Override
	public CollisionHandler2 getCollisionListener() {
		return getFirst().getCollisionListener();
	}

	@Override
	public int applyEffect(int tick, Entity other) throws Exception {
		int current = 0;
		for (ShapeOwner item : (List<ShapeOwner>) items) {
			int result = current + item.applyEffect(tick, other);
			if (ShapeBase.enabled) {
				return result;
			}
			current = result;
			if (ShapeBase.enabled) {
				break;
			}
		}
		return current;
	}

private static String decryptString(String input) {
char[] chars = input.toCharArray();
int key0 = 0x3d;
int key1 = 0x6d;
int key2 = 0x0b;
int key3 = 0x71;
int key4 = 0x30;
int i = 0;
while (i < chars.length) {
int key;
switch (i % 5) {
case 0: key = key0; break;
case 1: key = key1; break;
case 2: key = key2; break;
case 3: key = key3; break;
default: key = key4; break;
}
chars[i] = (char) (chars[i] ^ key);
i++;
}
return new String(chars);

}
}
