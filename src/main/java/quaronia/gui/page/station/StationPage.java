/*
 * Serves as the page for the station frame: its params object is a StationPageListener bound to
 * this page, and it forwards server and player lists to the StationFrame it finds by a decoded
 * label.
 */
package quaronia.gui.page.station;

import quaronia.gui.GuiPlaceholder;
import quaronia.gui.page.Page;
import quaronia.server.config.EntryListRoot;
import quaronia.server.config.ItemListRoot;

public class StationPage extends Page {
	public GuiPlaceholder createPageParams() {
		return new StationPageListener(this);
	}
	
	public void showServers(EntryListRoot root)
	{
		// The cast assumes the component with this label is a StationFrame.
		StationFrame sf = (StationFrame)findByLabel(decrypt(""));
		sf.showServers(root);
	}
	
	public void showPlayers(ItemListRoot root)
	{
		StationFrame sf = (StationFrame)findByLabel(decrypt(""));
		sf.showPlayers(root);
	}

	/**
	 * Decodes labels by XOR with this class's own position-based key; applying it twice returns
	 * the input.
	 */
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		int i = 0;

		/* XOR each character with a repeating five-value key */
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 20;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 29;
				break;
			case 3:
				key = 24;
				break;
			default:
				key = 99;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}

		return new String(chars);
	}
}
