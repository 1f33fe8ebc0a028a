package quaronia.gui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import org.junit.Test;

// Run under Xvfb. The window places its panels with BorderLayout constraints
// whose names are hidden (""), which BorderLayout refuses; the test window
// lays its content pane out in a grid so that the steps after it run. The
// settings file has a hidden name too: load finds nothing (defaults), and
// save writes the stored settings nowhere (the error is printed).
public class OptionsWindowTest {

	private static class TestWindow extends OptionsWindow {
		public Container getContentPane() {
			Container pane = super.getContentPane();
			if (pane.getLayout() instanceof BorderLayout) pane.setLayout(new GridLayout(0, 1));
			return pane;
		}
	}

	private static void collect(Container c, List found) {
		for (Component child : c.getComponents()) {
			if (child instanceof JRadioButton || child instanceof JCheckBox) found.add(child);
			if (child instanceof Container) collect((Container) child, found);
		}
	}

	private static void press(OptionsWindow w, JButton button) {
		for (MouseListener l : button.getMouseListeners()) {
			if (l instanceof MainMenuMouseHandler)
				l.mouseReleased(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
		}
	}

	@Test
	public void loadsChangesRevertsAndStores() throws Exception {
		// MouseEvent's class set-up takes the AWT lock: done before any window shows, it can't deadlock with the X event thread
		Class.forName("java.awt.event.MouseEvent");
		OptionsWindow w = new TestWindow();
		List boxes = new ArrayList();
		collect(w.getContentPane(), boxes);
		// language default/custom, sound on/off, music off/on, vsync, controls
		AbstractButton soundOn = (AbstractButton) boxes.get(2);
		AbstractButton soundOff = (AbstractButton) boxes.get(3);
		AbstractButton vsync = (AbstractButton) boxes.get(6);
		boolean sound = OptionsWindow.getOptions(w).isSoundEnabled();
		boolean sync = OptionsWindow.getOptions(w).isVsyncEnabled();
		assertEquals(sound, soundOn.isSelected());
		assertEquals(sync, vsync.isSelected());

		soundOff.setSelected(true);
		vsync.setSelected(!vsync.isSelected());
		press(w, OptionsWindow.getCancelButton(w));
		assertEquals(sound, soundOn.isSelected());
		assertEquals(sync, vsync.isSelected());

		soundOff.setSelected(true);
		assertTrue(OptionsWindow.getOptions(w).getProperties().isEmpty());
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
			press(w, OptionsWindow.getOkButton(w));
		} catch (SecurityException exited) {
		} finally {
			System.setSecurityManager(old);
		}
		assertFalse(OptionsWindow.getOptions(w).getProperties().isEmpty());
		assertEquals(0, status[0]);
		w.dispose();
	}
}
