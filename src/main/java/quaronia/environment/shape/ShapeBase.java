/*
 * Serializable base for round shapes: subclasses supply a radius, and angularSpan uses it to
 * measure the angle the shape covers as seen from a target. The public static enabled flag is read
 * across the package to choose between alternative code paths.
 */
package quaronia.environment.shape;

import java.io.Serializable;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;

public abstract class ShapeBase implements Serializable {
    protected Coords firstCoords;
    protected Coords secondCoords;
    public static final int FIRST_INDEX = 0;
    public static final int SECOND_INDEX = 1;

    public static boolean enabled;

    public abstract double getRadius();

    /**
     * @return angular span of this from the target
     */
    public double angularSpan(Coords target) {
        Coords a1 = new CoordsDouble();
        Coords c1 = new CoordsDouble();
        double theta = Coords.getTheta(target, a1);
        // Two points are pushed out by the radius at right angles to the line of sight. The span
        // is the absolute difference of their bearings from target.
        double tanA = theta + Math.PI / 2;
        double tanC = theta - (Math.PI / 2);

        a1.increase(tanA, getRadius());
        c1.increase(tanC, getRadius());

        return Math.abs(Coords.diffAngles(Coords.getTheta(target, c1), Coords.getTheta(target, a1)));
    }
}
