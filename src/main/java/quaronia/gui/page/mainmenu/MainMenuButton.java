/*
 * Declares a main menu button type that adds nothing to the single-image button it extends.
 */
package quaronia.gui.page.mainmenu;

import quaronia.gui.widget.WSingleImageButton;

public class MainMenuButton extends WSingleImageButton {

}
