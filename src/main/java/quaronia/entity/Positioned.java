package quaronia.entity;

import obrolia.coords.Coords;

/**
 * An object that has a position.
 */
public interface Positioned {
    /**
     * @see #getSector(Coords)
     */
    public boolean isActive();

    /**
     * Computes the sector of this object as seen from the specified
     * coordinates.
     *
     * @param relative the location from which the sector is determined
     * @see #isActive()
     */
    public int getSector(Coords relative);

    public double getAltitude();

    public Coords getLastPosition();
}
