package quaronia.display.controlpanel;

/**
 * Runs an engineering rebuild.
 */
public class EngineeringRunnable implements Runnable {

  private final Engineering engineering;

  /**
   * Constructor
   *  
   */
  public EngineeringRunnable(Engineering engineering) {
    this.engineering = engineering;
  }

  /** Triggers the rebuild, printing any failure */
  public void run() {
    try {
      Engineering.runRebuild(engineering);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
