package quaronia.gui;

public class ClosePopupTask implements Runnable {

	@Override
	public void run() {
		GuiManager refresh = GuiManager.refresh();
		refresh.closePopupAsync();
	}
	
}
