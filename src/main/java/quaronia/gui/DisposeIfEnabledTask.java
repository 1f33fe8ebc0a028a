package quaronia.gui;

public class DisposeIfEnabledTask implements Runnable {

	public void run() {
		GuiManager refresh = GuiManager.refresh();
		boolean enabled = refresh.isEnabled();
		if (enabled) GuiManager.disposeOnEdt();
	}
	
}
