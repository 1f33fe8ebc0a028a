package org.jabber.jabberbeans;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): anything that can be written to an XMPP stream.
 */
public interface Packet
{
	/**
	 * Appends this packet's XML to the buffer.
	 */
	void appendItem( StringBuffer sb );
}
