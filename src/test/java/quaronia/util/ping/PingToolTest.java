package quaronia.util.ping;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import obrolia.net.SocketServer;

import org.junit.Test;

import quaronia.util.log.TestLog;

public class PingToolTest
{
	/**
	 * PingTool measures the latency to a SocketServer on loopback whose
	 * handler 2 is the server-side PingHandler. (The log file name is hidden:
	 * the test installs a log first, see TestLog.)
	 */
	@Test
	public void pingToolMeasuresLatencyAgainstPingHandler() throws Exception
	{
		File log = File.createTempFile("log", ".txt");
		log.deleteOnExit();
		TestLog.install(log);
		SocketServer server = new SocketServer(3051);
		server.addHandler(new PingHandler());
		server.start();
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			PingTool.main(new String[] { "127.0.0.1" });
		}
		finally {
			System.setErr(err);
			server.stop();
		}
		String[] lines = printed.toString().split("\\R");
		long latency = Long.parseLong(lines[2].trim());
		assertTrue(latency >= 0 && latency < 5000);
	}
}
