package quaronia.update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * ProgressExitListener
 * 
 * This utility class attaches to the progress window, and ends the process when
 * clicked.
 * 
 */
public class ProgressExitListener implements ActionListener {

	/**
	 * the window
	 */
	private final ProgressWindow frame;

	/**
	 * Constructor.
	 * 
	 */
	public ProgressExitListener(ProgressWindow frame) {
		super();
		this.frame = frame;
	}

	/**
	 * Perform the action.
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {

		int status = r("").equals(evt.getActionCommand()) ? 1 : 0;
		if (!UpdateWindow.shown) {
			if (status == 0) {
				return;
			}
			status = 0;
		}
		System.exit(status);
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
				key = 96;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 113;
				break;
			case 3:
				key = 97;
				break;
			default:
				key = 23;
			}
			chs[i] = (char) (chs[i] ^ key);
			i++;
		}
		return new String(chs);
	}
}
