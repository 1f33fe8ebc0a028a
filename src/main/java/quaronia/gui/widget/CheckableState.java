/*
 * Contract for anything whose boolean checked state can be read and set.
 */
package quaronia.gui.widget;

public interface CheckableState {

    public boolean isChecked();

    public void setChecked(boolean state);
}
