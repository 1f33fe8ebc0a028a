/*
 * Station menu page that maps a selected key to an action: back to the main menu, load ship
 * entries or load station items. Both load paths show a progress view fed by a TextPair and fetch
 * data from the client. They then cast the client's listener to StationPageListener and forward
 * the result, hiding the view only when nothing was thrown.
 */
package quaronia.client.page.station;

import quaronia.client.GameClient;
import quaronia.client.page.MainMenuPage;
import quaronia.client.page.ScreenBase;
import quaronia.gui.page.station.StationPageListener;
import quaronia.server.config.EntryListRoot;
import quaronia.server.config.ItemListRoot;
import quaronia.util.NamedValue;
import quaronia.util.TextPair;

import obrolia.resource.ResourceBase;

/**
 * The station page leads back to the main menu or opens the
 * ship configuration or the station configuration.
 */
public class StationPage extends ScreenBase {
	
	public static final String KEY = "";

	
	/**
	 * Shared static switch read by handleSelect; while it is zero, each matched key returns right
	 * after its action.
	 */
	public static int enabled;
	

	public String getTitle() {
		return decode("");
	}
	
	public void handleSelect(String key) {
		int flag = enabled;
		GameClient client = GameClient.getInstance();
		
		// Keys are tested in a fixed order. With enabled at zero, a match runs its action and
		// returns, so at most one action runs per call. When enabled is non-zero, only this first
		// comparison reaches the final test, so this key opens the station configuration.
		boolean matches = decode("").equals(key);
		if(flag == 0) {
			if(matches) {
				client.showPage(new MainMenuPage());
				if(flag == 0) {
					return;
				}
				ResourceBase.enabled = !ResourceBase.enabled;
			}
			matches = decode("").equals(key);
		}
		
		if(flag == 0) {
			if(matches) {
				openShipConfig();
				if(flag == 0) {
					return;
				}
			}
			matches = decode("").equals(key);
		}
		
		if(matches) {
			openStationConfig();
		}
	}


	public void refresh() {
		//nothing
	}
	
	
	private void openShipConfig() {
		GameClient client = GameClient.getInstance();
		NamedValue provider = new TextPair();
		provider.setName(decode(""));
		provider.setValue(decode(""));
		
		client.showProgress(provider, null);
		try {
			EntryListRoot entries = client.loadEntries();

			provider.setValue(decode(""));
			// If getListener returns any other type, the cast throws ClassCastException, which the
			// generic catch wraps and reports.
			StationPageListener listener = (StationPageListener)client.getListener();
			listener.forwardConfig(entries);
		}
		catch(quaronia.util.WrappedException ex) {
			// Both failure paths return before hideLoading, leaving the loading view to the error
			// reporting.
			client.reportError(ex, null);
			return;
		}
		catch(Exception e) {
			e.printStackTrace();
			client.reportError(new quaronia.util.WrappedException(e), null);
			return;
		}
		
		client.hideLoading();
	}
	
	private void openStationConfig() {
		GameClient client = GameClient.getInstance();
		NamedValue provider = new TextPair();
		provider.setName(decode(""));
		provider.setValue(decode(""));
		
		client.showProgress(provider, null);
		try {
			// Works like openShipConfig, but loads the item list and forwards it as settings; a
			// WrappedException is printed before it is reported.
			ItemListRoot list = client.loadItems();
			
			provider.setValue(decode(""));
			StationPageListener listener = (StationPageListener)client.getListener();
			listener.forwardSettings(list);
		}
		catch(quaronia.util.WrappedException ex) {
			ex.printStackTrace();
			client.reportError(ex, null);
			return;
		}
		catch(Exception e) {
			e.printStackTrace();
			client.reportError(new quaronia.util.WrappedException(e), null);
			return;
		}
		
		client.hideLoading();
	}
	
	// reverses the XOR masking of the embedded texts
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch(i % 5) {
				case 0: mask = 86; break;
				case 1: mask = 86; break;
				case 2: mask = 49; break;
				case 3: mask = 24; break;
				default: mask = 41; break;
			}
			chars[i] = (char)(chars[i] ^ mask);
			i++;
		}
		return new String(chars);
	}

}
