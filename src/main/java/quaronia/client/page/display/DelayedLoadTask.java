package quaronia.client.page.display;

/** Loads the page on its own thread after a 2.5 second delay */
public class DelayedLoadTask implements Runnable {

  private final LoadingPage page;

  public DelayedLoadTask(LoadingPage p) {
    page = p;
    Thread th = new Thread(this);
    th.setPriority(Thread.NORM_PRIORITY + 4);
    th.start();
  }

  public void run() {
    try {
      Thread.sleep(2500);
      page.load();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

}
