package quaronia.gui;

public class DisposeOnEdtTask implements Runnable {

	@Override
	public void run() {
		try {
			GuiManager.refresh();
			GuiManager.disposeOnEdt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
