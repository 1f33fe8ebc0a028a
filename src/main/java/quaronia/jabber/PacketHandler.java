package quaronia.jabber;

import org.jabber.jabberbeans.Packet;

public abstract class PacketHandler {
	public abstract void handle(Packet mPacket);
	public abstract String getKey();
}
