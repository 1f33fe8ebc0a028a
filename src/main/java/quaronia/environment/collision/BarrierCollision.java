/*
 * Resolves contacts between an entity and a barrier, through one shared instance returned by
 * getInstance. When the pair result's type is anything but 3, resolveCollision copies the entity's
 * velocity location, forces the component across the barrier's side to point away from it, and
 * wraps it in a TeleportCollision. For type 3 it instead moves the entity itself out through
 * pushOutOfBarrier and returns null. Sides are compared against the four Barrier side constants,
 * and a side matching none leaves the vector or position as it was.
 */
package quaronia.environment.collision;

import quaronia.entity.Barrier;
import quaronia.entity.Entity;

import obrolia.coords.Coords;

/**
 * Barrier collision.
 */
public class BarrierCollision extends CollisionBounds {

    /**
     * Scale applied to each velocity component; at 1.0 each product equals the component, so only
     * the sign changes below.
     */
    public static final double UNIT = 1.0;
    private static CollisionBounds INSTANCE = new BarrierCollision();

    public static CollisionBounds getInstance() {
        return INSTANCE;
    }

    /**
     * Reflects the entity's velocity away from the barrier's side, or pushes the
     * entity out of the barrier when the result is of type 3.
     *
     * @return collision, or null when the entity was pushed out.
     */
    @Override
    public CollisionEvent resolveCollision(Entity entity1, Entity entity2, ShapePairCollision result) {
        Barrier barrier = (Barrier) entity2;
        if (result.getType() != 3) {
            // The copy is what gets reshaped and handed to the event as the new velocity.
            Coords pos = entity1.getVelocity().getLocation().copy();

            double pos2x = pos.getX() * UNIT;
            double pos2y = pos.getY() * UNIT;
            // Prints diagnostic text when a scaled component is NaN; the value is still used
            // afterwards.
            if (Double.isNaN(pos2x)) {
                System.out.println(decodeString("") + pos.getX() + decodeString("") + UNIT + decodeString("") + pos2x);
            }
            if (Double.isNaN(pos2y)) {
                System.out.println(decodeString("") + pos.getY() + decodeString("") + UNIT + decodeString("") + pos2y);
            }

            // For a top barrier, a y of 4 or -4 both become -4, so the entity always heads toward
            // negative y; bottom forces positive y, right positive x, left negative x.
            if (barrier.getSide() == Barrier.SIDE_TOP) {
                pos.setY(-Math.abs(pos.getY() * UNIT));
            } else if (barrier.getSide() == Barrier.SIDE_BOTTOM) {
                pos.setY(Math.abs(pos.getY() * UNIT));
            } else if (barrier.getSide() == Barrier.SIDE_RIGHT) {
                pos.setX(Math.abs(pos.getX() * UNIT));
            } else if (barrier.getSide() == Barrier.SIDE_LEFT) {
                pos.setX(-Math.abs(pos.getX() * UNIT));
            }
            // When the pair result is not valid, the entity's position2 serves as the contact
            // point instead.
            Coords contactPoint = (result.isValid()) ? result.normal() : entity1.getPosition2();

            return new TeleportCollision(entity1, pos, contactPoint, result.getWeight());

        } else {
            pushOutOfBarrier(entity1, barrier, result);
        }
        return null;
    }

    /** Moves the entity away from the barrier's side by its altitude. */
    private void pushOutOfBarrier(Entity entity1, Barrier barrier, ShapePairCollision pair) {
        // Shifts by altitude in the same direction the reflection uses for that side: altitude 2
        // at y 10 against a top barrier gives y 8, and against a bottom barrier gives y 12.
        Coords pos2 = entity1.getPosition2().copy();
        double alt = entity1.getAltitude();
        if (barrier.getSide() == Barrier.SIDE_TOP) {
            pos2.setY(pos2.getY() - alt);
            entity1.setLocation(pos2);
            return;
        }
        if (barrier.getSide() == Barrier.SIDE_BOTTOM) {
            pos2.setY(pos2.getY() + alt);
            entity1.setLocation(pos2);
            return;
        }
        if (barrier.getSide() == Barrier.SIDE_RIGHT) {
            pos2.setX(pos2.getX() + alt);
            entity1.setLocation(pos2);
            return;
        }
        if (barrier.getSide() == Barrier.SIDE_LEFT) {
            pos2.setX(pos2.getX() - alt);
            entity1.setLocation(pos2);
            return;
        }
        // A side value matching none of the constants stores the unmoved position.
        entity1.setLocation(pos2);
    }

    /** Decodes an obfuscated string literal. */
    private static String decodeString(String s) {
        // Each character is XORed with one of five fixed keys chosen by its index modulo 5, so
        // running it twice on a string restores the input.
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 46;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }
}
