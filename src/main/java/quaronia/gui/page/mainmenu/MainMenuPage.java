/*
 * Declares the main menu page type, which adds nothing to Page.
 */
package quaronia.gui.page.mainmenu;

import quaronia.gui.page.Page;

public class MainMenuPage extends Page {

}
