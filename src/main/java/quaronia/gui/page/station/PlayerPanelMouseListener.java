/*
 * Attached to a PlayerPanel's action button, it selects that panel's ServerSettings entry in the
 * GameClient singleton on mouse release; presses and clicks do nothing.
 */
package quaronia.gui.page.station;

import quaronia.client.GameClient;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class PlayerPanelMouseListener extends MouseAdapter {
	private final PlayerPanel panel;

	public PlayerPanelMouseListener(PlayerPanel panel) {
		this.panel = panel;
	}
	
	public void mouseReleased(MouseEvent e)
	{
		GameClient.getInstance().selectPlayer(PlayerPanel.getPlayer(panel));
	}
}
