package quaronia.audio;

import quaronia.misc.TextConstantsExtra;

import renlavia.service.AbstractService;

import quaronia.cache.Preloadable;

import quaronia.options.GameSettings;

import quaronia.util.log.Logger;

import renlavia.store.GlobalRegistry;

import renlavia.store.StoreException;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.java.games.joal.AL;
import net.java.games.joal.ALFactory;
import net.java.games.joal.util.ALut;

import obrolia.resource.DirectoryResourceManager;

/**
 * Service that loads sound clips and plays queued clips through JOAL.
 */
public class AudioManager extends AbstractService implements Preloadable, TextConstantsExtra {
	
	/* Parts appended to the resource root to reach the sound directory. */
	private static final String FILE_SEPARATOR = "";
	private static final String SOUND_DIRECTORY = "";

	private static boolean enabled;
	
	/* Reference to the JOAL interface. */
	private AL openAl;
	
	/**
	 * Map of audio clips. <String, AudioClip>
	 */
	private Map clips;

	private static final float[] sourcePosition = { 0.0f, 0.0f, 0.0f };
	private static final float[] sourceVelocity = { 0.0f, 0.0f, 0.0f };

	private static final float[] listenerPosition = { 0.0f, 0.0f, 0.0f };
	private static final float[] listenerVelocity = { 0.0f, 0.0f, 0.0f };
	private static final float[] listenerOrientation = { 0.0f, 0.0f, -1.0f, 0.0f, 1.0f, 0.0f };
	
	/**
	 * Accessor method.
	 */
	public static AudioManager getInstance() {
		
		/* Get reference to the registry. */
		final GlobalRegistry registry = GlobalRegistry.getInstance();

		/* Try to retrieve the audio manager. */
		try {
			
			/* Return result. */
			return (AudioManager) registry.get(decode(""));
			
		} catch (final StoreException e) {
			
			Logger.logMessage(decode(""));
			return null;
		}
	}
	
	/**
	 * Key of this service.
	 */
	public String getKey() {
		
		return decode("");
	}
	
	/**
	 * SERVICE IMPL:
	 */
	@Override
	public void start() {

		try {
	
			readOptions();
			
			/* Return immediately if audio is not enabled. */
			if (!isEnabled()) {
				return;
			}
			
			/* Create default hash map. */
			this.clips = new HashMap();
			
			/* Create and register a shutdown hook to release audio resources. */
			Runtime.getRuntime().addShutdownHook(new AudioShutdownHook(this));
			
			/* Create list of queued clips. */
			this.pendingClips = new LinkedList();
			
			/* Get the OpenAl interface. */
			this.openAl = ALFactory.getAL();
			
			ALut.alutInit();
			if (this.openAl.alGetError() != AL.AL_NO_ERROR) {
				throw new RuntimeException(decode(""));
			}

			/* Load the sound clips. */
			this.loadSounds();
			
		} catch (Throwable t) {
			
			Logger.logMessageWithThrowable(decode(""), t);
			Logger.logWithCategory(decode(""), decode(""));
			enabled = false;
		}
	}

	/**
	 * Read the audio flag from the game settings.
	 */
	private void readOptions() {
		
		/* Get the user's game settings. */
		final GameSettings gameOptions = GameSettings.getInstance();
		
		enabled = gameOptions.isVsyncEnabled();
	}
	
	/**
	 * Whether audio is enabled.
	 * 
	 * @return flag
	 */
	public static boolean isEnabled()
	{
		return enabled;
	}
	
	/**
	 * Loads the files of the sound directory below the resource root as clips,
	 * keyed by their normalized path relative to the root. Directories are
	 * skipped and clips that are already loaded are not loaded again.
	 */
	public void loadSounds() throws Exception {

		final int count = AudioManager.instanceCount;
		
		String path = decode("");
		
		if (count == 0) {

			Logger.logWithCategory(path, decode(""));

			if (!isEnabled()) {
				return;
			}

			path = new File(DirectoryResourceManager.getCurrent().getRootPath())
					.getPath();
		}
		
		final File base = new File(path + FILE_SEPARATOR + SOUND_DIRECTORY);
		
		/* Load all resources found in the sound directory. */
		final File[] files = base.listFiles();
		
		for (int i = 0; i < files.length; i++) {
			
			if (count == 0 && files[i].isDirectory()) {
				
				/* Skip directories. */
				continue;
			}

			try {

				/* Compute file name. */
				final String fileName = DirectoryResourceManager.normalizeSlashes(files[i]
						.getPath().substring(path.length() + 1));
				
				Logger.logWithCategory(decode(""), decode("") + fileName);
				
				/* Cache the resource only if not already loaded. */
				if(!clips.containsKey(fileName))
				{
					final AudioClip clip = new AudioClip(this, files[i].getPath());
					clip.load();

					clips.put(fileName, clip);
				}
				
			} catch (Throwable e) {
	
				e.printStackTrace();
			}

			if (count != 0) {
				break;
			}
		}
	}
	
	public void onStart() throws Exception
	{
	}

	public String getServiceId()
	{
		return decode("");
	}

	/**
	 * Plays the queued clips.
	 */
	public void playIfPending() {

		final int count = AudioManager.instanceCount;
		boolean skip = isEnabled();
		
		if (count == 0) {

			if (!skip) {
				return;
			}

			skip = this.pendingClips.isEmpty();
		}

		if (skip) {
			return;
		}

		playPendingClips();
	}

	/**
	 * Plays and then clears the queued clips.
	 */
	private synchronized void playPendingClips() {
		
		final int count = AudioManager.instanceCount;
		final List pending = this.pendingClips;
		
		if (count == 0) {
			
			if (pending.isEmpty()) {
				
				/* No pending clips. */
				return;
			}
		}
		
		final Iterator iterator = pending.iterator();
		
		while (iterator.hasNext()) {
			
			final AudioClip clip = (AudioClip) iterator.next();
			
			try {
				
				clip.play();
				
			} catch (Throwable e) {
				
				Logger.logWithCategory(decode(""),
						decode("") + clip.getName() + "");
				
				Logger.logMessageWithThrowable(decode(""), e);

				if (count != 0) {
					break;
				}

				continue;
			}

			if (count != 0) {
				return;
			}
		}

		this.pendingClips.clear();
	}

	/**
	 * Queue the clip for playing on next rendering phase.
	 * 
	 * @param id
	 *            clip identifier
	 */
	public synchronized void queueClip(final String id) throws Exception {

		if (!enabled) {
			
			/* If audio is disabled, no operation. */
			return;
		}

		/* Resolve the request. */
		final AudioClip clip = getClip(DirectoryResourceManager.normalizeSlashes(id));
		
		if (clip != null) {
			
			/* Queue clip if it exists. */
			this.pendingClips.add(clip);
		}
	}

	/**
	 * Sanity check.
	 * 
	 * @throws Exception
	 */
	private void validateEnabled(final String method, final String id)
			throws Exception {

		if (!isEnabled()) {
			
			return;
		}
	}

	public void unload(String name) {
	}

	/**
	 * Resolve a loaded clip.
	 * 
	 * @param id
	 *            clip identifier
	 * @return loaded clip, or null if it is not loaded
	 */
	private AudioClip getClip(final String id) throws Exception {

		if (instanceCount == 0 && !this.clips.containsKey(id)) {
			
			return null;
		}

		return (AudioClip) this.clips.get(id);
	}
	
	/*
	 * Functionality related to the audio.
	 */
	
	static AL getAl(AudioManager instance) {
		
		return instance.openAl;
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
	
	/* Reference map. */
	static Map getClipMap(final AudioManager instance) {
		
		return instance.clips;
	}
	
	/**
	 * Clips queued for playing.
	 */
	private List pendingClips;
	
	/**
	 * Counter incremented by new clips while the resource flag is set.
	 */
	public static int instanceCount;

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(final String s) {

		final char[] chars = s.toCharArray();

		for (int i = 0; i < chars.length; i++) {

			final int key;
			switch (i % 5) {
				case 0:
					key = 85;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 23;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 23;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars);
	}
}
