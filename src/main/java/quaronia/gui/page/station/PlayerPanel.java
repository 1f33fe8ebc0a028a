/*
 * Shows one ServerSettings entry as a bordered panel with a name label, a key/value info table, a
 * small status paragraph and an action button that starts hidden. The constructor first loads a
 * table layout that every instance shares, then builds the widgets in a fixed order. setBounds
 * places the children from the name label downward and sets the panel's own height to end just
 * below the info table. onSuccess and showActionButton hide the status paragraph and reveal the
 * button, while onFailure and showOfflineStatus grey the name and status. A mouse listener on the
 * button hands the entry to GameClient.
 */
package quaronia.gui.page.station;

import quaronia.gui.GuiManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.WidgetFactory;
import quaronia.gui.config.ConfigElement;
import quaronia.gui.config.ConfigRoot;
import quaronia.gui.config.ConfigSection;
import quaronia.gui.widget.CheckableState;
import quaronia.gui.widget.WAssembledButton;
import quaronia.gui.widget.WBorderPanel;
import quaronia.gui.widget.WLabel;
import quaronia.gui.widget.WParagraph;
import quaronia.gui.widget.WTable;
import quaronia.server.config.ServerSettings;
import quaronia.util.ping.PingListener;
import quaronia.data.DataPaths;

import java.io.File;
import java.io.FileInputStream;

import obrolia.resource.ResourceBase;

public class PlayerPanel extends WBorderPanel implements CheckableState, PingListener
{
	public static final int SMALL_WIDTH = 75;
	public static final int PARAGRAPH_WIDTH = 100;
	public static final int BUTTON_HEIGHT = 25;
	
	/**
	 * Shared by every PlayerPanel. It is set only after a successful load and stays null if
	 * loading fails, so each later constructor tries the load again.
	 */
	private static ConfigElement config;
	
	private ServerSettings player;
	
	private WLabel nameLabel;
	private WTable infoTable;
	
	private WParagraph statusParagraph;
	private WAssembledButton actionButton;
	
	/**
	 * loadConfig must run before buildInfoTable, which builds the table from config.
	 * buildStatusParagraph can call showOfflineStatus, which touches nameLabel and infoTable, so
	 * both must exist before it runs.
	 */
	public PlayerPanel(ServerSettings player)
	{
		this.player = player;
		loadConfig();

		buildInfoTable();
		buildNameLabel();
		
		buildStatusParagraph();
		buildActionButton();
		
		setBackgroundColor(GuiStyle.getHighlightColor());
		setOpaque(true);
	}
	
	private void buildNameLabel()
	{
		nameLabel = new WLabel(player.getTitle());
		nameLabel.setForeground(GuiStyle.getPaletteColor(3));
		add(nameLabel);
	}
	
	/**
	 * Reads a ConfigRoot from a file in the data directory and keeps the first tag of the first
	 * section. Any failure is printed and swallowed, such as a missing file, an empty entry or tag
	 * list, or a failed cast.
	 */
	private void loadConfig()
	{
		if(config != null) return;
		
		try
		{
			File file = new File(DataPaths.getDataDir(), decrypt(""));
			ConfigRoot root = ConfigRoot.load(new FileInputStream(file));
			config = (ConfigElement)((ConfigSection)root.getEntries().get(0)).getTags().get(0);
		}
		catch(Exception e)
		{
			System.err.println(decrypt(""));
			e.printStackTrace();
		}
	}
	
	/**
	 * If createTable or putValue throws, the exception is printed and swallowed, and infoTable
	 * stays null or partly filled. Later calls that write to the table would then fail.
	 */
	private void buildInfoTable()
	{
		try
		{
			infoTable = WidgetFactory.createTable(config);
			add(infoTable);
			
			infoTable.putValue(decrypt(""),
					player.getLabel());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The text depends on StationPageListener.bypassEvents. When it is set, one text is used with
	 * no colour change. Otherwise the text is coloured with palette entry 3 and chosen by whether
	 * player.getTag() equals a decoded constant, and a match also greys the panel.
	 */
	private void buildStatusParagraph()
	{
		boolean logged;
		
		logged = (StationPageListener.bypassEvents);

		statusParagraph = new WParagraph();
		statusParagraph.setFont(GuiStyle.getSmallFont());
		
		if(logged)
		{
			statusParagraph.setText(decrypt(""));
		}
		else
		{
			statusParagraph.setTextColor(GuiStyle.getPaletteColor(3));
			
			if(decrypt("").equals(player.getTag()))
			{
				statusParagraph.setText(decrypt(""));
				showOfflineStatus();
				
				if(logged)
				{
					statusParagraph.setText(decrypt(""));
				}
				
			}
			else
			{
				statusParagraph.setText(decrypt(""));
			}
		}
		
		add(statusParagraph);
	}
	
	/**
	 * Stays hidden until showActionButton or onSuccess reveals it. Releasing the mouse on it
	 * selects this panel's entry through PlayerPanelMouseListener.
	 */
	private void buildActionButton()
	{
		actionButton = new WAssembledButton(decrypt(""));
		actionButton.setVisible(false);
		actionButton.setStyle(1);
		actionButton.addMouseListener(new PlayerPanelMouseListener(this));
		add(actionButton);
	}
	
	/**
	 * x moves right by one and w shrinks by one before layout. h only centres the button; the
	 * panel's height comes from the info table. For example, with border 2, w 300 and h 100, w
	 * becomes 299, the right column starts at 299 - 102 = 197, and the button's y is (int)(50 -
	 * 12.5) = 37.
	 */
	public void setBounds(int x, int y, int w, int h) {
		final boolean bypass = StationPageListener.bypassEvents;
		x++;
		w--;
		
		int border = GuiStyle.getBorderWidth();
		
		nameLabel.fitToFont();
		nameLabel.setBounds(border, border, w - 2*border, nameLabel.getHeight());
		
		int infoX = border;
		int infoY = nameLabel.getY() + nameLabel.getHeight() + border;
		
		infoTable.setLocation(infoX, infoY);
		
		int svX = infoTable.getX() + infoTable.getWidth() + border;
		int svY = (border);
		
		// The right column is PARAGRAPH_WIDTH wide and ends one border from the right edge. The
		// status paragraph and the button share it, and only one of them is visible at a time.
		int panelX = w - (PARAGRAPH_WIDTH + border);
		
		statusParagraph.setBounds(panelX, svY, PARAGRAPH_WIDTH,
				statusParagraph.getHeight());

		actionButton.setBounds(panelX, (int)((h / 2.0f) - (BUTTON_HEIGHT / 2.0f)),
				PARAGRAPH_WIDTH, BUTTON_HEIGHT);
		
		super.setBounds(x, y, w, infoTable.getY() + infoTable.getHeight() + border);
		
		// When ResourceBase.enabled is set, the shared bypassEvents flag is flipped relative to
		// its value on entry. This changes how panels built later, and StationFrame, behave.
		if (ResourceBase.enabled) {
			StationPageListener.bypassEvents = !bypass;
		}
	}
	
	/**
	 * Part of CheckableState: this panel never reports itself as checked and ignores setChecked.
	 */
	public boolean isChecked() {
		return false;
	}
	
	public void setChecked(boolean checked) {
	}
	
	public void showActionButton()
	{
		statusParagraph.setVisible(false);
		actionButton.setVisible(true);
	}
	
	/**
	 * Writes the ping value, followed by a decoded suffix, into the info table. It then swaps the
	 * status paragraph for the button and asks GuiManager to schedule a refresh.
	 */
	public void onSuccess(String hostname, int port, long ping)
	{
		infoTable.putValue(decrypt(""), (ping + 
				decrypt("")));
		
		statusParagraph.setVisible(false);
		actionButton.setVisible(true);
		
		GuiManager.scheduleRefresh();
	}

	public void onFailure(String hostname, int port) {
		statusParagraph.setText(decrypt(""));
		
		showOfflineStatus();
		GuiManager.scheduleRefresh();
	}
	
	/**
	 * Greys the status and name using the border colour and overwrites one table row. infoTable
	 * and nameLabel must already be built.
	 */
	private void showOfflineStatus()
	{
		statusParagraph.setTextColor(GuiStyle.getBorderColor());
		nameLabel.setForeground(GuiStyle.getBorderColor());
		infoTable.putValue(decrypt(""), decrypt(""));
	}
	
	/**
	 * Replaces the status text and one table row but leaves the colours unchanged.
	 * StationFrame.showPlayers calls it for players with a non-empty item list.
	 */
	public void resetStatus()
	{
		statusParagraph.setText(decrypt(""));
		infoTable.putValue(decrypt(""), decrypt(""));
	}
	
	/**
	 * Package-private access to the entry, used by PlayerPanelMouseListener.
	 */
	static ServerSettings getPlayer(PlayerPanel pv)
	{
		return pv.player;
	}

	/**
	 * XOR is its own inverse, so applying this twice returns the input. The key depends on the
	 * position: for example, index 7 gives 7 % 5 = 2, so key 64 is used.
	 */
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		int i = 0;

		/* XOR each character with a repeating five-value key */
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 103;
				break;
			case 1:
				key = 82;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 82;
				break;
			default:
				key = 32;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}

		// toCharArray returns a new array, so the caller's string is never altered.
		return new String(chars);
	}
}
