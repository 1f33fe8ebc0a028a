/*
 * Main menu screen that maps a chosen label to a page or action: a station page, the game list,
 * the shipyard, a client command, or quitting. handleSelect tests the labels in that order and
 * stops at the first match while step is 0.
 */
package quaronia.client.page;

import quaronia.client.GameClient;
import quaronia.client.page.shipyard.ShipyardPage2;
import quaronia.client.page.station.StationPage;

import obrolia.resource.ResourceBase;

public class MainMenuPage extends ScreenBase {
	
	public static final String EMPTY_B = "";
	
    public String getTitle(){
    	return xorText("");
    }
	
    public static final String EMPTY_C = "";
    
    public static final String EMPTY_D = "";
	
	public static final String EMPTY_E = "";
	
	public static final String EMPTY_F = "";
	
	public void handleSelect(String selection){
		int step = ScreenBase.step;
		GameClient client = GameClient.getInstance();
		boolean equals = xorText("").equals(selection);
		// Breaking out of this labelled block skips the remaining comparisons once a branch has
		// run.
		done: {
		  if(step == 0){
			if(equals){
			  client.showPage(new StationPage());
			  if(step == 0){
				break done;
			  }
			}
			equals = xorText("").equals(selection);
		  }
		  if(step == 0){
			if(equals){
			  client.showPage(new GameListPage());
			  if(step == 0){
				break done;
			  }
			}
			equals = xorText("").equals(selection);
		  }
		  if(step == 0){
			if(equals){
			  client.showPage(new ShipyardPage2());
			  if(step == 0){
				break done;
			  }
			}
			equals = xorText("").equals(selection);
		  }
		  if(step == 0){
			if(equals){
			  client.runCommand(xorText(""));
			  if(step == 0){
				break done;
			  }
			}
			equals = xorText("").equals(selection);
		  }
		  if(equals){
			GameClient.quit();
		  }
		}
		// The step counter advances only when ResourceBase.enabled is set. Once step is non-zero,
		// GameListPage.handleSelect, Page2.select and ConfigListPage.select stop acting on
		// selections.
		if(ResourceBase.enabled){
		  step++;
		  ScreenBase.step = step;
		}

	}
	
	/**
	 * Nothing is cached here, so refreshing has nothing to drop.
	 */
	public void refresh(){}

	// decodes an obfuscated string constant
	private static String xorText(String s){
		char[] chars = s.toCharArray();
		for(int i=0;i<chars.length;i++){
			int key;
			switch(i % 5){
			case 0: key = 64; break;
			case 1: key = 22; break;
			case 2: key = 21; break;
			case 3: key = 60; break;
			default: key = 80; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
	
}
