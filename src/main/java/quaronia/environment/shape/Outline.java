/*
 * Base for shape boundaries: exposes sides, a refresh hook and collision against a transformed
 * owner.
 */
package quaronia.environment.shape;

import java.util.Set;

abstract public class Outline {

    abstract public Set getSides();

    abstract public void refresh();

    abstract public Set collide(MutablePoint transform, ShapeOwner owner);
}
