/*
 * Holds an error title and message and exposes them through Labeled, title as label and message as
 * tooltip, the pair that ErrorPage's Labeled constructor reads.
 */
package quaronia.client.page.error;

import quaronia.client.page.ClientPage;
import quaronia.util.Labeled;

/** Wraps the details of an ErrorPage */
public class ErrorDetails extends ClientPage implements Labeled {

  private String title;
  private String message;

  public ErrorDetails(String title, String message) {
    setTitle(title);
    setMessage(message);
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /** {@inheritDoc} */
  public String getLabel() {
    return title;
  }
    
  public void setMessage(String message) {
    this.message = message;
  }

  /** {@inheritDoc} */
  public String getTooltip() {
    return message;
  }
}
