/*
 * A label built from given text whose isChecked always reports false.
 */
package quaronia.gui.widget;

public class WNonSelectableLabel extends WLabel {
	public WNonSelectableLabel( String text ){
		super( text );
	}

	public boolean isChecked() {
		return false;
	}
}
