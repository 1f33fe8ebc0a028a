package quaronia.audio;

import java.nio.ByteBuffer;

import net.java.games.joal.AL;
import net.java.games.joal.util.ALut;

import obrolia.resource.ResourceBase;

import quaronia.util.log.Logger;

/**
 * Implements an audio file clip resource. The audio file is loaded into
 * memory by {@link #load()}.
 */
public class AudioClip {
	
	/**
	 * The path to the audio file that was loaded. 
	 */
	private String name;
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
	 * Reference to the {@link AudioManager} instance.
	 */
	private final AudioManager manager;
	
	/**
	 * Create instance.
	 * 
	 * @param manager
	 * @param name
	 */
	public AudioClip(AudioManager manager, String name) {

		this.manager = manager;
		this.name = name;
		
		bufferIds = new int[1];
		sourceIds = new int[1];
		
		formats = new int[1];
		sizes = new int[1];
		data = new ByteBuffer[1];
		frequencies = new int[1];
		loops = new int[1];

		/* Count the new clip if the resource flag is set. */
		if (ResourceBase.enabled) {
			AudioManager.instanceCount++;
		}
	}

	/**
	 * Get clip path.
	 * 
	 * @return path
	 */
	public String getName() {

		return name;
	}
	
	/**
	 * Load the sound clip into memory.
	 * 
	 * @throws Throwable
	 */
	public void load() throws Throwable {

		final int count = AudioManager.instanceCount;
		
		/* If an error occurs, all of the partially-acquired resources are
		 * released before the error is passed on. */
		boolean error = true;
		
		Logger.logWithCategory(decode(""), decode("") + this.name);
		try {

			AudioManager.getAl(this.manager).alGenBuffers(1, bufferIds);
			
			if (AudioManager.getAl(this.manager).alGetError() != AL.AL_NO_ERROR) {
				throw new RuntimeException(decode("") + this.name);
			}
			
			ALut.alutLoadWAVFile(this.name, formats, data, sizes, frequencies,
					loops);
			AudioManager.getAl(this.manager).alBufferData(bufferIds[0], formats[0], data[0], sizes[0],
					frequencies[0]);
			
			ALut.alutUnloadWAV(formats[0], data[0], sizes[0], frequencies[0]);

			AudioManager.getAl(this.manager).alGenSources(1, sourceIds);
			if (AudioManager.getAl(this.manager).alGetError() != AL.AL_NO_ERROR) {
				throw new RuntimeException(decode("") + this.name);
			}
			
			/* Adjust defaults as appropriate. */
			AudioManager.getAl(this.manager).alSourcei(sourceIds[0], AL.AL_BUFFER, bufferIds[0]);
			AudioManager.getAl(this.manager).alSourcef(sourceIds[0], AL.AL_PITCH, 1.0f);
			AudioManager.getAl(this.manager).alSourcef(sourceIds[0], AL.AL_GAIN, 1.0f);

			/* Position and velocity of the source. */
			AudioManager.getAl(this.manager).alSourcefv(sourceIds[0], AL.AL_POSITION,
					AudioManager.getSourcePosition());
			AudioManager.getAl(this.manager).alSourcefv(sourceIds[0], AL.AL_VELOCITY,
					AudioManager.getSourceVelocity());
			
			AudioManager.getAl(this.manager).alSourcei(sourceIds[0], AL.AL_LOOPING,
					loops[0]);
			
			/* Check for errors in the source set-up. */
			if (AudioManager.getAl(this.manager).alGetError() != AL.AL_NO_ERROR) {
				throw new RuntimeException(decode("") + this.name);
			}

			/* Set reference point for listening. */
			this.initListener();
			
			/* No error occurred. */
			error = false;
			
		} finally {
			
			if (error) {
				this.release();
			}
		}

		/* Flip the resource flag if clips have been counted. */
		if (count != 0) {
			ResourceBase.enabled = !ResourceBase.enabled;
		}
	}

	/**
	 * Initialize the data that relates to the listener.
	 */
	private void initListener() {
		
		AudioManager.getAl(this.manager).alListenerfv(AL.AL_POSITION, AudioManager.getListenerPosition());

		AudioManager.getAl(this.manager).alListenerfv(AL.AL_VELOCITY, AudioManager.getListenerVelocity());

		AudioManager.getAl(this.manager).alListenerfv(AL.AL_ORIENTATION,
				AudioManager.getListenerOrientation());
	}
	
	/**
	 * Release OpenAL resources proxied by this class.
	 */
	public void release() {
		
		AudioManager.getAl(this.manager).alDeleteBuffers(1, bufferIds);
		AudioManager.getAl(this.manager).alDeleteSources(1, sourceIds);
	}

	/**
	 * Play the clip.
	 */
	public void play() {
		
		AudioManager.getAl(this.manager).alSourcePlay(sourceIds[0]);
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
					key = 38;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 90;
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
