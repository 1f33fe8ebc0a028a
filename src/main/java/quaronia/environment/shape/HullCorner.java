/*
 * Holds one hull corner: a position, start and end ShapeRef bounds, a distance, an index that
 * starts at zero and an optional direction. The constructor stores point.copy() rather than the
 * caller's object, and setIntersectTarget does the same. translate and rotate then change that
 * stored point in place. The distance is fixed at construction and is not recomputed when the
 * point moves or the end bound changes.
 */
package quaronia.environment.shape;

import quaronia.util.log.Logger;
import obrolia.coords.Coords;

/**
 * A HullCorner is a point tied to two ShapeRefs, with a distance,
 * an index and an optional direction.
 */
public class HullCorner {
    public static final int FLAG_ONE = 1;

    public static final int FLAG_TWO = 2;

    private Coords position;

    private ShapeRef startBound, endBound;

    private Coords direction;

    private double distance;

    private int index;

    /** Creates a corner at a point on the Segment, using the Segment
     *  as the start bound and the point's fraction along the Segment
     *  as the distance.
     */
    public HullCorner(Coords point, Segment s, ShapeRef r) {
        // The Segment serves as the start bound, and its fractionAlong result becomes the
        // distance. s must be non-null because the main constructor always calls getShape on the
        // start bound, while r is only dereferenced when ShapeBase.enabled is false.
        this(point, s, r, s.fractionAlong(point));
    }

    public HullCorner(Coords point, ShapeRef first, ShapeRef second, double dist) {
        boolean GOTO = ShapeBase.enabled;
        index = 0;
        position = point.copy();
        startBound = first;
        endBound = second;
        distance = dist;
        // All fields are assigned before any check, so a bound whose getShape() is null is only
        // reported and the corner is still built. The return below therefore changes nothing.
        ShapeOwner o = startBound.getShape();
        // When ShapeBase.enabled is set, neither null check logs anything and the end bound is
        // never queried.
        if (!GOTO) {
            if (o == null) {
                String name = decode("");
                boolean quiet = Logger.isQuiet();
                if (!GOTO) {
                    // A quiet Logger records an Exception that carries the message, while a
                    // non-quiet one logs only the text.
                    if (quiet) {
                        Logger.logThrowable(new Exception(name));
                        if (GOTO) {
                            Logger.logMessage(name);
                        }
                    } else {
                        Logger.logMessage(name);
                    }
                }
            }
            o = endBound.getShape();
        }
        if (o == null) {
            String name = decode("");
            boolean quiet = Logger.isQuiet();
            if (!GOTO) {
                if (quiet) {
                    Logger.logThrowable(new Exception(name));
                    if (!GOTO) {
                        return;
                    }
                }
                Logger.logMessage(name);
            }
        }
    }

    public boolean hasDirection() {
        return direction != null;
    }

    public void setDirection(Coords dir) {
        direction = dir;
    }

    public Coords getDirection() {
        return direction;
    }

    public Coords getPosition() {
        return position.getImmutable();
    }

    /**
     * Moves the stored point in place; distance and bounds are left as they were.
     */
    public void translate(Coords amount) {
        position.add(amount);
    }

    public void setIndex(int i) {
        index = i;
    }

    public int getIndex() {
        return index;
    }

    public void rotate(double amount) {
        position.rotateBy(amount);
    }

    /**
     * Make the owner the end bound of this corner.
     */
    public void setOwner(ShapeOwner owner) {
        // Wraps the owner in a new AttachmentHolder in place of the old end bound; the start
        // bound, distance and position stay the same.
        endBound = new AttachmentHolder(owner);
    }

    public void setIntersectTarget(Coords target) {
        // Replaces the point with target.copy(), so later changes to target do not move this
        // corner.
        position = target.copy();
    }

    public double getDistance() {
        return distance;
    }

    public ShapeRef getStartBound() {
        return startBound;
    }

    public ShapeRef getEndBound() {
        return endBound;
    }

    public String toString() {
        // Prints start bound, end bound, position, distance and index, each after its own label,
        // one per line.
        return decode("") + startBound + "\n" + decode("") + endBound + "\n" + decode("") + position + "\n" + decode("") + distance + "\n" + decode("") + index;
    }

    // XOR-decodes a string constant with a repeating five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
