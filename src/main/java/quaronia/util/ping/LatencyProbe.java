/*
 * Measures round-trip time over a connected socket. A worker thread may send an opening byte,
 * discards what the peer sent within 100 ms, then three times writes one byte and blocks for one
 * byte, keeping the smallest elapsed time. start() launches that worker and then blocks its caller
 * in closeAfterTimeout() until the worker notifies or 20 seconds pass, then closes the socket.
 * PingHandler runs it on accepted connections, and HostPinger and PingTool run it on outgoing
 * ones. The static mode is shared by every instance; any value but 0 skips the opening byte and
 * changes draining and isReachable.
 */
package quaronia.util.ping;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class LatencyProbe implements Runnable {
	private Socket socket;
	/**
	 * -1 means no round trip completed; isReachable tests against it.
	 */
	private long latencyMillis = -1;
	public static final String EMPTY = "";
	public static int mode = 0;
	
	public LatencyProbe(Socket socket) {
		this.socket = socket;
	}
	
	public void start() {
		Thread thread = new Thread(this);
		thread.setPriority(Thread.MAX_PRIORITY - 1);
		thread.start();
		closeAfterTimeout();
	}
	
	public synchronized void closeAfterTimeout() {
		try {
			// Returns early once run() notifies after its third round trip; otherwise the close
			// waits the full 20 s.
			wait(20000);
			socket.close();
		} catch(Exception ioe) {
			System.err.println(ioe.getMessage());
		}
	}
	
	@Override
	public void run() {
		int i = mode;
		try {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			byte b = 2;
			
			if (i == 0) {
				// The opening byte defaults to 2. A system property can replace it, parsed as an
				// int and cast to a byte (258 becomes 2). A non-numeric value throws, which skips
				// all measurement and leaves latency at -1.
				if (System.getProperties().getProperty(decodeString(EMPTY)) != null) {
					b = (byte)Integer.parseInt(System.getProperties().getProperty(decodeString(EMPTY)));
				}
				
				out.write(b);
			}
			
			Thread.sleep(100);
			
			// In a mode other than 0 the first discarded byte ends run() at once: there is no
			// round trip, no notify and no close here, so closeAfterTimeout closes the socket
			// after its full wait.
			while (in.available() > 0) {
				in.read();
				
				if (i != 0) {
					return;
				}
				
				if (i != 0) {
					break;
				}
			}
			
			// the latency is the shortest of three round trips
			long start = System.currentTimeMillis();
			out.write(2);
			// read() blocks until the peer sends a byte or closes; an end-of-stream -1 still ends
			// the trip.
			in.read();
			latencyMillis = System.currentTimeMillis() - start;
			
			start = System.currentTimeMillis();
			out.write(2);
			in.read();
			// Keeps the minimum, e.g. trips of 12, 9 and 15 ms give 9.
			latencyMillis = Math.min(latencyMillis, System.currentTimeMillis() - start);
			
			start = System.currentTimeMillis();
			out.write(2);
			in.read();
			latencyMillis = Math.min(latencyMillis, System.currentTimeMillis() - start);
			
			synchronized (this) {
				notifyAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			socket.close();
		} catch(Exception e) {}
	}
	
	public boolean isReachable() {
		// In mode 0 any completed measurement counts, including 0 ms. In other modes only exactly
		// 0 fails, so the initial -1 passes.
		boolean result = latencyMillis != 0;
		
		if (mode == 0) {
			result = latencyMillis >= 0;
		}
		
		return result;
	}
	
	public long getLatency() {
		return latencyMillis;
	}

	// XOR-decodes an obfuscated literal
	private static String decodeString(String string) {
		char[] stringArray = string.toCharArray();
		int stringLength = stringArray.length;
		int j = 0;
		while(j < stringLength)
		{
			char aChar = stringArray[j];
			int k1;
			switch(j % 5)
			{
			case 0:
				k1 = 8;
				break;

			case 1:
				k1 = 31;
				break;

			case 2:
				k1 = 77;
				break;

			case 3:
				k1 = 65;
				break;

			default:
				k1 = 34;
				break;
			}
			stringArray[j] = (char)(aChar ^ k1);
			j++;
		}
		return new String(stringArray);
	}
}
