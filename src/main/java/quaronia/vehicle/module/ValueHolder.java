package quaronia.vehicle.module;

/**
 * Holds the value an editor panel edits, such as a property editor.
 */
public interface ValueHolder {
    void setValue(Object value);
}
