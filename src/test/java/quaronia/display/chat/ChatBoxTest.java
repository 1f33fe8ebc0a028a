package quaronia.display.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import quaronia.display.event.KeyEventHandler;
import quaronia.gui.MainWindow2;
import quaronia.gui.widget.WTextField;
import quaronia.util.log.TestLog;

// Run under Xvfb. Keys reach the chat box the way the main window routes
// them: the window's one key listener, which showInput makes the chat box's.
// The line typed is taken from the field on Enter and handed on; it cannot
// be sent: the chat-command prefix is hidden (""), so every line starts with
// it and is taken as a command, and the broadcast message itself names its
// handler class by a hidden name (ChatBroadcastHandler.sendMessage).
public class ChatBoxTest {

	// a key pressed in the main window (its EventDispatcher hands it on so)
	private static void type(int code, char c) throws Exception {
		final KeyEvent e = new KeyEvent(new JLabel(), KeyEvent.KEY_PRESSED, 0, 0, code, c);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				MainWindow2.getInstance().dispatchKeyEvent(e);
			}
		});
	}

	@Test
	public void typedLineIsTakenOnEnterAndKeysGoBack() throws Exception {
		TestLog.install(File.createTempFile("chat", ".log"));
		final KeyEventHandler display = new KeyEventHandler();
		final ChatBox[] box = new ChatBox[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				box[0] = new ChatBox(display);
				box[0].setBounds(0, 0, 425, 150);
				box[0].showInput();
			}
		});
		final WTextField field = ChatBox.getInputField(box[0]);
		assertTrue(field.isVisible());
		type(KeyEvent.VK_H, 'h');
		type(KeyEvent.VK_I, 'i');
		assertEquals("hi", field.getText());

		type(KeyEvent.VK_ENTER, '\n');
		assertEquals("", field.getText());
		assertFalse(field.isVisible());
		// the keys go back to the display's key handler
		type(KeyEvent.VK_X, 'x');
		assertEquals("", field.getText());
	}
}
