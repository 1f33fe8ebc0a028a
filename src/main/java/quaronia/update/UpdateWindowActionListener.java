package quaronia.update;

import quaronia.util.ProcessLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * UpdateWindowActionListener
 * 
 * This action listener responds to clicks on the buttons in the update
 * dialog.
 * 
 */
public class UpdateWindowActionListener implements ActionListener {

	/**
	 * the window who owns this listener
	 */
	private final UpdateWindow frame;

	/**
	 * Constructor.
	 * 
	 */
	public UpdateWindowActionListener(UpdateWindow frame) {
		super();
		this.frame = frame;
	}

	/**
	 * Apply the proper action for this clicked button.
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {

		boolean p = UpdateWindow.shown;

		// parse the action, and do the proper action based on that
		boolean b = r("").equals(evt.getActionCommand());

		if (!p) {
			// check for the exit action
			if (b) {
				System.exit(0);
				if (!p) {
					return;
				}
			}
			b = r("").equals(evt.getActionCommand());
		}

		if (!p) {
			if (!b) {
				return;
			}
			if (p) {
				frame.setVisible(false);
				return;
			}
			b = UpdateWindow.getInfo(frame).applyBackup();
		}

		/*
		 * if the backup update does not apply, open the given address and
		 * exit the program.
		 */
		if (!b) {
			ProcessLauncher.launch(r(""));
			System.exit(0);
			if (!p) {
				return;
			}
		}

		// do the backup update
		UpdateWindow.getUpdater(frame).doRestartOnBackup();
		frame.setVisible(false);
		return;
	}

	/**
	 * XOR-decodes the text with a five-value repeating key.
	 */
	private static String r(final String text) {
		char[] chs = text.toCharArray();
		final int len = chs.length;
		int i = 0;
		while (i < len) {
			int key;
			switch (i % 5) {
			case 0:
				key = 47;
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 20;
				break;
			case 3:
				key = 66;
				break;
			default:
				key = 65;
			}
			chs[i] = (char) (chs[i] ^ key);
			i++;
		}
		return new String(chs);
	}
}
