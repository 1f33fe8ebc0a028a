package quaronia.gui;

public class DisposeGuiGameTask implements Runnable {

	public DisposeGuiGameTask(GuiManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.disposeGame();
	}
	
	private final GuiManager manager;

}
