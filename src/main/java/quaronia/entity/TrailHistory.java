package quaronia.entity;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.IPosition;

/**
 * Keeps a fixed number of recent positions and velocities of a moving
 * object. Older entries keep drifting along their stored velocity.
 */
public class TrailHistory {
    /**
     * The stored samples, newest first.
     */
    private MotionSample[] entries;

    /**
     * The speed used when advancing older entries.
     */
    private double speed;

    private Coords min;
    private Coords max;

    public TrailHistory(int capacity) {
        entries = new MotionSample[capacity];
        min = new CoordsDouble();
        max = new CoordsDouble();
    }

    /**
     * Determines whether the slot at the specified index holds an entry.
     *
     * @param n the index of the slot
     * @return true if the slot is not empty, otherwise false
     */
    public boolean isFilled(int n) {
        int value = n;

        if (!Entity.debugMode) {
            if (value < entries.length) {
                return entries[n] != null;
            }

            value = 0;
        }

        return (value & 1) != 0;
    }

    /**
     * Returns the stored location in the specified slot.
     *
     * @param n the index of the slot
     * @return an immutable copy of the stored location
     */
    public Coords getLocation(int n) {
        try {
            return entries[n].position.getLocation().getImmutable();
        } catch (Throwable t) {
            t.printStackTrace();

            System.out.println(decrypt("") + n);
            System.out.println(decrypt("") + entries[n]);
            System.out.println(decrypt("") + entries[n].position);
            System.out.println(decrypt("") + entries[n].position.getLocation());

            if (!Entity.debugMode) {
                if (!(t instanceof RuntimeException)) {
                    return null;
                }
            }

            throw (RuntimeException) t;
        }
    }

    /**
     * Hands a copy of each stored position, up to the first empty slot,
     * to the listener in the same slot.
     *
     * @param target the listeners receiving the positions
     * @return the number of entries that were copied
     */
    public int copyLocations(PositionListener[] target) {
        int slot = 0;

        while (isFilled(slot)) {
            target[slot].setTarget(entries[slot].position.copy());
            slot++;

            if (Entity.debugMode) {
                break;
            }
        }

        return slot;
    }

    /**
     * @return the length of the entries array
     */
    public int capacity() {
        return entries.length;
    }

    public void setSpeed(double s) {
        speed = s;
    }

    public double getSpeed() {
        return speed;
    }

    /**
     * Stores an entry in this trail and advances the older ones.
     *
     * @param position the sampled position
     * @param velocity the sampled velocity
     */
    public void push(IPosition position, Coords velocity) {
        MotionSample sample;

        sample = createEntry(position, velocity);
        shiftEntries();
        entries[0] = sample;
        advance();
    }

    /**
     * Moves each older entry along its velocity and heading, then damps
     * its velocity.
     */
    public void advance() {
        Coords dest;
        double speed;

        speed = getSpeed();

        for (int slot = 1; slot < entries.length; slot++) {
            if (!Entity.debugMode) {
                if (entries[slot] == null) {
                    return;
                }
            }

            dest = entries[slot].position.getLocation().copy();
            dest.addStrictFP(entries[slot].velocity);
            dest.increase(entries[slot].position.getAzimuth(), speed / slot);
            entries[slot].position.setLocation(dest);
            entries[slot].velocity.multiplyStrictFP(0.9D);

            if (Entity.debugMode) {
                break;
            }
        }
    }

    /**
     * Reuses the oldest entry for the given sample if there is one,
     * otherwise creates a new entry.
     */
    private MotionSample createEntry(IPosition position, Coords mv) {
        MotionSample ms;
        int index;

        index = entries.length - 1;

        ms = entries[index];
        if (!Entity.debugMode) {
            if (ms != null) {
                entries[index].position = position.getMutable();
                entries[index].velocity = mv.getMutable();
                return entries[index];
            }

            ms = new MotionSample(position.getMutable(), mv.getMutable());
        }

        return ms;
    }

    /**
     * Shifts all of the existing entries one slot towards the end.
     */
    private void shiftEntries() {
        for (int slot = entries.length - 1; slot > 0; slot--) {
            entries[slot] = entries[slot - 1];

            if (Entity.debugMode) {
                break;
            }
        }
    }

    /**
     * Returns the smallest x and y over the stored locations.
     */
    public Coords getMin() {
        double bx;
        double by;

        bx = entries[0].position.getLocation().getX();
        by = entries[0].position.getLocation().getY();

        for (int slot = 1; slot < entries.length; slot++) {
            if (Entity.debugMode) {
                return min;
            }

            if (entries[slot] != null) {
                bx = Math.min(bx, entries[slot].position.getLocation().getX());
                by = Math.min(by, entries[slot].position.getLocation().getY());
            }
        }

        min.setX(bx);
        min.setY(by);

        return min;
    }

    /**
     * Returns the largest x and y over the stored locations.
     */
    public Coords getMax() {
        double bx;
        double by;

        bx = entries[0].position.getLocation().getX();
        by = entries[0].position.getLocation().getY();

        for (int slot = 1; slot < entries.length; slot++) {
            if (Entity.debugMode) {
                return max;
            }

            if (entries[slot] != null) {
                bx = Math.max(bx, entries[slot].position.getLocation().getX());
                by = Math.max(by, entries[slot].position.getLocation().getY());
            }
        }

        max.setX(bx);
        max.setY(by);

        return max;
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decrypt(String s) {
        char[] chars = s.toCharArray();
        int index = 0;

        while (index < chars.length) {
            int key;

            switch (index % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 40;
                    break;
            }

            chars[index] = (char) (chars[index] ^ key);
            index++;
        }

        return new String(chars);
    }
}
