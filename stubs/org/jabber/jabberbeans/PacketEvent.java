package org.jabber.jabberbeans;

import java.util.EventObject;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): a packet received, sent or failed on a connection.
 */
public class PacketEvent extends EventObject
{
	private Packet packet;


	public PacketEvent( Object source, Packet packet )
	{
		super( source );
		this.packet = packet;
	}


	public Packet getPacket()
	{
		return packet;
	}
}
