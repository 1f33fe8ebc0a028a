/*
 * Marker interface with no methods, the type of the tag carried by LabelledLink.
 */
package quaronia.environment.shape;

public interface Label {
}
