/*
 * Lists game configurations read from a file and lets the user pick one. The constructor parses
 * the file into a name-sorted set and a map from name to entry. selectConfig records the choice
 * and hands its entry to the controller, and handleSelect sends menu actions to the main menu, the
 * config view or a login popup. refresh drops both collections; nothing reloads them, so getNames
 * and getConfig throw until a new page is built.
 */
package quaronia.client.page;

import quaronia.client.GameClient;
import quaronia.client.page.login.LoginHandler;
import quaronia.config.ConfigElement;
import quaronia.config.EntryList;
import quaronia.gui.page.creategame.CreateGameController;
import quaronia.gui.widget.WLoginPopup;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import obrolia.resource.ResourceBase;

public class GameListPage extends ScreenBase {
	
	/**
	 * Sorted, so getNames and onEnter see names in natural string order.
	 */
	private SortedSet names;
	
	/**
	 * Keyed by each entry's getFirst value; a later entry with the same name replaces the earlier
	 * one here, while the set keeps a single copy.
	 */
	private Map configsByName;
	
	private Page2 activePage;
	
	public String selected;
	
	/**
	 * Load errors are printed, not thrown, so the page is still built.
	 */
	public GameListPage(){
		try{
		  loadConfigs();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The collections are cleared and nulled, and the active page refreshed, only when step is 0;
	 * activePage is dropped in every case.
	 */
	public void refresh(){
		int step = ScreenBase.step;
		if(step == 0 && names != null)
		  names.clear();
		if(step == 0){
		  if(configsByName != null)
		    configsByName.clear();
		  names = null;
		  configsByName = null;
		}
		if(step == 0 && activePage != null)
		  activePage.refresh();
		activePage = null;
		if(step != 0)
		  ResourceBase.enabled = !ResourceBase.enabled;
	}
	
    public static final String EMPTY_B = "";
	
    public String getTitle(){
    	return xorText("");
    }
	
    public static final String EMPTY_C = "";
    
    public static final String EMPTY_D = "";
	
	public static final String EMPTY_E = "";
	
	/**
	 * Compares the selection against three labels in turn and acts on the first match. The login
	 * branch keeps its LoginHandler as activePage, so that getModel can return it.
	 */
	public void handleSelect(String selection){
		int step = ScreenBase.step;
		GameClient client = GameClient.getInstance();
		boolean equals = xorText("").equals(selection);
		if(step == 0){
			if(equals){
				client.showPage(new MainMenuPage());
				if(step == 0)
					return;
			}
			equals = xorText("").equals(selection);
		}
		if(step == 0){
			if(equals){
				client.showConfig(getSelectedConfig());
				if(step == 0)
					return;
			}
			equals = xorText("").equals(selection);
		}
		if(equals){
			LoginHandler loginHandler = new LoginHandler();
			activePage = loginHandler;
			WLoginPopup popup = new WLoginPopup(loginHandler);
			client.showPopup(popup);
		}
	}
	
	public Page2 getModel(){
		return activePage;
	}
	
	/**
	 * Selects the alphabetically first name; this throws NoSuchElementException when no configs
	 * were loaded.
	 */
	public void onEnter(){
		selectConfig((String)getNames().iterator().next());
	}
	
	public ConfigElement getSelectedConfig(){
		return getConfig(selected);
	}
	
	public ConfigElement getConfig(String name){
		return (ConfigElement)configsByName.get(name);
	}
	
	/**
	 * The name is stored before the lookup, so selected changes even when the controller call
	 * fails. A name missing from the map passes null to showGameInfo, and a controller of another
	 * type is caught and printed.
	 */
	public void selectConfig(String value){
		selected = value;
		GameClient client = GameClient.getInstance();
		try{
			ConfigElement cfgEntry = (ConfigElement)configsByName.get(selected);
			((CreateGameController)client.getController()).showGameInfo(cfgEntry);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * A read-only view: callers cannot change the set, but the view shows later changes to it.
	 */
	public Set getNames(){
		return Collections.unmodifiableSortedSet(names);
	}
	
	public ClientPage createModel(){
		return new ConfigListPage(this);
	}
	
	/**
	 * New collections are created before the file is opened, so a failure to open leaves them
	 * empty rather than null.
	 */
	private void loadConfigs() throws Exception {
		configsByName = new HashMap();
		names = new TreeSet();
		File clientProps = new File(xorText(""),xorText(""));
		FileInputStream fis = new FileInputStream(clientProps);
		// Each parsed item is stored under its first field in both the map and the name set.
		for(Iterator i=EntryList.parseStream(new BufferedInputStream(fis)).getItems().iterator();i.hasNext();){
			ConfigElement cfgEntry = (ConfigElement)i.next();
			configsByName.put(cfgEntry.getFirst(),cfgEntry);
			names.add(cfgEntry.getFirst());
			if(ScreenBase.step != 0)
				break;
		}
	}

	// decodes an obfuscated string constant
	private static String xorText(String s){
		char[] chars = s.toCharArray();
		for(int i=0;i<chars.length;i++){
			int key;
			switch(i % 5){
			case 0: key = 41; break;
			case 1: key = 9; break;
			case 2: key = 58; break;
			case 3: key = 18; break;
			default: key = 98; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
	
}
