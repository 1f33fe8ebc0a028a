/*
 * Declares a position with azimuth and a settable tilt that maps other Coords through itself, and
 * redeclares equals and hashCode.
 */
package quaronia.environment.shape;

import obrolia.coords.Coords;

public interface MutablePoint {
    public Coords getPoint();

    public double getAzimuth();

    public double getTilt();

    public void setTilt(double tilt);

    public Coords mapTo(Coords point);

    public int hashCode();

    public boolean equals(Object other);
}
