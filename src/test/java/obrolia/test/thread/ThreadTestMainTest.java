package obrolia.test.thread;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The thread-scheduler demo runs its four print tasks in turn. Its 200 rounds
 * take many minutes, so the test watches the first seconds of a child JVM:
 * every task gets its slice.
 */
public class ThreadTestMainTest {

	@Test(timeout = 60000)
	public void everyTaskGetsItsSlice() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), ThreadTest.class.getName())
			.redirectErrorStream(true).start();
		Set tasks = new HashSet();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while (tasks.size() < 4 && (line = reader.readLine()) != null) {
				if (line.length() > 1)
					tasks.add(line.substring(0, 1));
			}
		}
		finally {
			process.destroyForcibly();
		}
		assertTrue(tasks.toString(), tasks.contains("0") && tasks.contains("1") && tasks.contains("2") && tasks.contains("3"));
	}
}
