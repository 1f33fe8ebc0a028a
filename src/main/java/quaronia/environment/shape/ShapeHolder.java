/*
 * Mutable public slot for a single Shape3, null until assigned.
 */
package quaronia.environment.shape;

public class ShapeHolder {
    public ShapeHolder(){ }

    public Shape3 shape = null;
}
