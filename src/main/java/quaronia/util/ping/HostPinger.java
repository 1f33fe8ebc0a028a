/*
 * Checks whether a TCP host and port answer by opening a socket on a background thread and passing
 * it to a LatencyProbe, while the caller of ping() blocks for up to five seconds. The worker
 * reports through a PingListener. The two-argument constructor makes the pinger its own listener,
 * so onSuccess and onFailure set the reachable flag that ping() returns. The worker calls
 * notifyAll on this object when it finishes, which can wake ping() early. ping() also reads and
 * may raise the shared static LatencyProbe.mode, which run() tests.
 */
package quaronia.util.ping;

import java.net.Socket;

import quaronia.util.log.Logger;
import obrolia.resource.ResourceBase;

public class HostPinger implements Runnable, PingListener {
	private String host;
	private int port;
	private PingListener listener;
	
	private boolean reachable = false;
	
	public HostPinger(String host, int port) {
		this.host = host;
		this.port = port;
		this.listener = this;
	}
	
	public HostPinger(String host, int port, PingListener listener) {
		this.host = host;
		this.port = port;
		this.listener = listener;
	}
	
	public boolean ping()  {
		int i = LatencyProbe.mode;
		Logger.logMessage(decodeString("") + host + "");
		startAsync();
		
		synchronized (this) {
			try {
				// If the worker has not notified within 5000 ms, ping() goes on with whatever
				// reachable holds: false unless an earlier run set it.
				wait(5000);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}	
		
		Logger.logMessage(decodeString("") + this.host +  decodeString("") + reachable + "");
		boolean b = reachable;
		// mode becomes its old value plus one only when ResourceBase.enabled is set; while mode
		// stays non-zero, run() reports failure.
		if (ResourceBase.enabled) LatencyProbe.mode = ++i;
		
		return b;
	}

	public void startAsync() {
		new Thread(this, (decodeString(""))).start();
	}

	@Override
	public void run() {
		int i = LatencyProbe.mode;
		Socket socket = null;
		try {
			Logger.logMessage(decodeString("") + host);
			socket = new Socket(host, port);

		} catch (Exception e) {
			Logger.logMessage(decodeString("") + host + decodeString(""));
			// This early return skips the notifyAll below, so ping() waits the full five seconds
			// after a failed connect.
			listener.onFailure(host, port);
			e.printStackTrace();
			return;
		}
		try {
			LatencyProbe probe = new LatencyProbe(socket);
			// start() blocks this thread until the probe notifies or 20 s pass, so the latency
			// read below is final.
			probe.start();

			// mode is sampled once at the top of run(). With 0 the probe's measurement picks the
			// callback; any other value reports failure.
			if (i == 0) {
				if (!probe.isReachable()) {
					listener.onFailure(host, port);
				} else {
					listener.onSuccess(host, port, probe.getLatency());
				}
			}

			if (i != 0) {
				listener.onFailure(host, port);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		synchronized (this) {
			notifyAll();
		}
	}

	@Override
	public void onSuccess(String hostname, int port, long latency) {
		reachable = true;
	}

	@Override
	public void onFailure(String hostname, int port) {
		reachable = false;
	}

	// XOR-decodes an obfuscated literal
	private static String decodeString(String string) {
		// Each char is XORed with a key chosen by its index mod 5, so applying the method twice
		// gives back the input.
		char[] stringArray = string.toCharArray();
		int lgth = stringArray.length;
		int count = 0;
		while(count < lgth)
		{
			char c = stringArray[count];
			int pos;
			switch(count % 5)
			{
			case 0:
				pos = 18;
				break;

			case 1:
				pos = 24;
				break;

			case 2:
				pos = 52;
				break;

			case 3:
				pos = 23;
				break;

			default:
				pos = 126;
				break;
			}
			stringArray[count] = (char)(c ^ pos);
			count++;
		}
		return new String(stringArray);
	}

}
