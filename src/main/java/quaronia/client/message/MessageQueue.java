/*
 * A first-in first-out buffer of ChatMessage objects held as a registry service. add appends at
 * the tail and poll removes from the head, so callers test isEmpty before polling. add, isEmpty
 * and poll each call GameClient's checkState first; size and clear do not.
 */
package quaronia.client.message;

import java.util.ArrayList;
import java.util.List;

import quaronia.client.GameClient;
import quaronia.misc.TextConstantsExtra;
import renlavia.service.AbstractService;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;
import quaronia.util.log.Logger;
import obrolia.resource.ResourceBase;

public class MessageQueue extends AbstractService implements TextConstantsExtra {
	
	public static final String EMPTY = "";
	
	private List queue = new ArrayList();
	
	/**
	 * Logs and returns null when the registry lookup fails.
	 */
	public static MessageQueue getInstance(){
		GlobalRegistry r  = GlobalRegistry.getInstance();
		try{
			return (MessageQueue)r.get(xorText(""));
		}catch(StoreException se){
			Logger.logMessage(xorText(""));
			return null;
		}
	}

	@Override
	public final String getKey() {
		return xorText("");
	}
	
	public void clear(){
		queue.clear();
	}
	
	public void add(String sender,String text,String recipient){
		boolean flag = IgnoreList.verbose;
		GameClient.getInstance().checkState();
		queue.add(new ChatMessage(sender,text,recipient));
		if(ResourceBase.enabled)
			IgnoreList.verbose = !flag;
	}
	
	public boolean isEmpty(){
		GameClient.getInstance().checkState();
		boolean value = queue.isEmpty();
		if(IgnoreList.verbose)
			value = !value;
		return value;
	}
	
	/**
	 * Removing index 0 of an ArrayList shifts every remaining element, so each poll costs time in
	 * proportion to the queue length. On an empty queue it throws IndexOutOfBoundsException.
	 */
	public ChatMessage poll(){
		GameClient.getInstance().checkState();
		return (ChatMessage)queue.remove(0);
	}

	public int size() {
		return queue.size();
	}

	// decodes an obfuscated string constant
	private static String xorText(String s){
		char[] chars = s.toCharArray();
		for(int i=0;i<chars.length;i++){
			int key;
			switch(i % 5){
			case 0: key = 5; break;
			case 1: key = 68; break;
			case 2: key = 94; break;
			case 3: key = 46; break;
			default: key = 23; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
	
}
