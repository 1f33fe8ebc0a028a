package quaronia.gui.widget;

/**
 * A text item that can stand in a list (checkable, with a text).
 */
public interface TextWidget extends CheckableState, TextProvider {
}
