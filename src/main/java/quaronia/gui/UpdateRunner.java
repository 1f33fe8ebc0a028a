package quaronia.gui;

/**
 * Calls createSplashScreen on the target, printing any exception.
 * */
public class UpdateRunner implements Runnable {
   
   private final GuiManager target;
   
   /** ctor */
   public UpdateRunner(final GuiManager target) {
      this.target = target;
   }
   
   public void run() {
      try {
         target.createSplashScreen();
      }
      catch (final Exception ex) {
         ex.printStackTrace();
      }
   }
}
