/*
 * A mouse listener that, on each button release, sends one fixed message through the shared game
 * client instance. The message text comes from the private decode routine, which XORs every
 * character of its input with one of five fixed keys, chosen in a repeating cycle.
 */
package quaronia.display.controlpanel;

import quaronia.client.GameClient;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends a fixed message to the game client on mouse release.
 */
public class ClientMessageListener extends MouseAdapter {

  /** Sends the message when the mouse is released */
  public void mouseReleased(MouseEvent event) {
    GameClient.getInstance().send(decode(""));
  }

  /** XOR-decodes an obfuscated string literal. */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    int length = chars.length;
    int index = 0;
    int check;
    if (length == 1) {
      check = 0;
    } else {
      check = 1;
    }
    while (true) {
      if (check != 0) {
        if (index >= length) {
          return new String(chars);
        }
        check = 0;
        continue;
      }
      char[] target = chars;
      int position = index;
      while (true) {
        char ch = target[position];
        int key;
        // The key repeats every five positions: position 7 gives 7 % 5 = 2 and uses the third key.
        // XOR is its own inverse, so running the same keys over the result again restores the
        // input.
        switch (index % 5) {
          case 0:
            key = 111;
            break;
          case 1:
            key = 114;
            break;
          case 2:
            key = 57;
            break;
          case 3:
            key = 15;
            break;
          default:
            key = 11;
            break;
        }
        target[position] = (char) (ch ^ key);
        index++;
        if (length != 0) {
          check = 1;
          break;
        }
        target = chars;
        position = length;
      }
    }
  }
}
