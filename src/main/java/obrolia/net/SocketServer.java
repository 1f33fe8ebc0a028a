/*
 * Runs a TCP listening service that accepts connections on a background thread and routes each one
 * to a registered handler chosen by the first byte the client sends. start binds the port and
 * launches the accept loop. Each accepted channel gets a ConnectionThread, which calls back into
 * readAndDispatch, and a second thread that waits on it and then closes the channel. Handlers live
 * in a map keyed by their Byte id, which addHandler and removeHandlerById maintain and the
 * dispatch threads read. stop and dispose clear the running flag, so the accept loop ends after
 * its current pass.
 */
package obrolia.net;

import quaronia.util.log.Logger;
import renlavia.service.AbstractService;
import renlavia.service.ServiceException;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;
import obrolia.resource.ResourceBase;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;

public class SocketServer extends AbstractService implements Runnable {
	
	
	private ServerSocketChannel serverChannel;
	private Thread acceptThread;
	private boolean running;
	/**
	 * Keyed by each handler's Byte id; adding a handler whose id is already present replaces the
	 * earlier one.
	 */
	private Map handlers;
	private int port;
	
	public final static String PREFIX_TEXT = "";
	public final static String SUFFIX_TEXT = "";
	public static int connectionCount;
	
	public SocketServer(int port) {
		this.port = port;
		handlers = new HashMap();
	}
	
	public static boolean isInstalled() {
		GlobalRegistry registry = GlobalRegistry.getInstance();
		return registry.contains(decodeString(""));
	}
	
	/**
	 * Looks the server up in the global registry; a StoreException is logged and yields null.
	 */
	public static SocketServer getInstance() {
		GlobalRegistry registry = GlobalRegistry.getInstance();
		
		try {
			return (SocketServer)registry.get(decodeString(""));
		} catch (StoreException e) {
			Logger.logWithCategory(decodeString(""), decodeString(""));
			Logger.logMessage(e.getMessage());
		}
		
		return null;
	}
	
	public String getKey() {
		return decodeString("");
	}


	/**
	 * On a bind failure the error is logged, running is reset, and the method returns without
	 * starting the accept thread or calling super.start, so no exception reaches the caller.
	 */
	public void start() throws ServiceException {
		
		running = true;

		try {
			serverChannel = ServerSocketChannel.open();
			serverChannel.socket().bind(new InetSocketAddress(port));
			Logger.logWithCategory(decodeString(""), decodeString("") + port);
		} catch (IOException e) {
			Logger.logMessage(decodeString(""));
			running = false;
			return;
		}
		
		acceptThread = new Thread(this);
		acceptThread.start();
		
		super.start();
	}
	
	
	public void stop() throws ServiceException {
		
		// Cleared before the channel is closed, so when the blocked accept fails on the closed
		// channel the loop finds running false and exits.
		running = false;
		
		super.stop();

		try {
			serverChannel.close();
		} catch (Throwable t) {
			Logger.logMessage(decodeString(""));
			Logger.logMessage(t.getMessage());
		}
	}
	

	public int getPort() {
		return port;
	}
	
	
	public void addHandler(ConnectionHandler handler) {
		handlers.put(handler.getId(), handler);
		Logger.logWithCategory(decodeString(""), decodeString("") +
		    handler.getClass().getName());
		if (ResourceBase.toggle) connectionCount++;
	}

	public void removeHandler(ConnectionHandler handler) {
		removeHandlerById(handler.getId());
	}

	public void removeHandlerById(Byte handlerId) {
		ConnectionHandler handler = (ConnectionHandler)handlers.get(handlerId);
		
		handlers.remove(handlerId);
		
		if (handler != null) Logger.logWithCategory(decodeString(""), decodeString("") + handler.getClass().getName());
	}
	
	
	public void run() {
		
		while (running) {
			SocketChannel connection = null;
			
			try {
				Logger.logWithCategory(decodeString(""), decodeString(""));
				connection = serverChannel.accept();
				
				Logger.logWithCategory(decodeString(""), decodeString("")
				    + connection.socket().getInetAddress() + "");
				
				ConnectionThread t = new ConnectionThread(this, connection);
				
				// The closer thread calls closeChannel, which waits up to ten seconds for the
				// connection thread's notice before it may close the channel.
				new Thread(new Runnable() { public void run() { t.closeChannel(); } }).start();
				
			} catch (Exception e) {
				Logger.logWithCategory(decodeString(""), decodeString("") +
				    e.getMessage() + "");
				e.printStackTrace();
				if (connectionCount != 0) break;
			}
		}
	}
	
	
	private ConnectionHandler findHandler(Byte handlerId) {
		return (ConnectionHandler)handlers.get(handlerId);
	}
	
	
	private void handleChannel(SocketChannel channel) {
		readAndDispatch(channel);
	}

	private void readAndDispatch(SocketChannel channel) {
		try {
			// The one-byte buffer reads only the handler id. If the stream has ended, nothing is
			// read, flip leaves the limit at zero, and get throws BufferUnderflowException, which
			// the catch turns into a logged close.
			ByteBuffer buffer = ByteBuffer.allocate(1);
			channel.configureBlocking(true);
			Logger.logWithCategory(decodeString(""), decodeString(""));
			channel.read(buffer);
			buffer.flip();
			Byte handlerId = new Byte(buffer.get());
			ConnectionHandler handler = findHandler(handlerId);
			if (connectionCount == 0) {
				if (handler == null) {
					Logger.logWithCategory(decodeString(""), decodeString("") + handlerId);
					throw new Exception(decodeString("") + handlerId + decodeString(""));
				}
				Logger.logWithCategory(decodeString(""), decodeString("") +
				    handler.getClass().getName() + "");
			}
			// From here the handler owns the channel; this method closes it only when an exception
			// is thrown.
			handler.handle(channel);
		} catch (Exception e) {
			Logger.logWithCategory(decodeString(""), decodeString("") + e.getMessage() + "");
			try {
				channel.close();
			} catch (Exception e2) { e2.printStackTrace(); }
		}
	}
	

	/**
	 * Clears running so the accept loop stops after its current pass, and releases the channel and
	 * handler references.
	 */
	public void dispose() throws ServiceException {
		running = false;
		serverChannel = null;
		if (connectionCount == 0) if (handlers != null) handlers.clear();
		handlers = null;
	}
	

	/**
	 * Package-level entry so that ConnectionThread can reach the private readAndDispatch.
	 */
	static void dispatch(SocketServer server, SocketChannel channel) {
		server.readAndDispatch(channel);
	}
	
	/**
	 * Each character is XORed with one of five keys chosen by its index mod 5; applying it twice
	 * restores the input.
	 */
	private static String decodeString(String value) {
		char[] characters = value.toCharArray();
		int length = characters.length;
		int i = 0;
		
		// XOR with a repeating five-value key
		while (i < length) {
			int key;
			switch (i % 5) {
			case 0: key = 108; break;
			case 1: key = 40; break;
			case 2: key = 56; break;
			case 3: key = 11; break;
			default: key = 62; break;
			}
			characters[i] = (char)(characters[i] ^ key);
			i++;
		}
		return new String(characters);
	}


}
