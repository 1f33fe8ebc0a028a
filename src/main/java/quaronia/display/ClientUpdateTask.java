package quaronia.display;

import quaronia.client.GameClient;

/**
 * Updates the game client.
 */
public class ClientUpdateTask extends DisplayPageTask {

     private final DisplayPage page;

     public ClientUpdateTask(DisplayPage p) {
	super(p,89);
	page=p;
     }

     public void run() {
		GameClient.getInstance().update();
     }

}
