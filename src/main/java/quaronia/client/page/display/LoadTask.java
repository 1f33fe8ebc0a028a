/*
 * Wraps a LoadingPage as a Runnable so its load() can be queued, printing any exception it throws.
 */
package quaronia.client.page.display;

/** Runs LoadingPage.load() and prints any failure */
public class LoadTask implements Runnable {

  private final LoadingPage page;

  public LoadTask(LoadingPage p) {
    page = p;
  }

  public void run() {
    try {
      page.load();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

}
