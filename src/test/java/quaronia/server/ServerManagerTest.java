/*
 * Checks that ServerManager runs a shell script as its server command, relays the script's output
 * to System.out, and starts the script again after each exit, by counting runs in a temp file.
 */
package quaronia.server;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class ServerManagerTest
{
	/**
	 * ServerManager starts the server command, passes on the XML line it
	 * prints, and starts it again when it stops.
	 */
	@Test(timeout = 60000)
	public void restartsTheServerWhenItStops() throws Exception
	{
		File runs = File.createTempFile("runs", ".txt");
		File script = File.createTempFile("server", ".sh");
		runs.deleteOnExit();
		script.deleteOnExit();
		FileWriter out = new FileWriter(script);
		// Each run appends a line to the run file and prints the XML line; from the third run on
		// it sleeps 30 s, so restarts pause while the test checks.
		out.write("echo run >> " + runs.getPath() + "\necho '<created/>'\n"
			+ "if [ $(wc -l < " + runs.getPath() + ") -ge 3 ]; then sleep 30; fi\n");
		out.close();

		PrintStream console = System.out;
		ByteArrayOutputStream lines = new ByteArrayOutputStream();
		System.setOut(new PrintStream(lines, true));
		try {
			final ServerManager manager = new ServerManager("sh " + script.getPath());
			Thread thread = new Thread() {
				public void run() {
					manager.execute();
				}
			};
			// A daemon thread cannot keep the JVM alive once the test ends.
			thread.setDaemon(true);
			thread.start();
			// Polls every 50 ms, up to 200 times (10 s), until three runs are recorded.
			for (int i = 0; i < 200 && Files.readAllLines(runs.toPath()).size() < 3; i++) Thread.sleep(50);
		} finally {
			System.setOut(console);
		}
		assertTrue(Files.readAllLines(runs.toPath()).size() >= 3);
		assertTrue(lines.toString().indexOf("<created/>") >= 0);
	}
}
