/*
 * Sets up logging, the registry, resources and services, then drives an AudioManager through its
 * load, queue and play calls, and keeps main alive long enough to hear the result. It also holds
 * the static AL handle and vectors that TestAudioClip reads.
 */
package quaronia.audio.test;

import net.java.games.joal.AL;

import quaronia.audio.AudioManager;

import quaronia.util.log.Logger;

import obrolia.resource.ResourceManager;

import renlavia.service.ServiceGroup;
import renlavia.store.GlobalRegistry;

public class AudioTestMain {
	
	public static final String EMPTY_PATH = "";
	
	private static final float[] sourcePosition = { 0.0f, 0.0f, 0.0f };
	private static final float[] sourceVelocity = { 0.0f, 0.0f, 0.0f };

	private static final float[] listenerPosition = { 0.0f, 0.0f, 0.0f };
	private static final float[] listenerVelocity = { 0.0f, 0.0f, 0.0f };
	/**
	 * The first three values are the "at" direction, facing down negative z, and the last three
	 * the "up" direction along positive y, the layout OpenAL expects for AL_ORIENTATION.
	 */
	private static final float[] listenerOrientation = { 0.0f, 0.0f, -1.0f, 0.0f, 1.0f, 0.0f };

	/* Reference to the JOAL interface. */
	private static AL openAl;

	public static void main(String[] args) throws Throwable {

		Logger.startup();
		GlobalRegistry.initialize();
		ResourceManager.getInstance();
		ServiceGroup services = new ServiceGroup();
		services.addService(new AudioManager());
		services.startServices();
		
		// getInstance reads the manager back from the GlobalRegistry initialized above and returns
		// null if that lookup throws a StoreException.
		AudioManager manager = AudioManager.getInstance();
		
		manager.loadSounds();
		manager.queueClip(decode(""));
		manager.playIfPending();

		// The 5000 ms sleep keeps main from returning while the queued clip plays.
		Thread.sleep(5000);
	}

	/*
	 * Functionality related to the audio.
	 */
	
	static AL getAl() {
		
		return openAl;
	}
	
	static float[] getSourcePosition() {
		
		return sourcePosition;
	}
	
	static float[] getSourceVelocity() {
		
		return sourceVelocity;
	}
	
	static float[] getListenerPosition() {
		
		return listenerPosition;
	}
	
	static float[] getListenerVelocity() {
		
		return listenerVelocity;
	}
	
	static float[] getListenerOrientation() {
		
		return listenerOrientation;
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
					key = 37;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 76;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 124;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars);
	}
	
}
