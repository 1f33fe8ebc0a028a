/*
 * Callback pair told when something is shown and when it is hidden.
 */
package quaronia.gui.widget;

public interface VisibilityListener {

    void onShow();

    void onHide();

}
