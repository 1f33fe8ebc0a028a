package quaronia.audio.test;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import quaronia.audio.AudioChild;
import quaronia.util.log.TestLog;

public class AudioTestMainTest
{
	/**
	 * AudioTestMain starts the AudioManager, which loads the WAV files of
	 * the sound folder (the resource root: the folder names are hidden),
	 * and runs to its end. The clip it queues has a hidden id, so nothing
	 * plays.
	 */
	@Test
	public void audioTestMainRuns() throws Exception
	{
		File dir = Files.createTempDirectory("sounds").toFile();
		AudioChild.writeWav(dir, "beep.wav");
		File log = File.createTempFile("log", ".txt");
		AudioChild.run(AudioTestMainTest.class, dir, new String[] { log.getPath() });
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("beep.wav"));
	}

	/**
	 * In a JVM of its own: the log first (its file name is hidden), then
	 * AudioTestMain.
	 */
	public static void main(String[] args) throws Throwable
	{
		TestLog.install(new File(args[0]));
		AudioTestMain.main(new String[0]);
		System.exit(0);
	}
}
