package quaronia.display;

import quaronia.client.GameClient;

/**
 * Updates the game client.
 */
public class ClientUpdateTask extends DisplayPageTask {

     private final DisplayPage page5;

     public ClientUpdateTask(DisplayPage p) {
	super(p,89);
	page5=p;
     }

     public void run() {
		GameClient.getInstance().update();
     }

}
