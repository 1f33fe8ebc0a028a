package quaronia.vehicle.module;

/**
 * Where a fixture sits on a module: x and y offset and z, its angle in degrees.
 */
public class Hardpoint {

    private int x;
    private int y;
    private int z;

    public Hardpoint() {
    }

    public Hardpoint(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    /**
     * @return the angle z in radians
     */
    public double getAngle() {
        return Math.toRadians(z);
    }
}
