package org.jabber.jabberbeans;

import java.util.Vector;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): builds an iq stanza.
 */
public class InfoQueryBuilder extends ContentPacketBuilder
{
	public Packet build()
	{
		return new InfoQuery( toAddress, null, identifier, type, new Vector( extensions ) );
	}
}
