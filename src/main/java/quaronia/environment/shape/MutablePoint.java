package quaronia.environment.shape;

import obrolia.coords.Coords;

public interface MutablePoint {
    public Coords getPoint();

    public double getX();

    public double getY();

    public void setScale(double newLength);

    public Coords mapTo(Coords det);

    public int hashCode();

    public boolean equals(Object det);
}
