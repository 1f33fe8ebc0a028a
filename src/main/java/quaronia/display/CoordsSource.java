/*
 * Base for display modes, each of which supplies one set of coordinates.
 */
package quaronia.display;

import obrolia.coords.Coords;

public abstract class CoordsSource {

	protected Coords coords;

	public abstract Coords getCoords();

}
