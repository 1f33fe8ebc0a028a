/*
 * Hands each accepted connection three fresh handlers: login, schematic upload and server
 * messages.
 */
package quaronia.server;

import quaronia.crypto.login.LoginHandler;
import obrolia.message.Acceptor;
import obrolia.message.Connection;

public class MessageHandlerRegistrar implements Acceptor
{
	public void accept(Connection connection)
	{
		connection.registerHandler(new LoginHandler());
		connection.registerHandler(new SchematicUploadHandler());
		connection.registerHandler(new ServerMessageListener());
	}
}
