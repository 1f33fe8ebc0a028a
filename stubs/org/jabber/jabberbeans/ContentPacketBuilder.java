package org.jabber.jabberbeans;

import java.util.Vector;

import org.jabber.jabberbeans.Extension.Extension;
import org.jabber.jabberbeans.util.JID;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): the common part of the stanza builders.
 */
public abstract class ContentPacketBuilder
{
	JID toAddress;
	String identifier;
	String type;
	Vector extensions = new Vector();


	public void setToAddress( JID to )
	{
		toAddress = to;
	}


	public void setIdentifier( String id )
	{
		identifier = id;
	}


	public void setType( String type )
	{
		this.type = type;
	}


	public void addExtension( Extension extension )
	{
		extensions.addElement( extension );
	}


	public abstract Packet build();
}
