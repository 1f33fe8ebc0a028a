/*
 * Pairs a recorded position with a velocity in public fields; the constructor stores the given
 * references as they are.
 */
package quaronia.entity;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;

public class MotionSample {
    /**
     * The recorded position.
     */
    public IPosition position;

    /**
     * The recorded velocity.
     */
    public Coords velocity;

    public MotionSample(IPosition position, Coords velocity) {
        this.position = position;
        this.velocity = velocity;
    }
}
