/*
 * Handles every selection alike, ignoring the id: it shows a new main menu page, then dismisses
 * through the client.
 */
package quaronia.client.page.error;

import quaronia.client.GameClient;
import quaronia.client.page.MainMenuPage;
import quaronia.client.page.Page2;

/** Manages an ErrorPage */
public class ErrorDismissHandler extends Page2 {

  public static final String EMPTY_TEXT = "";

  /** {@inheritDoc} */
  public void onSelect(String id) {
    GameClient game = GameClient.getInstance();
    game.showPage(new MainMenuPage());
    game.dismiss();
  }
  
}
