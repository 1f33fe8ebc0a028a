package quaronia.crypto.login;

import quaronia.client.GameClient;

import obrolia.message.Connection;
import obrolia.message.ConnectionWaiter;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler2;
import obrolia.message.OutputMessage;

/**
 * The client's end of the login: sends the player's name to the server's
 * LoginHandler and reads the reply. An accepted player's session starts and
 * its connection is verified; a refused player leaves the game and is shown
 * the server's text.
 */
public class ClientLoginHandler extends MessageHandler2
{
	public String getMessageHandlerName()
	{
		return getClass().getName();
	}

	/** Waits for the server's handler table, then logs in under the name. */
	public static void login(Connection connection, String name) throws Exception
	{
		new ConnectionWaiter(connection, 50, 100).awaitFinished();
		OutputMessage message = new OutputMessage();
		message.beginChild(new MessageContext(connection).requireHandler(LoginHandler.class.getName())).writeString(name);
		connection.sendMessage(message);
	}

	public void receive(InboundMessage msg, MessageContext context) throws Exception
	{
		boolean accepted = msg.readBoolean();
		String text = msg.readString();
		GameClient client = GameClient.getInstance();
		if (accepted) {
			client.startSession();
		} else {
			client.leaveGame();
			client.handleError(new Exception(text));
		}
		context.getConnection().setVerified(accepted);
	}
}
