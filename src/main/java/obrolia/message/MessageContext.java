/*
 * Gives message code a per-connection view. Most methods forward to the wrapped Connection, while
 * getBatchLimit forwards to the dispatcher passed to the two-argument constructor. Status is set
 * only from the package or subclasses; MessageDispatcher2 sets it to the priority level it is
 * transmitting.
 */
package obrolia.message;

import obrolia.message.query.QueryHandler;
import obrolia.message.query.QueryResponse;

public class MessageContext {

	public static final int PRIORITY_HIGH = 3;
	public static final int PRIORITY_MEDIUM = 2;
	public static final int PRIORITY_LOW = 1;
	
	private Connection connection;
	private MessageDispatcher2 dispatcher;
	
	private int status;

	public MessageContext(Connection connection) {
		this.connection = connection;
	}
	
	public MessageContext(Connection connection, MessageDispatcher2 dispatcher) {
		this(connection);
		this.dispatcher = dispatcher;
	}

	public Connection getConnection() {
		return connection;
	}

	public String getName() {
		return getConnection().getName();
	}

	public QueryHandler findQuery(String name) {
		return connection.findQuery(name);
	}

	public void execute(QueryResponse response)
		throws Exception {
		connection.execute(response);
	}

	public byte []serialize(OutputMessage message) {
		return getConnection().serialize(message);
	}

	public InboundMessage process(InboundMessage message) {
		return getConnection().process(message);
	}

	public boolean isConnected() {
		return connection.isConnected();
	}

	public boolean isOpen() {
		return connection.isOpen();
	}

	/**
	 * Throws and immediately catches an exception, so the printed stack trace shows the caller's
	 * path without unwinding it.
	 */
	public void printTrace() {
		try {
			throw new Exception(decode(""));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Needs the two-argument constructor. With the one-argument constructor the dispatcher stays
	 * null and this call throws NullPointerException.
	 */
	public int getBatchLimit() {
		return dispatcher.getBatchLimit();
	}
	
	public int getStatus() {
		return this.status;
	}
	
	protected void setStatus(int status) {
		this.status = status;
	}
	
	public MessageDispatcher getRegistry() {
		return getConnection().getRegistry();
	}
	
	/**
	 * Turns a missing handler into a NullPointerException whose message ends with the requested
	 * name, so callers never receive null.
	 */
	public MessageType requireHandler(String handlerName) {
		MessageType type = getConnection().getRegistry().findHandler(handlerName);
		if (type == null) throw new NullPointerException(decode("") + handlerName);
		return type;
	}

	// strings are stored XOR-masked with a five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			// Each character is XORed with a key chosen by its index modulo five. Applying it
			// twice restores the input.
			switch (i % 5) {
				case 0: key = 34; break;
				case 1: key = 75; break;
				case 2: key = 81; break;
				case 3: key = 48; break;
				default: key = 58; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
