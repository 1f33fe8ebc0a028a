/*
 * Abstract four-cornered shape whose subclasses decide how each corner's coordinates are produced
 * on request.
 */
package quaronia.environment.shape;

import obrolia.coords.Coords;

public abstract class Quadrilateral {
    public abstract Coords getFirstCorner();
    public abstract Coords getSecondCorner();
    public abstract Coords getThirdCorner();
    public abstract Coords getFourthCorner();
}
