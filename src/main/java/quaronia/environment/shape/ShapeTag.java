/*
 * A ShapeMarker subtype that adds no methods of its own.
 */
package quaronia.environment.shape;

public interface ShapeTag extends ShapeMarker {
}
