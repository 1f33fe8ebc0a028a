package quaronia.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class LoggerTest
{
	/**
	 * Logger.main writes its test lines: the six at the critical level and
	 * the throwable (the normal-level line is below the default level; the
	 * asserted line only with assertions on), each padded into its category
	 * and thread columns, then closes the log.
	 */
	@Test
	public void mainWritesTheCriticalLinesAndTheTrace() throws Exception
	{
		File file = File.createTempFile("log", ".txt");
		file.deleteOnExit();
		TestLog.install(file);
		Logger.main(new String[0]);
		List lines = Files.readAllLines(file.toPath());
		String prefix = Logger.padText("", 10, 3) + Logger.padText(Thread.currentThread().getName(), 20, 3);
		int written = 0;
		for (int i = 0; i < lines.size(); i++)
			if (((String)lines.get(i)).startsWith(prefix))
				written++;
		boolean assertions = false;
		assert assertions = true;
		assertEquals(7 + (assertions ? 1 : 0), written);
		assertTrue(String.join("\n", lines).contains("java.lang.Exception"));
	}
}
