package org.jabber.jabberbeans;

import java.util.EventListener;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): told of each packet of a connection. receivedPacket runs on the
 * connection's reader thread.
 */
public interface PacketListener extends EventListener
{
	void receivedPacket( PacketEvent event );

	void sentPacket( PacketEvent event );

	void sendFailed( PacketEvent event );
}
