/*
 * A registry-held service that gathers key/value pairs as NamePair objects in the order they are
 * added. Callers get the shared instance through getInstance, which looks it up in GlobalRegistry,
 * and then append entries with addPair.
 */
package quaronia.client.message;

import renlavia.service.AbstractService;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;
import quaronia.util.log.Logger;

import java.util.LinkedList;

public class ChatHistory extends AbstractService { 
	   
	public static final String EMPTY = "";
	
	private LinkedList pairs = new LinkedList();
	
	/**
	 * Logs and returns null when the registry lookup throws StoreException, so callers must check
	 * the result before use.
	 */
	public static ChatHistory getInstance(){
		GlobalRegistry r  = GlobalRegistry.getInstance();
		try{
			return (ChatHistory)r.get(xorText(""));
		}catch(StoreException se){
			Logger.logMessage(xorText(""));
			return null;
		}
	}

	@Override
	public final String getKey() {
		return xorText("");
	}
	
	public void addPair(String key,String value){
		pairs.add(new NamePair(key,value));
	}

	// decodes an obfuscated string constant
	private static String xorText(String s){
		// Each character is XORed with one of five keys picked by its index mod 5, so running the
		// routine twice on a string gives the input back.
		char[] chars = s.toCharArray();
		for(int i=0;i<chars.length;i++){
			int key;
			switch(i % 5){
			case 0: key = 57; break;
			case 1: key = 34; break;
			case 2: key = 116; break;
			case 3: key = 93; break;
			default: key = 52; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
	
}
