/*
 * Handles a choice on a shipyard warning popup: stores a flag from the popup's don't-show-again
 * box under settingKey, saves the settings, then reruns checkAndSave without force.
 */
package quaronia.gui.page.shipyard;

import quaronia.client.SettingsStore;
import quaronia.client.page.PopupListener;
import quaronia.gui.widget.WWarningPopup;

public class ShipyardPopupCallback extends PopupListener {
	public WWarningPopup popup;

	public String settingKey;

	private final ShipyardPage owner;

	public ShipyardPopupCallback(ShipyardPage owner) {
		this.owner = owner;
	}

	public void onSelect(String option) {
		if (popup == null) {
			return;
		}

		SettingsStore settings = SettingsStore.getInstance();

		boolean enabled = popup.isDontShowAgain();

		if (ShipyardPage.suppressDepth == 0) {
			// At depth 0 the stored flag is the opposite of the checkbox.
			enabled = !enabled;
		}

		settings.setFlag(settingKey, enabled);
		// Clearing popup makes any later selection return at the null check.
		popup = null;
		settings.saveProperties();

		ShipyardPage.checkAndSaveFor(owner, false);
	}
}
