/*
 * Carries a game-over message for GameOverPage.createModel, exposing a fixed decoded title as the
 * Labeled label and the message as the tooltip.
 */
package quaronia.client.page.gameover;

import quaronia.client.page.ClientPage;
import quaronia.util.Labeled;

/** Wraps the details of a GameOverPage */
public class GameOverDetails extends ClientPage implements Labeled {

  private String title;
  private String message;
    
  public GameOverDetails(final String message) {
    // The title never comes from the caller; only the message differs between instances, though
    // both setters can change them later.
    setTitle(decode(""));
    setMessage(message);
  }

  public void setTitle(final String title) {
    this.title = title;
  }

  /** {@inheritDoc} */
  public String getLabel() {
    return title;
  }

  public void setMessage(final String message) {
    this.message = message;
  }

  /** {@inheritDoc} */
  public String getTooltip() {
    return message;
  }

  /** Decodes an obfuscated string constant */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    int i = 0;
    // Character i takes the key for i % 5, so at index 6 the case 1 key, 99, applies.
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 62;
          break;
        case 1:
          key = 99;
          break;
        case 2:
          key = 92;
          break;
        case 3:
          key = 30;
          break;
        default:
          key = 8;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars);
  }
}
