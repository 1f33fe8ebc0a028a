/*
 * Attached to a ServerPanel's action button, it selects that panel's ServerSettings2 server in the
 * GameClient singleton on mouse release; presses and clicks do nothing.
 */
package quaronia.gui.page.station;

import quaronia.client.GameClient;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ServerPanelMouseListener extends MouseAdapter {
	private final ServerPanel panel;

	public ServerPanelMouseListener(ServerPanel panel) {
		this.panel = panel;
	}
	
	public void mouseReleased(MouseEvent e)
	{
		GameClient.getInstance().selectServer(ServerPanel.getServer(panel));
	}
}
