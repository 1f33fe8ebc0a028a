package org.jabber.jabberbeans;

import java.util.Vector;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): builds a message stanza.
 */
public class MessageBuilder extends ContentPacketBuilder
{
	private String body;


	public void setBody( String body )
	{
		this.body = body;
	}


	public Packet build()
	{
		return new Message( toAddress, null, identifier, type, new Vector( extensions ), body );
	}
}
