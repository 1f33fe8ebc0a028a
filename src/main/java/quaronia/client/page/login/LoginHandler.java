/*
 * Reacts to login popup commands: one dismisses, one submits the entered credentials, and others
 * open a fresh WLoginPopup, one of them first setting the cancelled flag. submitLogin reads
 * username and password from the current popup, binds a new TextPair to the client together with
 * this handler, then authenticates. A WrappedException is reported through the client unless
 * cancelled is true, and ends the submit without dismissing; success or any other exception ends
 * with dismiss().
 */
package quaronia.client.page.login;

import quaronia.client.GameClient;
import quaronia.client.page.Page2;
import quaronia.gui.GuiManager;
import quaronia.gui.widget.WLoginPopup;
import quaronia.util.TextPair;
import quaronia.util.WrappedException;

/** Manages a WLoginPopup */
public class LoginHandler extends Page2 {

  public static final String EMPTY_TEXT = "";
  public static final String EMPTY_TEXT_2 = "";

  /**
   * Reset to false at the start of each submit; if it is true when a WrappedException is caught,
   * the error is not reported.
   */
  private boolean cancelled = false;

  public void onSelect(final String command) {
    final GameClient game = GameClient.getInstance();
    if (decode(EMPTY_TEXT).equals(command)) {
      game.dismiss();
      return;
    }
    if (decode(EMPTY_TEXT_2).equals(command)) {
      submitLogin();
      return;
    }
    if (decode(EMPTY_TEXT).equals(command)) {
      game.showPopup(new WLoginPopup(this));
      return;
    }
    if (decode(EMPTY_TEXT).equals(command)) {
      cancelled = true;
      game.showPopup(new WLoginPopup(this));
      return;
    }
  }

  private void submitLogin() {
    cancelled = false;
    final GameClient game = GameClient.getInstance();
    final TextPair credentials = new TextPair();
    // The current popup must be a WLoginPopup, or this cast throws before authentication is tried.
    final WLoginPopup popup = (WLoginPopup) GuiManager.currentPopup();
    game.bindCredentials(credentials, this);
    try {
      game.authenticate(popup.getUsername(), popup.getPassword(), credentials);
    } catch (WrappedException ex) {
      if (!cancelled) {
        game.reportError(ex, this);
      }
      // Returning here skips the final dismiss() call whether or not the error was reported.
      return;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    game.dismiss();

  }

  /** Decodes an obfuscated string constant */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 119;
          break;
        case 1:
          key = 92;
          break;
        case 2:
          key = 2;
          break;
        case 3:
          key = 55;
          break;
        default:
          key = 21;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars);
  }
}
