package quaronia.environment.shape;

import obrolia.coords.Coords;

/**
 * ShapeSample pairs a tester with the position it was
 * sampled at and a distance.
 */
public interface ShapeSample {
    public Shape3 getTester();

    public Coords getPosition();

    public double getDistance();
}
