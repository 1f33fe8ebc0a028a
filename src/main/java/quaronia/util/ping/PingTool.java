/*
 * Command-line check that connects to the host named by the first argument on port 3051, runs one
 * LatencyProbe, and prints its latency to standard error between status lines. probe.start()
 * blocks until the probe notifies or 20 seconds pass, so the printed value is the smallest round
 * trip, or -1 if none completed.
 */
package quaronia.util.ping;

import java.net.InetAddress;
import java.net.Socket;

import obrolia.resource.ResourceBase;

public class PingTool {
    public static void main(String args[]) throws Exception {
        	int i = LatencyProbe.mode;
    		System.err.println(decodeString(""));
        // Without an argument this throws ArrayIndexOutOfBoundsException; lookup and connect
        // errors propagate out of main.
        InetAddress inet = InetAddress.getByName(args[0]);
        	Socket socket = new Socket(inet, 3051);
        System.err.println(decodeString(""));
        	LatencyProbe probe = new LatencyProbe(socket);
        	probe.start();
        System.err.println(decodeString("") + probe.getLatency());
        	System.err.println(decodeString(""));
        	
        // A non-zero mode at startup flips the shared ResourceBase.enabled flag, which HostPinger
        // and ObjectPool read.
        if (i != 0) {
        		ResourceBase.enabled = !ResourceBase.enabled;
        }
    }

	// XOR-decodes an obfuscated literal
	private static String decodeString(String string) {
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
				pos = 109;
				break;

			case 1:
				pos = 34;
				break;

			case 2:
				pos = 13;
				break;

			case 3:
				pos = 97;
				break;

			default:
				pos = 90;
				break;
			}
			stringArray[count] = (char)(c ^ pos);
			count++;
		}
		return new String(stringArray);
	}
}
