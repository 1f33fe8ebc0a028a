/*
 * Binds the Y key; when run, it asks the shared GameClient instance to update.
 */
package quaronia.display;

import quaronia.client.GameClient;

import java.awt.event.KeyEvent;

/**
 * Updates the game client.
 */
public class ClientUpdateTask extends DisplayPageTask {

     private final DisplayPage page;

     public ClientUpdateTask(DisplayPage p) {
	super(p,KeyEvent.VK_Y);
	page=p;
     }

     /**
      * Runs after DisplayPageTask.onStart hands this task to the page's runLater.
      */
     public void run() {
		GameClient.getInstance().update();
     }

}
