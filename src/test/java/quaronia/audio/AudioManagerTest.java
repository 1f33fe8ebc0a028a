package quaronia.audio;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import obrolia.resource.DirectoryResourceManager;

import org.junit.Test;

import com.jogamp.openal.ALConstants;

import quaronia.util.log.TestLog;
import renlavia.service.ServiceGroup;
import renlavia.store.GlobalRegistry;

public class AudioManagerTest
{
	/**
	 * The AudioManager service loads the WAV files of the sound folder; a
	 * queued clip is played by playIfPending() once, and the next call does
	 * not play it again. Runs in a JVM of its own (see AudioChild).
	 */
	@Test
	public void loadsTheWavFilesAndPlaysAQueuedClipOnce() throws Exception
	{
		File dir = Files.createTempDirectory("sounds").toFile();
		AudioChild.writeWav(dir, "beep.wav");
		AudioChild.writeWav(dir, "boom.wav");
		File log = File.createTempFile("log", ".txt");
		String out = AudioChild.run(AudioManagerTest.class, dir, new String[] { log.getPath() });
		assertEquals("2 " + ALConstants.AL_PLAYING + " " + ALConstants.AL_STOPPED + " " + ALConstants.AL_STOPPED, out.trim());
	}

	/**
	 * In the JVM of its own: starts the AudioManager on the folder, queues
	 * and plays beep.wav, waits for its end and plays what is pending
	 * again. Prints the number of clips and the source states.
	 */
	public static void main(String[] args) throws Exception
	{
		TestLog.install(new File(args[0]));
		GlobalRegistry.initialize();
		new DirectoryResourceManager(".");
		ServiceGroup services = new ServiceGroup();
		services.addService(new AudioManager());
		services.startServices();
		AudioManager manager = AudioManager.getInstance();
		AudioClip clip = (AudioClip)AudioManager.getClipMap(manager).get("beep.wav");
		Field field = AudioClip.class.getDeclaredField("sourceIds");
		field.setAccessible(true);
		int source = ((int[])field.get(clip))[0];
		com.jogamp.openal.AL al = com.jogamp.openal.ALFactory.getAL();
		int[] state = new int[1];
		StringBuffer result = new StringBuffer().append(AudioManager.getClipMap(manager).size());
		manager.queueClip("beep.wav");
		manager.playIfPending();
		al.alGetSourcei(source, ALConstants.AL_SOURCE_STATE, state, 0);
		result.append(" ").append(state[0]);
		for (int i = 0; i < 100 && state[0] == ALConstants.AL_PLAYING; i++) {
			Thread.sleep(20);
			al.alGetSourcei(source, ALConstants.AL_SOURCE_STATE, state, 0);
		}
		result.append(" ").append(state[0]);
		manager.playIfPending();
		al.alGetSourcei(source, ALConstants.AL_SOURCE_STATE, state, 0);
		result.append(" ").append(state[0]);
		System.out.println(result);
		System.exit(0);
	}
}
