/*
 * Runnable that reruns stopAudio for a given manager on the EDT.
 */
package quaronia.gui;

public class StopAudioTask implements Runnable {

	public StopAudioTask(GuiManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.stopAudio();
	}
	
	private final GuiManager manager;

}
