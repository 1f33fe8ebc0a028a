/*
 * Vehicle selection frame: accepting passes the selected config to the current page's
 * VehicleLoader, and cancelling tells the client to drop the selection and refresh the page.
 */
package quaronia.gui.widget;

import quaronia.client.GameClient;
import quaronia.client.page.selectvehicle.VehicleLoader;

public class WSelectVehicleFrame extends WSchemaAccess {

	public WSelectVehicleFrame() {
		super(decrypt(""), decrypt(""), decrypt(""));
	}

	public void onAccept() {
		// The current page must be a VehicleLoader or null, or the cast throws; when it is null, a
		// new loader is created.
		VehicleLoader vl = (VehicleLoader) GameClient.getInstance()
				.getCurrentPage();
		
		if (vl == null)
			vl = new VehicleLoader();

		vl.startLoad(this.getSelectedConfig());
	}

	public void onCancel() {
		GameClient client = GameClient.getInstance();
		
		client.cancelSelection();
		
		client.refreshPage();
	}

	public void onDisplay() {
		
	}
	
	/* XOR-decodes an obfuscated string literal. */
	private static String decrypt(String text) {
		// XORs each character with a key chosen by its index modulo 5, so the same call undoes
		// itself.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 92;
				break;
			case 1:
				key = 4;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 53;
				break;
			default:
				key = 73;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
