package quaronia.vehicle.module;

/**
 * Turns a module's rotation index (degrees) into a heading.
 */
public class Heading {

    private Heading() {
    }

    /**
     * @param index the rotation in degrees
     * @return the heading in radians
     */
    public static double fromIndex(int index) {
        return Math.toRadians(index);
    }
}
