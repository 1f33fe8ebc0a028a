/*
 * Holds two lists as tabs, one of ServerPanels and one of PlayerPanels, with a login status panel
 * at the top right and refresh and back buttons at the bottom right. clear() rebuilds all
 * children, and setBounds places them relative to the frame's size. showServers and showPlayers,
 * reached through StationPage, fill the lists and start pings for servers that can take more
 * children. refreshActiveTab reports the selected tab title to GameClient and sets initialized,
 * which paint uses so that only the first paint does this unless bypassEvents is set.
 */
package quaronia.gui.page.station;

import quaronia.client.GameClient;
import quaronia.gui.GuiManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.widget.ViewRefreshable;
import quaronia.gui.widget.WAssembledButton;
import quaronia.gui.widget.WLabel;
import quaronia.gui.widget.WList;
import quaronia.gui.widget.WLoginStatusPanel;
import quaronia.gui.widget.WNonSelectableLabel;
import quaronia.gui.widget.WSimpleFrame;
import quaronia.gui.widget.WTabPane;
import quaronia.server.config.ItemListRoot;
import quaronia.server.config.EntryListRoot;
import quaronia.server.config.ServerSettings;
import quaronia.server.config.ServerSettings2;
import quaronia.util.ping.HostPinger;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Iterator;
import java.util.List;

public class StationFrame extends WSimpleFrame implements ViewRefreshable
{
	public static final String LABEL_TEXT = "";
	public static final String HEADER_TEXT = "";
	
	public static final int BUTTON_HEIGHT = 25;
	public static final int BUTTON_WIDTH = 75;
	
	private WAssembledButton backButton;
	private WAssembledButton refreshButton;
	
	private WList serverList;
	private WList playerList;
	
	private WTabPane tabPane;
	private WLoginStatusPanel loginStatusPanel;

	/**
	 * Set by refreshActiveTab. While it is false, or while bypassEvents is set, paint reports the
	 * active tab.
	 */
	private boolean initialized = false;
	
	public StationFrame()
	{
		super(decrypt(""));
	}
	
	/**
	 * The lists must exist before createTabs, which adds them as tabs.
	 */
	public void clear()
	{
		super.clear();

		createButtons();
		createLoginPanel();
		
		createServerList();
		createPlayerList();
		
		createTabs();
	}	
	
	/**
	 * Both buttons share one StationButtonListener bound to this frame. The package-private
	 * getRefreshButton and getBackButton expose them.
	 */
	public void createButtons()
	{
		refreshButton = new WAssembledButton(decrypt(""));
		StationButtonListener listener = new StationButtonListener(this);

		refreshButton.addMouseListener(listener);
		refreshButton.setStyle(1);
		
		backButton = new WAssembledButton(decrypt(""));
		backButton.addMouseListener(listener);
		backButton.setStyle(2);
		
		add(refreshButton);
		add(backButton);
	}

	private void createLoginPanel()
	{
		loginStatusPanel = new WLoginStatusPanel();
		loginStatusPanel.setLocation(0, 0);
		add(loginStatusPanel);
	}
	
	/**
	 * The list is created hidden and is not added to the frame itself; it reaches the screen only
	 * as a tab.
	 */
	private void createServerList()
	{
		serverList = new WList();
		serverList.setVisible(false);
	}
	
	private void createPlayerList()
	{
		playerList = new WList();
		playerList.setVisible(false);
	}
	
	/**
	 * The frame registers itself as the tab pane's selection listener. Its refreshView reports the
	 * selected tab.
	 */
	private void createTabs() {
		tabPane = new WTabPane();
		tabPane.addTab(decrypt(""), serverList);
		tabPane.addTab(decrypt(""), playerList);

		tabPane.setSelectionListener(this);
		tabPane.setVisible(true);
		
		add(tabPane);
	}
	
	public void refreshView()
	{
		refreshActiveTab();
	}
	
	/**
	 * For example, with w 640, h 480, bw 4 and a 200x40 login panel: the panel sits at (436, 4),
	 * the tabs start at y 48 and are 632 by 480 - 48 - 8 - 25 = 399, refresh is at (561, 451) and
	 * back is at (482, 451).
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		
		int bw = GuiStyle.getBorderWidth();
		
		int lpX = (((w) - (loginStatusPanel.getWidth())) - (bw));
		int lpY = (bw);
		
		loginStatusPanel.setLocation(lpX, lpY);
		
		int tabX = bw;
		int tabY = ((loginStatusPanel.getY()) + (loginStatusPanel.getHeight()) + (bw));
		
		tabPane.setBounds(tabX, tabY, ((w) - ((bw) + (bw))), ((((h) - (tabY)) - ((bw) + (bw))) - (BUTTON_HEIGHT)));
		
		int rbX = (((w) - (BUTTON_WIDTH)) - (bw));
		int rbY = (((h) - (BUTTON_HEIGHT)) - (bw));
		refreshButton.setBounds(rbX, rbY, BUTTON_WIDTH, BUTTON_HEIGHT);
		
		int bbX = ((refreshButton.getX()) - ((BUTTON_WIDTH) + (bw)));
		int bbY = rbY;
		backButton.setBounds(bbX, bbY, BUTTON_WIDTH, BUTTON_HEIGHT);
	}
		
	public void refreshActiveTab() {
		initialized = true;
		GameClient.getInstance().setActiveTab(tabPane.getSelectedTitle());
	}
	
	/**
	 * Each server gets a ServerPanel laid out at 300x100. While bypassEvents is set, the loop
	 * stops at the first server without adding it, and size holds that server's child count.
	 * Otherwise size ends as the list's item count, and 0 adds a placeholder label.
	 */
	public void showServers(EntryListRoot root) {
		final boolean bypass = StationPageListener.bypassEvents;
		serverList.resetScroll();
		
		Iterator iterator = root.getItems().iterator();
		int size;
		while (true)
		{
			if (!iterator.hasNext())
			{
				size = serverList.getItemCount();
				break;
			}
			
			ServerSettings2 server = (ServerSettings2) iterator.next();
			ServerPanel serverInfo = new ServerPanel(server);
			serverInfo.setBounds(0, 0, 300, 100);
			
			size = server.getChildren().size();
			if(bypass) break;
			
			// full servers are shown as unavailable and are not pinged
			if (size >= server.getSecondaryInt()) {
				serverInfo.showOfflineStatus();
			} else if (!decrypt("").equals(server.getOwner())) {
				new HostPinger(server.getAddress(), server.getPrimaryInt(),
						serverInfo).startAsync();
			}
			
			serverList.addItem(serverInfo);
		}
		
		if (size == 0) {
			WLabel label = new WNonSelectableLabel(decrypt(""));
			label.applyAlignment(decrypt(""));
			label.setFont(GuiStyle.loadFontSized(24.0F));
			label.setForeground(GuiStyle.getBorderColor());
			label.setBackground(Color.black);
			label.fitToFont();
			serverList.addItem(label);
		}
	}
	
	/**
	 * When bypassEvents is clear, the filter is read only if the client has one; otherwise it
	 * stays null. An entry is added only when its lowercased, trimmed title differs from the
	 * filter, so a null filter lets every entry through.
	 */
	public void showPlayers(ItemListRoot root)
	{
		final boolean bypass = StationPageListener.bypassEvents;
		GameClient client = GameClient.getInstance();
		String filter = null;

		if (!bypass) {
			if (client.hasFilter()) {
				filter = client.getFilter().toLowerCase().trim();
			}
		} else {
			filter = client.getFilter().toLowerCase().trim();
		}
		
		playerList.resetScroll();
		
		for(ServerSettings player : (List<ServerSettings>) root.getItems())
		{
			PlayerPanel playerInfo = new PlayerPanel(player);
			
			if (!bypass) {
				playerInfo.setBounds(0, 0, 300, 100);
				// Players with a non-empty item list get resetStatus; others show the action
				// button straight away.
				if ((player.getItems() != null) && (player.getItems().size() > 0)) {
					playerInfo.resetStatus();
				} else {
					playerInfo.showActionButton();
				}
			} else {
				playerInfo.showActionButton();
			}
			
			try {
				String value = player.getTitle().toLowerCase().trim();
				
				if (!value.equals(filter)) {
					playerList.addItem(playerInfo);
				}
			} catch(Exception e) {
				e.printStackTrace();
				if (bypass) {
					break;
				}
			}
		}

		if (playerList.getItemCount() == 0) {
			WLabel label = new WNonSelectableLabel(decrypt(""));
			label.applyAlignment(decrypt(""));
			label.setFont(GuiStyle.loadFontSized(24.0F));
			label.setForeground(GuiStyle.getBorderColor());
			label.setBackground(Color.black);
			label.fitToFont();
			playerList.addItem(label);
		
		}
		GuiManager.scheduleRefresh();
	}
	
	/**
	 * After normal painting, the active tab is reported on the first paint, or on every paint
	 * while bypassEvents is set.
	 */
	public void paint(Graphics page)
	{
		super.paint(page);
		
		boolean bypass = StationPageListener.bypassEvents;

		if (!bypass && initialized) {
			return;
		}
		refreshActiveTab();
	}

	static WAssembledButton getRefreshButton(StationFrame sf)
	{
		return sf.refreshButton;
	}

	static WAssembledButton getBackButton(StationFrame sf)
	{
		return sf.backButton;
	}

	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		int i = 0;

		/* XOR each character with a repeating five-value key */
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 57;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 14;
				break;
			case 3:
				key = 103;
				break;
			default:
				key = 39;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}

		return new String(chars);
	}
}
