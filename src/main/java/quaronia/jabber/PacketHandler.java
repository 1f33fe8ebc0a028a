/*
 * Contract for handling a jabberbeans Packet and reporting a key.
 */
package quaronia.jabber;

import org.jabber.jabberbeans.Packet;

public abstract class PacketHandler {
	public abstract void handle(Packet packet);
	public abstract String getKey();
}
