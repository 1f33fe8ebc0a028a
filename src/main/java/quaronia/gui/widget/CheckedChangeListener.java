/*
 * Callback told when the checked state passes from one CheckableState to another.
 */
package quaronia.gui.widget;

public interface CheckedChangeListener {

    public void onCheckedChange(CheckableState source, CheckableState destination);
}
