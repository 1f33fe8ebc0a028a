package org.jabber.jabberbeans;

import java.util.Vector;

import org.jabber.jabberbeans.util.JID;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): a message stanza with an optional body.
 */
public class Message extends ContentPacket
{
	private String body;


	Message( JID to, JID from, String id, String type, Vector extensions, String body )
	{
		super( to, from, id, type, extensions );
		this.body = body;
	}


	public String getBody()
	{
		return body;
	}


	String getElementName()
	{
		return "message";
	}


	void appendChildren( StringBuffer sb )
	{
		if( body != null )
		{
			sb.append( "<body>" ).append( escape( body ) ).append( "</body>" );
		}
	}
}
