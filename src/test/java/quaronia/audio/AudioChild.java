package quaronia.audio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import java.io.ByteArrayInputStream;

/**
 * Test support for the audio jobs. They run in a fresh JVM (each starts
 * the global registry and the log) with OpenAL Soft's null output
 * (ALSOFT_DRIVERS=null), so that no sound device is needed.
 */
public class AudioChild
{
	/**
	 * Writes a WAV file of 0.2 s, 8 kHz, 16 bit mono.
	 */
	public static File writeWav(File dir, String name) throws Exception
	{
		AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
		byte[] data = new byte[3200];
		for (int i = 0; i < data.length; i += 2)
			data[i + 1] = (byte)(i % 40 < 20 ? 40 : -40);
		File file = new File(dir, name);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, data.length / 2), AudioFileFormat.Type.WAVE, file);
		return file;
	}

	/**
	 * Runs the main class in a JVM with the test class path, in the given
	 * directory, and returns its standard output; fails on a non-zero exit.
	 */
	public static String run(Class main, File dir, String[] args) throws Exception
	{
		List command = new ArrayList();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(main.getName());
		for (int i = 0; i < args.length; i++)
			command.add(args[i]);
		ProcessBuilder builder = new ProcessBuilder(command);
		builder.directory(dir);
		builder.environment().put("ALSOFT_DRIVERS", "null");
		builder.redirectError(ProcessBuilder.Redirect.INHERIT);
		Process process = builder.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = process.getInputStream();
		for (int c; (c = in.read()) >= 0;)
			out.write(c);
		if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0)
			throw new AssertionError(main.getName() + " failed: " + out);
		return out.toString();
	}
}
