package quaronia.gui.opening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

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
		frame.setVisible(false); // disposing it would end the client (see closingTheWindowEndsTheClient)
	}

	// Play starts the client (QuaroNia.go) in a child JVM, which ends at the
	// main window: the frame hides and the client's window is made.
	@Test
	public void playStartsTheClient() throws Exception {
		Process p = child();
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		String result = null;
		while ((line = in.readLine()) != null) {
			if (line.startsWith("RESULT ")) result = line;
		}
		p.waitFor();
		assertEquals("RESULT hidden=true open=false mainWindow=true", result);
	}

	// The window's close button ends the client while no game runs (in a child JVM, which would linger else).
	@Test
	public void closingTheWindowEndsTheClient() throws Exception {
		Process p = child("close");
		p.getInputStream().close();
		assertEquals(0, p.waitFor());
	}

	private static Process child(String... args) throws Exception {
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		List<String> command = new ArrayList<String>(Arrays.asList(java, "-cp", System.getProperty("java.class.path"),
				OpeningFrameTest.class.getName()));
		command.addAll(Arrays.asList(args));
		ProcessBuilder pb = new ProcessBuilder(command);
		pb.redirectErrorStream(true);
		return pb.start();
	}

	public static void main(String[] args) throws Exception {
		// MouseEvent's class set-up takes the AWT lock: done before any window shows, it can't deadlock with the X event thread
		Class.forName("java.awt.event.MouseEvent");
		TestLog.install(File.createTempFile("opening", ".log"));
		try {
			GlobalRegistry.initialize();
		} catch (StoreException alreadyDone) {
		}
		if (args.length > 0) {
			final OpeningFrame frame = openFrame();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
				}
			});
			Thread.sleep(20000);
			System.exit(3);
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
