/*
 * Runnable that builds a fresh MainMenuPage and shows it through GameClient's showScreen.
 */
package quaronia.client;

import quaronia.client.page.MainMenuPage;

public class ShowHomePageTask implements Runnable {

	public void run() {
	    MainMenuPage root = new MainMenuPage();
		GameClient.getInstance().showScreen(root);
	}

}
