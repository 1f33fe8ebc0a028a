/*
 * Shows one ServerSettings2 server as a bordered panel with a name label, an info table, a
 * scrollable list of its children, a status paragraph and an action button that starts hidden. The
 * constructor loads a table layout that every instance shares and fills the table with the
 * version, the child count beside getSecondaryInt(), and a duration. setBounds puts the info table
 * on the left, the children list beside it and the status/button column at the right edge, and it
 * may toggle ResourceBase.enabled. StationFrame passes the panel to HostPinger as its
 * PingListener, so ping results arrive through onSuccess and onFailure.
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
import quaronia.gui.widget.WScrollPane;
import quaronia.gui.widget.WTable;
import quaronia.server.config.ConfigElement2;
import quaronia.server.config.ServerSettings2;
import quaronia.util.ping.PingListener;
import quaronia.data.DataPaths;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import obrolia.resource.ResourceBase;

public class ServerPanel extends WBorderPanel implements CheckableState, PingListener
{
	public static final int LIST_WIDTH = 75;
	public static final int ITEM_WIDTH = 75;
	public static final int BUTTON_HEIGHT = 25;
	/**
	 * Shared by every ServerPanel and set only on a successful load, so a failed load is retried
	 * by the next constructor.
	 */
	private static ConfigElement config;
	
	private ServerSettings2 server;
	
	private WLabel nameLabel;
	private WTable infoTable;
	
	private WScrollPane playerScroll;
	private WLabel playersLabel;
	
	private WParagraph statusParagraph;
	private WAssembledButton actionButton;
	
	/**
	 * buildStatusParagraph can call resetStatus, which uses nameLabel and infoTable, so the table
	 * and label must be built before it.
	 */
	public ServerPanel(ServerSettings2 server)
	{
		this.server = server;
		loadConfig();
		
		buildInfoTable();
		buildNameLabel();
		buildPlayerList();
		
		buildStatusParagraph();
		buildActionButton();
		
		setBackgroundColor(GuiStyle.getHighlightColor());
		setOpaque(true);
	}
	
	private void buildNameLabel()
	{
		nameLabel = new WLabel(server.getName());
		nameLabel.setForeground(GuiStyle.getPaletteColor(3));
		add(nameLabel);
	}
	
	/**
	 * Loads the first tag of the first section from a file in the data directory. Any exception is
	 * printed and swallowed, leaving config null.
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
	 * Any exception is printed and swallowed, so the table may be null or hold only some of its
	 * rows.
	 */
	private void buildInfoTable()
	{
		try
		{
			infoTable = WidgetFactory.createTable(config);
			add(infoTable);
			
			infoTable.putValue(decrypt(""), server.getVersion());
			
			// This row pairs the child count with getSecondaryInt(), the same two values
			// StationFrame compares to treat a server as full.
			int value = server.getChildren().size();
			infoTable.putValue(decrypt(""),
					(value + "" + server.getSecondaryInt()));
			
			// Integer division drops the remainder: 150000 / 60000 gives 2.
			long minutes = server.getSecondaryLong() / 60000L;
			infoTable.putValue(decrypt(""),
					(minutes + decrypt("")));
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Each child's attribute value goes on its own line of a small-font paragraph inside the
	 * scroll pane and is also echoed to stderr. While bypassEvents is set, the loop stops after
	 * the first child.
	 */
	private void buildPlayerList()
	{
		playerScroll = new WScrollPane();
		StringBuffer buffer = new StringBuffer();
		
		for(ConfigElement2 item : (List<ConfigElement2>) server.getChildren())
		{
			buffer.append(item.getAttributeValue());
			buffer.append("\n");
			
			System.err.println((decrypt("") +
					item.getAttributeValue()));
			
			if(StationPageListener.bypassEvents)
			{
				break;
			}
		}
		
		WParagraph paragraph = new WParagraph();
		paragraph.setFont(GuiStyle.getSmallFont());
		paragraph.setText(buffer.toString());
		playerScroll.setView(paragraph);
		add(playerScroll);
		
		// fitToFont sets the label's height, which setBounds reads to place the scroll pane under
		// it.
		playersLabel = new WLabel(decrypt(""));
		playersLabel.setFont(GuiStyle.getSmallFont());
		playersLabel.fitToFont();
		add(playersLabel);
	}
	
	/**
	 * Follows the same pattern as PlayerPanel but compares a decoded constant with
	 * server.getOwner(). On a match it greys the panel through resetStatus.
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
			
			if(decrypt("").equals(server.getOwner()))
			{
				statusParagraph.setText(decrypt(""));
				resetStatus();
				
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
	 * Hidden until onSuccess reveals it. On mouse release it selects this server through
	 * ServerPanelMouseListener.
	 */
	private void buildActionButton()
	{
		actionButton = new WAssembledButton(decrypt(""));
		actionButton.setVisible(false);
		actionButton.setStyle(1);
		actionButton.addMouseListener(new ServerPanelMouseListener(this));
		add(actionButton);
	}
	
	/**
	 * For example, with border 2, w 300, h 100, a 20-pixel name label and a 12-pixel players
	 * label: w becomes 299, the table sits at y 24, the scroll pane starts at y 16 with height 100
	 * - 18 = 82, and panelX is 299 - 77 = 222.
	 */
	public void setBounds(int x, int y, int w, int h) {
		final boolean bypass = StationPageListener.bypassEvents;
		x++;
		w--;
		
		int border = GuiStyle.getBorderWidth();
		
		nameLabel.fitToFont();
		nameLabel.setBounds(border, border, w - (border + border), nameLabel.getHeight());
		
		int infoX = border;
		int infoY = (nameLabel.getY() + nameLabel.getHeight() + border);
		
		infoTable.setLocation(infoX, infoY);
		
		int svX = (infoTable.getX() + infoTable.getWidth() + border);
		int svY = (border);
		
		playersLabel.setBounds(svX, svY, LIST_WIDTH, playersLabel.getHeight());
		
		int slX = svX;
		int slY = (playersLabel.getY() + playersLabel.getHeight() + border);
		
		playerScroll.setBounds(slX, slY, LIST_WIDTH, h - (slY + border));
		
		int panelX = w - (LIST_WIDTH + border);
		System.err.println((decrypt("")) + panelX);
		
		statusParagraph.setBounds(panelX, slY, LIST_WIDTH,
				statusParagraph.getHeight());

		actionButton.setBounds(panelX, (int)((h / 2.0f) - (BUTTON_HEIGHT / 2.0f)),
				LIST_WIDTH, BUTTON_HEIGHT);
		
		super.setBounds(x, y, w, (infoTable.getY() + infoTable.getHeight() + border));
		
		// If bypassEvents was set on entry, ResourceBase.enabled is flipped. That is the flag
		// PlayerPanel.setBounds checks before it flips bypassEvents.
		if (bypass) {
			ResourceBase.enabled = !ResourceBase.enabled;
		}
	}	
	
	public boolean isChecked() {
		return false;
	}
	
	public void setChecked(boolean checked) {
	}
	
	/**
	 * Puts the ping value with a decoded suffix into the table, swaps the status paragraph for the
	 * button and schedules a refresh.
	 */
	public void onSuccess(String hostname, int port, long ping)
	{
		infoTable.putValue(decrypt(""), 
				(String.valueOf(ping) + 
				decrypt("")));
		
		statusParagraph.setVisible(false);
		actionButton.setVisible(true);
		
		GuiManager.scheduleRefresh();
	}

	/**
	 * Sets the failure text, then greys the panel through resetStatus.
	 */
	public void onFailure(String hostname, int port) {
		statusParagraph.setText(decrypt(""));
		
		resetStatus();
		GuiManager.scheduleRefresh();
	}
	
	/**
	 * StationFrame calls this for full servers. It hides the button, shows the status paragraph
	 * with a fixed text, greys the panel and schedules a refresh.
	 */
	public void showOfflineStatus()
	{
		statusParagraph.setText(decrypt(""));
		actionButton.setVisible(false);
		statusParagraph.setVisible(true);
		
		resetStatus();
		GuiManager.scheduleRefresh();
	}
	
	/**
	 * In this class resetStatus does the greying that PlayerPanel does in showOfflineStatus: it
	 * recolours with the border colour and overwrites one table row.
	 */
	private void resetStatus()
	{
		statusParagraph.setTextColor(GuiStyle.getBorderColor());
		nameLabel.setForeground(GuiStyle.getBorderColor());
		infoTable.putValue(decrypt(""), decrypt(""));
	}
	
	/**
	 * Package-private access to the server, used by ServerPanelMouseListener.
	 */
	static ServerSettings2 getServer(ServerPanel pv)
	{
		return pv.server;
	}

	/**
	 * The key differs from the other classes', so text encoded for one class only decodes with
	 * that class's own routine.
	 */
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		int i = 0;

		/* XOR each character with a repeating five-value key */
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 125;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 122;
				break;
			case 3:
				key = 113;
				break;
			default:
				key = 7;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}

		return new String(chars);
	}
}
