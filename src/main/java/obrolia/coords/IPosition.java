package obrolia.coords;

import obrolia.message.MessageHandler;

/**
 * A coordinate and angle
 */
public interface IPosition extends MessageHandler {

    /**
     * The origin.
     * Immutable.
     */
    public final static IPosition ORIGIN = new Position().getImmutable();

    /**
     * The position coordinates.
     */
    public Coords getLocation();

    /**
     * Set the position coordinates
     *
     * @param loc
     */
    public void setLocation(Coords loc);

    /**
     * The position angle (direction in radians).
     */
    public double getAzimuth();

    /**
     * Set the position angle (direction in radians).
     *
     * @param az
     */
    public void setAzimuth(double az);

    /**
     * Return a new mutable copy of this
     */
    public IPosition copy();

    /**
     * Copy other into this
     *
     * @param other
     */
    public void copy(IPosition other);

    /**
     * Add the dislocation and spin of other to this.
     * The azimuth is added, then trimmed via trimAngle
     *
     * @param p
     */
    public void add(IPosition p);

    public void addStrictFP(IPosition p);

    public void addStrictFP(Coords loc);

    /**
     * Subtract the dislocation and spin of other from this
     *
     * @param p
     */
    public void subtract(IPosition p);

    public void subtractStrictFP(IPosition p);

    public IPosition getImmutable();

    public IPosition getMutable();

    /**
     * Round the location and azimuth.
     */
    public void roundAll();

    /**
     * Round the location and azimuth to the specified number of places after the decimal.
     *
     * @param digits
     */
    public void roundAll(int digits);

    public int hashCode();

    public boolean equals(Object o);

    public void validate();

    public void validate(String indicator);

}
