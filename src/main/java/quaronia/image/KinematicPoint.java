/*
 * Moves a point by a constant velocity built from an angle and distance; step saves position into
 * previous before adding velocity, so they stay one step apart.
 */
package quaronia.image;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;

public class KinematicPoint  {
    private final SparkBurst owner;

public Coords position;
public Coords previous;
public Coords velocity;

public KinematicPoint(SparkBurst owner, Coords position, double distance, double angle)
{
    this.owner = owner;
    previous = position.copy();
    this.position = position.copy();
    velocity = new CoordsDouble(0, 0);
    velocity.increase(angle, distance);
}

public void step() {

    previous.copy(position);
    position.add(velocity);

}
}
