package quaronia.server.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import quaronia.server.GameServer;
import quaronia.server.LogBroadcaster;
import quaronia.server.TestServer;

public class ShutdownCommandTest
{
	/**
	 * The shutdown command (not reachable on the control port, whose two
	 * command names are hidden and collide) ends the round after the
	 * given delay and the server process exits on its own (0), before
	 * the command's own halt(1) 40 s later.
	 */
	@Test(timeout = 60000)
	public void shutdownEndsTheRoundAndExits() throws Exception
	{
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
			ShutdownCommandTest.class.getName())
			.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		assertTrue(process.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, process.exitValue());
	}

	// The server process of the test: a 5 minute round, shut down at once
	public static void main(String[] args) throws Exception
	{
		TestServer.install("5");
		new GameServer(new LogBroadcaster()).start();
		Map parameters = new HashMap();
		parameters.put("", "0");
		new ShutdownCommand().execute(parameters, new PrintWriter(System.out));
	}
}
