/*
 * Layout for the create-game page; it adds nothing to GenericFrameLayout.
 */
package quaronia.gui.page.creategame;

import quaronia.gui.page.GenericFrameLayout;

public class CreateGameLayout extends GenericFrameLayout {
}
