/*
 * Keeps one active session in a static instance that the constructor registers and shutdown
 * clears, so isActive and getInstance tell other code whether one is open. The session makes
 * itself the connection's Lifecycle listener, and a stop from the connection runs disconnect,
 * which closes everything and notifies GameClient.
 */
package quaronia.client;

import quaronia.server.GameServer;
import quaronia.server.config.ServerSettings2;
import obrolia.message.Connection;
import obrolia.message.Lifecycle;
import obrolia.message.MessageContext;
import obrolia.message.OutputMessage;

public class ClientSession implements Lifecycle {
	private static ClientSession instance = null;

	private Connection connection = null;
	private ServerSettings2 config = null;

	public static boolean isActive() {
		return instance != null;
	}

	public static ClientSession getInstance() {
		return instance;
	}

	public ClientSession(Connection connection, ServerSettings2 config) throws Exception{
		ClientSession inst = instance;
		// Unless GameClient.debugFlag is set, constructing while another instance exists throws,
		// so shutdown must run first. With the flag set no field is assigned and instance keeps
		// its old value.
		if (!GameClient.debugFlag) {
			if (inst != null)
				throw new Exception(decode(""));
			
			this.connection = connection;
			getConnection().setListener(this);
			this.config = config;

			inst = this; 
		}
		instance = inst;
	}

	public static boolean isServerRunning() {
		return GameServer.isRunning();
	}

	public Connection getConnection() {
		return this.connection;
	}

	public MessageContext createReader(){
		return new MessageContext(getConnection());
	}

	public void send(OutputMessage message) throws Exception{
		getConnection().sendMessage(message);
	}

	public ServerSettings2 getConfig() {
		return config;
	}

	public void shutdown() {
		instance = null;
		getConnection().setListener(null);
		getConnection().close();
	}

	// lifecycle

	public void start() {
	}

	public void stop() {
		disconnect();
	}

	private void disconnect() {
		getConnection().setListener(null);
		shutdown();
		// GameClient is told only after shutdown, so isActive already reports false when
		// onSessionEnded runs.
		GameClient.getInstance().onSessionEnded();
	}

    /**
	 * Decodes an XOR-obfuscated string literal.
	 *
	 * @param input the encoded string.
	 * @return the decoded string.
	 */
    private static String decode(String input) {
	char[] stringArr = input.toCharArray();
	int pos = 0;
	while (pos < stringArr.length) {
	    int key;
	    switch (pos % 5) {
	    case 0:
		key = 110;
		break;
	    case 1:
		key = 105;
		break;
	    case 2:
		key = 45;
		break;
	    case 3:
		key = 79;
		break;
	    default:
		key = 43;
		break;
	    }
	    stringArr[pos] = (char) (stringArr[pos] ^ key);
	    ++pos;
	}
	return new String(stringArr);
    }
}
