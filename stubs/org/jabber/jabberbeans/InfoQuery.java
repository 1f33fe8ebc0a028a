package org.jabber.jabberbeans;

import java.util.Vector;

import org.jabber.jabberbeans.util.JID;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): an iq stanza; its query is the first extension.
 */
public class InfoQuery extends ContentPacket
{
	InfoQuery( JID to, JID from, String id, String type, Vector extensions )
	{
		super( to, from, id, type, extensions );
	}


	String getElementName()
	{
		return "iq";
	}
}
