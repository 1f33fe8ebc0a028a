package quaronia.gui;

/**
 * Calls createGame on the target, printing any exception.
 * */
public class UpdateRunner implements Runnable {
   
   private final GuiManager target;
   
   /** ctor */
   public UpdateRunner(final GuiManager target) {
      this.target = target;
   }
   
   public void run() {
      try {
         target.createGame();
      }
      catch (final Exception ex) {
         ex.printStackTrace();
      }
   }
}
