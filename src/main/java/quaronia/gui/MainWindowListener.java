/*
 * Window listener for a JFrame that quits the game client when the window closes and reverses
 * minimising by putting the frame back into NORMAL state.
 */
package quaronia.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import quaronia.client.GameClient;

public class MainWindowListener extends WindowAdapter {
	
	public void windowClosing (WindowEvent e)
	{
		GameClient.quit();
	}
	
	public void windowIconified (WindowEvent e)
	{
		// The event's window is cast to JFrame, so attaching this to another window type throws
		// ClassCastException on iconify.
		JFrame window = (JFrame) e.getWindow();
		window.setState(JFrame.NORMAL);
	}
	
}
