/*
 * Shows an error whose title and message come directly or from a Labeled's label and tooltip. Any
 * selection runs the stored callback, createModel wraps the current title and message in an
 * ErrorDetails, and refresh clears all three fields.
 */
package quaronia.client.page.error;

import quaronia.client.page.ClientPage;
import quaronia.client.page.ScreenBase;
import quaronia.util.Labeled;

/** Used to display various application errors */
public class ErrorPage extends ScreenBase {

  public static final String EMPTY_TEXT_1 = "";
  public static final String EMPTY_TEXT_2 = "";

  private Runnable callback;
  private String title;
  private String message;

  public ErrorPage(Labeled labeled, Runnable callback) {
    this(labeled.getLabel(), labeled.getTooltip(), callback);
  }

  public ErrorPage(String title, String message, Runnable callback) {
    this.title = title;
    this.message = message;
    this.callback = callback;
  }

  /** {@inheritDoc} */
  public void refresh() {
    callback = null;
    message = null;
    title = null;
  }

  public String getTitle() {
    return decode(EMPTY_TEXT_1);
  }

  /** {@inheritDoc} */
  public void handleSelect(String command) {
    // The command is ignored; the callback from construction runs, and it must be non-null, which
    // no longer holds once refresh() has run.
    callback.run();
  }

  public ClientPage createModel() {
    return new ErrorDetails(title, message);
  }

  /** Decodes an obfuscated string constant */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    int i = 0;
    // XORs character i with the key for i % 5, so index 4 falls to the default key, 106.
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 117;
          break;
        case 1:
          key = 23;
          break;
        case 2:
          key = 59;
          break;
        case 3:
          key = 121;
          break;
        default:
          key = 106;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars);
  }

}
