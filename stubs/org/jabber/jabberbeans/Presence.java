package org.jabber.jabberbeans;

import java.util.Vector;

import org.jabber.jabberbeans.util.JID;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): a presence stanza with an optional show state.
 */
public class Presence extends ContentPacket
{
	private String stateShow;


	Presence( JID to, JID from, String id, String type, Vector extensions, String stateShow )
	{
		super( to, from, id, type, extensions );
		this.stateShow = stateShow;
	}


	String getElementName()
	{
		return "presence";
	}


	void appendChildren( StringBuffer sb )
	{
		if( stateShow != null )
		{
			sb.append( "<show>" ).append( escape( stateShow ) ).append( "</show>" );
		}
	}
}
