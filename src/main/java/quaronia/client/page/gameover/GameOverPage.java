/*
 * Game-over screen built around one message. On entry it passes the message to the GUI's current
 * page frame, treated as a GameOverFrame, through loadScore; createModel wraps the same message in
 * a GameOverDetails, and any selection shows a new main menu page. refresh discards the message,
 * so later onEnter or createModel calls pass null.
 */
package quaronia.client.page.gameover;

import quaronia.client.GameClient;
import quaronia.client.page.ClientPage;
import quaronia.client.page.MainMenuPage;
import quaronia.client.page.ScreenBase;
import quaronia.gui.GuiManager;
import quaronia.gui.page.gameover.GameOverFrame;

/** Displays the game over screen */
public class GameOverPage extends ScreenBase {

  public static final String EMPTY_TEXT = "";
  public static final String EMPTY_TEXT_2 = "";

  private String message;
    
  public GameOverPage(final String message) {
    this.message = message;
  }

  /** {@inheritDoc} */
  public void refresh() {
    message = null;
  }

  public String getTitle() {
    return decode(EMPTY_TEXT);
  }

  /** {@inheritDoc} */
  public void onEnter() {
    // The page frame is cast to GameOverFrame, so it must be one when this screen is entered or a
    // ClassCastException is thrown.
    GuiManager gui = GuiManager.getInstance();
    ((GameOverFrame) gui.getPageFrame()).loadScore(message);
  }

  /** Returns to the main menu */
  public void handleSelect(final String id) {
    GameClient game = GameClient.getInstance();
    game.showPage(new MainMenuPage());
  }

  public int getMode() {
    return 1000;
  }

  public ClientPage createModel() {
    return new GameOverDetails(message);
  }

  /** Decodes an obfuscated string constant */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    int i = 0;
    // XORs character i with the key for i % 5, so index 3 uses 10.
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 6;
          break;
        case 1:
          key = 89;
          break;
        case 2:
          key = 48;
          break;
        case 3:
          key = 10;
          break;
        default:
          key = 88;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars);
  }

}
