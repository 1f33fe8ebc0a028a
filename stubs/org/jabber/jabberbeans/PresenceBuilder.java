package org.jabber.jabberbeans;

import java.util.Vector;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): builds a presence stanza.
 */
public class PresenceBuilder extends ContentPacketBuilder
{
	private String stateShow;


	public void setStateShow( String show )
	{
		stateShow = show;
	}


	public Packet build()
	{
		return new Presence( toAddress, null, identifier, type, new Vector( extensions ), stateShow );
	}
}
