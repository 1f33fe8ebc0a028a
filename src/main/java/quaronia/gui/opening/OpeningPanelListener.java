/*
 * Handles mouse releases on the opening window's image panels. It matches the event source against
 * each of the owner frame's panels in turn and runs that panel's action. Clicks are ignored once
 * the frame reports it is no longer open.
 */
package quaronia.gui.opening;

import quaronia.gui.widget.OptionsWindow;
import quaronia.gui.widget.WImagePanel;
import quaronia.util.ProcessLauncher;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class OpeningPanelListener extends MouseAdapter
{
	private final OpeningFrame owner;
	
	public OpeningPanelListener(OpeningFrame owner)
	{
		this.owner = owner;
	}
	
	
	@Override
	public void mouseReleased(MouseEvent e)
	{
		
		if(!owner.isOpen())
			return;
		
		Object source = e.getSource();
		WImagePanel panel = owner.getPlayPanel();
		// The checks run in the order play, options, about, help. Any source that matches none of
		// them, such as the exit panel, ends the process with status 0.
		if(source == panel)
		{
			owner.startGame();
			return;
		}
		source = e.getSource();
		panel = owner.getOptionsPanel();
		if(source == panel)
		{
			System.err.println(decode(""));
			return;
		}
		source = e.getSource();
		panel = owner.getAboutPanel();
		if(source == panel)
		{
			ProcessLauncher.launch(decode(""));
			return;
		}
		source = e.getSource();
		panel = owner.getHelpPanel();
		if(source == panel)
		{
			// Opens an OptionsWindow and hides the opening frame without disposing it.
			new OptionsWindow().setVisible(true);
			owner.setVisible(false);
		} else
		{
			System.exit(0);
		}
		
	}

	// Decodes an obfuscated string literal by XOR with a five-value key cycle.
	private static String decode(String s)
	{
		char[] data = s.toCharArray();
		int i = 0;
		while (i < data.length)
		{
			int key;
			switch(i % 5)
			{
				case 0: key = 91; break;
				case 1: key = 66; break;
				case 2: key = 97; break;
				case 3: key = 119; break;
				default: key = 104;
			}
			data[i] ^= key;
			i++;
		}
		return new String(data);
	}
}
