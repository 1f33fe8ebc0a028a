/*
 * Declares the progress page type, which adds only the static redrawCount used by ProgressFrame.
 */
package quaronia.gui.page.progress;

import quaronia.gui.page.Page;

public class ProgressPage extends Page {
	public static int redrawCount = 0;
}
