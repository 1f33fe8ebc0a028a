/*
 * Drives the screen between the main menu and vehicle selection: show() clears the display, shows
 * the destroyed overlay and starts a DelayedLoadTask, while onEnter() calls load() directly.
 * load() defers itself through a LoadTask while the client is not ready, throws when there is
 * neither a connection nor a saved login, and otherwise shows screen 21, installs a VehicleLoader
 * as the handler and starts the game display. Selection commands other than the return command go
 * to that handler until refresh() or reset() clears it.
 */
package quaronia.client.page.display;

import quaronia.client.GameClient;
import quaronia.client.page.MainMenuPage;
import quaronia.client.page.Page2;
import quaronia.client.page.ScreenBase;
import quaronia.client.page.selectvehicle.VehicleLoader;
import quaronia.display.DisplayPage;

/** Controls the screen between the main menu and the vehicle selection screen */
public class LoadingPage extends ScreenBase {

  public static final String PLACEHOLDER_TEXT = "";
  public static final String RETURN_COMMAND = "";

  /**
   * Null until load() reaches its last branch; handleSelect forwards commands to it only while it
   * is set.
   */
  private Page2 handler;

  /** Returns the page title */
  public String getTitle() {
    return decode(LoadingPage.PLACEHOLDER_TEXT);
  }

  /** {@inheritDoc} */
  public Page2 getModel() {
    return handler;
  }

  /** {@inheritDoc} */
  public void refresh() {
    // The handler gets its onShow call before being dropped, so a second refresh in a row does
    // nothing.
    if (handler != null) {
      handler.onShow();
    }
    handler = null;
  }

  /** {@inheritDoc} */
  public void handleSelect(String command) {
    if (decode(LoadingPage.RETURN_COMMAND).equals(command)) {
      GameClient game = GameClient.getInstance();
      game.leaveGame();
      game.showPage(new MainMenuPage());
    } else {
      if (handler != null) {
        handler.select(command);
      }
    }
  }

  /** {@inheritDoc} */
  public void onEnter() {
    GameClient.getInstance();
    try {
      load();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public int getMode() {
    return 20;
  }
  
  public void load() throws Exception {
    GameClient game = GameClient.getInstance();
    if (!game.isReady()) {
      // The LoadTask calls this same load() again, so readiness, connection and saved login are
      // all checked anew on that call.
      game.runWhenReady(new LoadTask(this));
    } else if (!GameClient.isConnected() && !GameClient.hasSavedLogin()) {
      throw new Exception(decode(LoadingPage.PLACEHOLDER_TEXT));
    } else {
      game.showScreen(21);
      handler = new VehicleLoader();
      DisplayPage.getInstance().startGame();
    }
  }
    
  public void reset() {
    handler = null;
    DisplayPage.getInstance().hideVehicleSelection();
  }

  public void show() {
    DisplayPage.getInstance().hideAll();
    DisplayPage.getInstance().showDestroyedOverlay();
    new DelayedLoadTask(this);
  }

  /** Decodes an obfuscated string constant */
  private static String decode(String s) {
    // Each character is XORed with a key picked by its index modulo 5, so index 7 uses the case 2
    // key, 4.
    char[] chars = s.toCharArray();
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 3;
          break;
        case 1:
          key = 82;
          break;
        case 2:
          key = 4;
          break;
        case 3:
          key = 64;
          break;
        default:
          key = 43;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars);
  }
    
}
