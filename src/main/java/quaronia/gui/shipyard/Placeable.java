/*
 * Contract for objects exposing a width, a height and a Coords position.
 */
package quaronia.gui.shipyard;

import obrolia.coords.Coords;

public interface Placeable
{
    public int getWidth();
    public int getHeight();
    public Coords getCoords();
}
