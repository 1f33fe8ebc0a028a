package obrolia.net;

import java.nio.channels.SocketChannel;

/**
 * Interface implemented by objects which handle socket connections.
 */
public interface ConnectionHandler {
	
	final static byte KIND_ONE = 0x01;
	final static byte KIND_TWO = 0x02;
	
	void handle(SocketChannel channel);
	Byte getId();

}
