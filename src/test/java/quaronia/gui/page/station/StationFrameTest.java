package quaronia.gui.page.station;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

import quaronia.client.GameClient;
import quaronia.client.page.station.StationPage;
import quaronia.gui.widget.WTab;
import quaronia.gui.widget.WTabPane;
import quaronia.util.log.TestLog;

// Run under Xvfb. The station page's keys and the tab titles are hidden (all
// ""), so the page's comparison of a key can't be passed: the first key, back
// to the main menu, is taken for any tab. What the choice hands the page is
// followed here; the fetch of the list after it is in GameClientTest.
public class StationFrameTest {

	private static WTabPane tabs(StationFrame frame) {
		for (Component c : frame.getComponents())
			if (c instanceof WTabPane) return (WTabPane) c;
		return null;
	}

	@Test
	public void choosingATabHandsItsTitleToTheStationPage() throws Exception {
		TestLog.install(File.createTempFile("station", ".log"));
		final BlockingQueue chosen = new ArrayBlockingQueue(1);
		final StationPage page = new StationPage() {
			public void handleSelect(String key) {
				chosen.add(key);
			}
		};
		final StationFrame[] frame = new StationFrame[1];
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					frame[0] = new StationFrame();
					frame[0].clear();
					// the GUI page is loaded by its hidden title: that stops, the screen is set
					GameClient.getInstance().showScreen(page);
				}
			});
		} catch (InvocationTargetException stopInGui) {
		}
		WTab second = null;
		for (Component c : tabs(frame[0]).getComponents())
			if (c instanceof WTab) second = (WTab) c;
		// the tab released, as the window hands it a mouse release
		final MouseEvent release = new MouseEvent(second, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				release.getComponent().getMouseListeners()[0].mouseReleased(release);
			}
		});
		assertEquals(second.getText(), chosen.poll(5, TimeUnit.SECONDS));
	}
}
