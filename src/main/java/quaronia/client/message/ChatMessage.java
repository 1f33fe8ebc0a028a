/*
 * Holds one chat line: the sender, text and recipient as given, plus the moment the object was
 * built.
 */
package quaronia.client.message;

import java.util.Date;

import obrolia.resource.ResourceBase;

public class ChatMessage {
	
	public String sender;
	
	public String text;
	
	public String recipient;
	
	public Date time;
	
	public ChatMessage(String sender_,String text_,String recipient_){
		boolean flag = IgnoreList.verbose;
		sender = sender_;
		text = text_;
		recipient = recipient_;
		// The timestamp is taken at construction, not when the message is later polled or shown.
		time = new Date();
		if(flag)
			ResourceBase.enabled = !ResourceBase.enabled;
	}
}
