/*
 * Callback interface with one no-argument method that signals an action.
 */
package quaronia.gui.widget;

public interface ActionListener2 {
    void onAction();
}
