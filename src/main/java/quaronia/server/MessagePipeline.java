package quaronia.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import quaronia.server.connection.ClientConnection;
import quaronia.util.log.Logger;
import obrolia.message.MessageDispatcher2;

/**
 * The dispatchers of the connected clients, served once per tick by the
 * game loop: new ones are taken in, then each sends what its transmitters
 * have for this tick and reads what its client sent. The dispatcher of a
 * closed connection, or of one whose send failed, is dropped and its
 * player released.
 */
public class MessagePipeline
{
	private List incoming = new ArrayList();
	private List dispatchers = new ArrayList();

	public synchronized void add(MessageDispatcher2 dispatcher)
	{
		incoming.add(dispatcher);
	}

	public void processIncoming()
	{
		synchronized (this) {
			dispatchers.addAll(incoming);
			incoming.clear();
		}
	}

	public void sendOutgoing()
	{
		for (Iterator i = dispatchers.iterator(); i.hasNext(); ) {
			MessageDispatcher2 dispatcher = (MessageDispatcher2) i.next();
			ClientConnection client = (ClientConnection) dispatcher.getData();
			if (!client.getSession().isConnected()) {
				i.remove();
				GameServer.getInstance().removeConnection(client);
				continue;
			}
			if (!dispatcher.isReady()) continue;
			try {
				dispatcher.transmitAll();
			} catch (Exception ex) {
				Logger.logThrowable(ex);
				dispatcher.clear();
				i.remove();
				GameServer.getInstance().removeConnection(client);
			}
		}
	}
}
