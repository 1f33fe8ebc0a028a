/*
 * Plain pairing of a ShapeKey with a numeric weight. The no-argument form leaves point null and
 * weight zero.
 */
package quaronia.environment.shape;

public class WeightedPoint {
    public ShapeKey point;
    public double weight;

    public WeightedPoint(ShapeKey key, double value) {
        this.point = key;
        this.weight = value;
    }

    public WeightedPoint() {
        weight = 0;
    }
}
