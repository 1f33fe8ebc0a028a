/*
 * Declares a member-less interface that classes can implement as a type tag.
 */
package quaronia.misc;

public interface EmptyMarker {
}
