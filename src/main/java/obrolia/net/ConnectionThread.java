/*
 * Runs one accepted socket channel on its own thread by handing it to the server's dispatch, and
 * lets another thread wait for that work and then close the channel. The constructor starts the
 * thread at once at priority 9. run sets finished when dispatch returns and notifies any waiter on
 * this object. closeChannel waits up to ten seconds for that notice before deciding whether to
 * close.
 */
package obrolia.net;

import quaronia.util.log.Logger;
import obrolia.resource.ResourceBase;

import java.nio.channels.SocketChannel;

public class ConnectionThread implements Runnable {
	
	private SocketChannel channel;
	private boolean finished;
	private final SocketServer server;

	public ConnectionThread(SocketServer server, SocketChannel connection) {
		int count = SocketServer.connectionCount;
		this.server = server;
		finished = false;
		
		this.channel = connection;
		Thread t = new Thread(this, decodeString(""));
		t.setPriority(9);
		Logger.logWithCategory(decodeString(""), decodeString(""));
		t.start();
		if (count != 0) ResourceBase.toggle = !ResourceBase.toggle;
	}


	public void run() {
		try {
			Logger.logWithCategory(decodeString(""), decodeString(""));
			SocketServer.dispatch(server, channel);
			finished = true;
			Logger.logWithCategory(decodeString(""), decodeString(""));
		} catch (Exception e) { e.printStackTrace(); }
		// Sits outside the try so a waiter in closeChannel is woken even when dispatch throws.
		synchronized (this) { notifyAll(); }
	}
	
	
	public synchronized void closeChannel() {
		int count = SocketServer.connectionCount;
		try {
			// wait releases this object's lock so run can enter its synchronized block. A notice
			// sent before the wait begins is not kept, and the wait then lasts the full 10000 ms.
			wait(10000);
		} catch (Exception e) { e.printStackTrace(); }
		
		boolean f2 = finished;
		
		if (count == 0)
			if (f2) {
				Logger.logWithCategory(decodeString(""), decodeString(""));
				return;
			} else Logger.logWithCategory(decodeString(""), decodeString(""));
		
		try {
			SocketChannel ch = this.channel;
			if (count == 0) if (ch == null) return;
			ch = this.channel;
			ch.close();
		} catch (Exception e) { }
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
			case 0: key = 54; break;
			case 1: key = 37; break;
			case 2: key = 81; break;
			case 3: key = 76; break;
			default: key = 54; break;
			}
			characters[i] = (char)(characters[i] ^ key);
			i++;
		}
		return new String(characters);
	}

}
