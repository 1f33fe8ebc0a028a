/*
 * Reads a vehicle's configuration text from the data directory, hands it to the game client and
 * handles keys chosen on the loading view. startLoad posts a VehicleSelectTask to the client, and
 * that task calls loadVehicle. loadVehicle shows a loading view, reads the file and passes its
 * text to loadConfig. It hides the view only on success. The static pending counter is shared with
 * the task classes and changes how lookups and keys are handled.
 */
package quaronia.client.page.selectvehicle;

import quaronia.client.GameClient;
import quaronia.client.page.Page2;
import quaronia.config.BattleSettings;
import quaronia.data.DataPaths2;
import quaronia.util.FileUtil;
import quaronia.util.TextPair;
import quaronia.util.WrappedException;

import java.io.File;

public class VehicleLoader extends Page2 {
	
	public static final String vehicleDir= DataPaths2.getDataDir()+decode("");
		
	public void startLoad(BattleSettings vehicle) {
		GameClient client = GameClient.getInstance();
		client.post(new VehicleSelectTask(this, vehicle));
	}
	
	/**
	 * @see VehicleSelectTask
	 */
	public void loadVehicle(BattleSettings vehicle) {
		GameClient client = GameClient.getInstance();

		TextPair textProvider = new TextPair();
		client.showLoading(textProvider);
		
		
		try {
			String baseConfigString = readVehicleFile(vehicle);
			
			client.loadConfig(baseConfigString, textProvider);
			client.hideLoading();
			
		}
		catch(WrappedException ex) {
			client.reportError(ex, this);
		}
		catch(Exception ex) {
			client.reportException(ex);
		}
	}
	
	private String readVehicleFile(BattleSettings vehicle) throws WrappedException {
		try {
			
			File probeFile = new File(DataPaths2.getDataDir(), vehicle.getTitle());
			if(pending == 0 && !probeFile.exists()) {
				throw new WrappedException(decode("")+vehicle.getTitle());
			}

			return FileUtil.readText(probeFile);
		}
		catch(Exception ex) {
			// The missing-file exception thrown above is also caught here, so callers always get a
			// message built from getName rather than getTitle.
			throw new WrappedException(decode("")+vehicle.getName());
		}
	}
	
	
	public void onSelect(String key) {
		int flag = pending;
		GameClient client = GameClient.getInstance();
		
		boolean matches = decode("").equals(key);
		// While pending is zero, a match on the first key only hides the loading view and returns.
		// Otherwise the second key is compared, and a match hides the view, resets it and opens
		// the display.
		if(flag == 0) {
			if(matches) {
				client.hideLoading();
				if(flag == 0) {
					return;
				}
			}
			matches = decode("").equals(key);
		}

		if(matches) {
			client.hideLoading();
			client.resetView();
			client.openDisplay();
		}
	}
	
	// reverses the XOR masking of the embedded texts
	private static String decode(String text) {
		// XOR with a mask chosen by index modulo 5 is its own inverse, so masking a string twice
		// with the same cycle gives back the input.
		char[] chars = text.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch(i % 5) {
				case 0: mask = 35; break;
				case 1: mask = 22; break;
				case 2: mask = 96; break;
				case 3: mask = 96; break;
				default: mask = 53; break;
			}
			chars[i] = (char)(chars[i] ^ mask);
			i++;
		}
		return new String(chars);
	}
	
public static int pending;


}
