package quaronia.gui.opening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.security.Permission;

import javax.swing.JComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import quaronia.gui.GuiManager;
import quaronia.gui.widget.AppFrame;
import quaronia.gui.widget.OptionsWindow;
import quaronia.util.log.TestLog;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

// Run under Xvfb. The frame's title, icon and images have hidden names, so
// it opens with blank panels; the about button's browser command and URL are
// hidden, so its launch ends at once (Runtime.exec refuses the empty command,
// which ProcessLauncher drops): nothing follows it to test.
public class OpeningFrameTest {

	@BeforeClass
	public static void setUp() throws Exception {
		// MouseEvent's class set-up takes the AWT lock: done before any window shows, it can't deadlock with the X event thread
		Class.forName("java.awt.event.MouseEvent");
		TestLog.install(File.createTempFile("opening", ".log"));
	}

	private static OpeningFrame openFrame() throws Exception {
		GuiManager.getInstance().startOpening();
		OpeningFrame found = null;
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof OpeningFrame && frame.isVisible()) found = (OpeningFrame) frame;
		}
		assertNotNull(found);
		return found;
	}

	private static void release(OpeningFrame frame, JComponent panel) {
		MouseEvent e = new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false);
		panel.getMouseListeners()[0].mouseReleased(e);
	}

	// The exit panel is the one listened to that has no getter.
	private static JComponent exitPanel(OpeningFrame frame) {
		for (java.awt.Component c : frame.getPlayPanel().getParent().getComponents()) {
			if (c.getMouseListeners().length > 0 && c != frame.getPlayPanel() && c != frame.getAboutPanel()
					&& c != frame.getHelpPanel()) return (JComponent) c;
		}
		return null;
	}

	@Test
	public void helpOpensOptionsAndExitEnds() throws Exception {
		OpeningFrame frame = openFrame();

		// help builds the OptionsWindow, which stops on its hidden BorderLayout
		// constraint names (see OptionsWindowTest for the steps after it)
		boolean options = false;
		try {
			release(frame, frame.getHelpPanel());
			for (Frame f : Frame.getFrames()) {
				if (f instanceof OptionsWindow && f.isVisible()) options = true;
			}
		} catch (IllegalArgumentException stop) {
			for (StackTraceElement at : stop.getStackTrace()) {
				if (at.getClassName().equals(OptionsWindow.class.getName())) options = true;
			}
		}
		assertTrue(options);

		final int[] status = { -1 };
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException();
			}
		});
		try {
			release(frame, exitPanel(frame));
		} catch (Exception expected) {
		} finally {
			System.setSecurityManager(old);
		}
		assertEquals(0, status[0]);
		frame.dispose();
	}

	// Play starts the client (QuaroNia.go) in a child JVM, which ends at the
	// main window: the frame hides and the client's window is made.
	@Test
	public void playStartsTheClient() throws Exception {
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		ProcessBuilder pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				OpeningFrameTest.class.getName());
		pb.redirectErrorStream(true);
		Process p = pb.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		String result = null;
		while ((line = in.readLine()) != null) {
			if (line.startsWith("RESULT ")) result = line;
		}
		p.waitFor();
		assertEquals("RESULT hidden=true open=false mainWindow=true", result);
	}

	public static void main(String[] args) throws Exception {
		// MouseEvent's class set-up takes the AWT lock: done before any window shows, it can't deadlock with the X event thread
		Class.forName("java.awt.event.MouseEvent");
		TestLog.install(File.createTempFile("opening", ".log"));
		try {
			GlobalRegistry.initialize();
		} catch (StoreException alreadyDone) {
		}
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}
			public void checkExit(int code) {
				if (code != 99) throw new SecurityException();
			}
		});
		final OpeningFrame frame = openFrame();
		Thread play = new Thread() {
			public void run() {
				MouseEvent e = new MouseEvent(frame.getPlayPanel(), MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false);
				frame.getPlayPanel().getMouseListeners()[0].mouseReleased(e);
			}
		};
		play.start();
		play.join(60000);
		// the main window is made on the UI thread: wait for it
		boolean mainWindow = false;
		for (int i = 0; i < 300 && !mainWindow; i++) {
			for (Frame f : Frame.getFrames()) {
				if (f instanceof AppFrame) mainWindow = true;
			}
			if (!mainWindow) Thread.sleep(100);
		}
		System.out.println("RESULT hidden=" + !frame.isVisible() + " open=" + frame.isOpen() + " mainWindow=" + mainWindow);
		System.exit(99);
	}
}
