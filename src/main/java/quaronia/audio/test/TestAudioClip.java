/*
 * Loads one WAV file into an OpenAL buffer bound to a single source, using AudioTestMain's static
 * AL handle and vectors in place of an AudioManager. The constructor only records the path and
 * allocates one-element arrays. load must run before play, and release deletes the buffer and
 * source ids that load generated.
 */
package quaronia.audio.test;

import java.nio.ByteBuffer;

import net.java.games.joal.AL;
import net.java.games.joal.util.ALut;

import obrolia.resource.ResourceBase;

public class TestAudioClip {
	
	/**
	 * The path to the audio file that was loaded. 
	 */
	private String path;

	private int[] bufferIds;
	private int[] sourceIds;

	/*
	 * Sound properties.
	 */
	private int[] formats;
	private int[] sizes;
	private ByteBuffer[] data;
	private int[] frequencies;
	private int[] loops;
	
	/**
	 * Counter incremented by new clips while the resource flag is set.
	 */
	public static int instanceCount;
	
	public TestAudioClip(String path) {

		this.path = path;
		// Each array has one slot because JOAL fills them as out-parameters: alGenBuffers and
		// alGenSources write ids, and alutLoadWAVFile writes format, data, size, frequency and
		// loop flag.
		bufferIds = new int[1];
		sourceIds = new int[1];
		formats = new int[1];
		sizes = new int[1];
		data = new ByteBuffer[1];
		frequencies = new int[1];
		loops = new int[1];

		if (ResourceBase.enabled) {
			
			instanceCount++;
		}
	}

	public void load() throws Throwable {
		
		// The counter is captured once at entry, and only that value decides the flag flip at the
		// end.
		final int count = instanceCount;
		
		AudioTestMain.getAl().alGenBuffers(1, bufferIds);
		
		if (AudioTestMain.getAl().alGetError() != AL.AL_NO_ERROR)
		{
			throw new RuntimeException(decode("") + this.path);
		}


		// WAV data is read only after the buffer id exists. alBufferData copies it into OpenAL,
		// which is why alutUnloadWAV can free the decoded data right afterwards.
		ALut.alutLoadWAVFile(this.path, formats, data, sizes, frequencies, loops);
		AudioTestMain.getAl().alBufferData(bufferIds[0], formats[0], data[0], sizes[0],
				frequencies[0]);
		
		ALut.alutUnloadWAV(formats[0], data[0], sizes[0], frequencies[0]);

		

		AudioTestMain.getAl().alGenSources(1, sourceIds);
		if (AudioTestMain.getAl().alGetError() != AL.AL_NO_ERROR)
		{
			throw new RuntimeException(decode("") + this.path);
		}
		AudioTestMain.getAl().alSourcei(sourceIds[0], AL.AL_BUFFER, bufferIds[0]);
		AudioTestMain.getAl().alSourcef(sourceIds[0], AL.AL_PITCH, 1.0f);
		AudioTestMain.getAl().alSourcef(sourceIds[0], AL.AL_GAIN, 1.0f);

		AudioTestMain.getAl().alSourcefv(sourceIds[0], AL.AL_POSITION,
				AudioTestMain.getSourcePosition());
		
		AudioTestMain.getAl().alSourcefv(sourceIds[0], AL.AL_VELOCITY,
				AudioTestMain.getSourceVelocity());
		
		// Looping comes from the flag read out of the WAV file, not a fixed value.
		AudioTestMain.getAl().alSourcei(sourceIds[0], AL.AL_LOOPING,
				loops[0]);
		
		// OpenAL's alGetError reports and clears the first error since the last check, so this one
		// covers all the source setup calls above.
		if (AudioTestMain.getAl().alGetError() != AL.AL_NO_ERROR) {
			throw new RuntimeException(decode("") + this.path);
		}

		this.initListener();
		
		/* Flip the resource flag if clips have been counted. */
		if (count != 0) {
			
			ResourceBase.enabled = !ResourceBase.enabled;
		}
	}

	private void initListener() {

		AudioTestMain.getAl().alListenerfv(AL.AL_POSITION, AudioTestMain.getListenerPosition());

		AudioTestMain.getAl().alListenerfv(AL.AL_VELOCITY, AudioTestMain.getListenerVelocity());

		AudioTestMain.getAl().alListenerfv(AL.AL_ORIENTATION,
				AudioTestMain.getListenerOrientation());
	}
	
	/**
	 * Release OpenAL resources proxied by this class.
	 */
	public void release() {
		
		AudioTestMain.getAl().alDeleteBuffers(1, bufferIds);
		AudioTestMain.getAl().alDeleteSources(1, sourceIds);
	}

	public void play() {
		
		AudioTestMain.getAl().alSourcePlay(sourceIds[0]);
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(final String s) {

		final char[] chars = s.toCharArray();

		for (int i = 0; i < chars.length; i++) {

			final int key;
			switch (i % 5) {
				case 0:
					key = 1;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 82;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 80;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars);
	}

}
