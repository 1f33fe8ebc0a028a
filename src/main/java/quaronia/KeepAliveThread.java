package quaronia;

import quaronia.client.GameClient;

import obrolia.resource.ResourceBase;

/**
 * Sends requests to the server at regular intervals.
 *
 */
public class KeepAliveThread implements Runnable {
	private final Thread thread = new Thread(this);

	/**
	 * Creates the thread and automatically starts it
	 */
	public KeepAliveThread () {
		boolean ab = QuaroNia.flag;
		thread.start();
		if (ResourceBase.enabled) {
			QuaroNia.flag = !ab;
		}
	}
	
	/**
	 * Runs the thread -- contacting the server every so often.
	 */
	public void run() {
		try {
			Thread.sleep(30000);
			GameClient gc = GameClient.getInstance();
			
			while (true) {
				//Send a request to the server
				String keepAliveString = decodeString("");
				gc.sendRequest(keepAliveString);
				System.gc();
				Thread.sleep(15000);
				gc.sendKeepAlive();
				System.gc();
				Thread.sleep(15000);
			}
		}
		catch (Exception e) {
			//Don't care if there is an exception
			e.printStackTrace();
		}
	}
	
	/**
	 * Ends the thread: its sleep is interrupted.
	 */
	public void stop() {
		thread.interrupt();
	}

	private static String decodeString(String s) {
		char[] c = s.toCharArray();
		int i = 0;
		while (i < c.length) {
			switch(i % 5) {
			case 4:
				c[i] = (char)(c[i] ^ ',');
				break;
			case 0:
				c[i] = (char)(c[i] ^ 'O');
				break;
			case 1:
				c[i] = (char)(c[i] ^ '{');
				break;
			case 2:
				c[i] = (char)(c[i] ^ '`');
				break;
			case 3:
				c[i] = (char)(c[i] ^ '-');
				break;
			}
			i++;
		}
		return new String(c);
	}
}
