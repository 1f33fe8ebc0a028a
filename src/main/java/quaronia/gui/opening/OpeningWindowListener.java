/*
 * Notifies GameClient once the opening frame has closed. Because the frame uses DISPOSE_ON_CLOSE,
 * windowClosed fires after disposal rather than on the close request itself.
 */
package quaronia.gui.opening;

import quaronia.client.GameClient;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class OpeningWindowListener extends WindowAdapter
{
	private final OpeningFrame owner;
	
	public OpeningWindowListener(OpeningFrame owner)
	{
		this.owner =  owner;
	}

	@Override
	public void windowClosed(WindowEvent e)
	{
		GameClient.onOpeningClosed();
	}
}
