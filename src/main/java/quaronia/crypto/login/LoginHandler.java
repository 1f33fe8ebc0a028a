package quaronia.crypto.login;

import obrolia.message.Accessor;
import obrolia.message.Connection;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler2;
import obrolia.message.MessageTag;
import obrolia.message.OutputMessage;

/**
 * The login step of a game connection: reads the token the client sends,
 * asks the connection's Accessor whether it is accepted, replies at once
 * with the result and its text to the client's ClientLoginHandler (ahead of
 * the game's messages), and stores the connection under the token if so.
 */
public class LoginHandler extends MessageHandler2
{
	public String getMessageHandlerName()
	{
		return getClass().getName();
	}

	public void receive(InboundMessage msg, MessageContext context) throws Exception
	{
		String token = msg.readString();
		Connection connection = context.getConnection();
		Accessor accessor = connection.getAccessor();
		MessageTag tag = accessor.lookup(token, connection);
		OutputMessage reply = new OutputMessage();
		OutputMessage child = reply.beginChild(context.requireHandler(ClientLoginHandler.class.getName()));
		child.writeBoolean(tag.isFlag());
		child.writeString(tag.getText());
		connection.sendMessage(reply);
		if (tag.isFlag())
			accessor.store(token, connection);
	}
}
