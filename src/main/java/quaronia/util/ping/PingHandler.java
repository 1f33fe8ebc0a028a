/*
 * Gives each accepted connection's socket to a LatencyProbe, so the accepting side runs the same
 * exchange as the pinging side. getId returns 2, the same value as the probe's default opening
 * byte.
 */
package quaronia.util.ping;

import java.nio.channels.SocketChannel;

import obrolia.net.ConnectionHandler;

public class PingHandler implements ConnectionHandler {

	/* (non-Javadoc)
	 * @see obrolia.net.ConnectionHandler#getId()
	 */
	public Byte getId() {
		return new Byte((byte)2);
	}

	/* (non-Javadoc)
	 * @see obrolia.net.ConnectionHandler#handle(java.nio.channels.SocketChannel)
	 */
	public void handle(SocketChannel sc) {
		try {
			LatencyProbe probe = new LatencyProbe(sc.socket());
			// Blocks this handler for up to 20 s while the probe runs.
			probe.start();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
