/*
 * Empty interface extended by ShapeTag and ShapeTransform and returned by getMarker.
 */
package quaronia.environment.shape;

public interface ShapeMarker {
}
