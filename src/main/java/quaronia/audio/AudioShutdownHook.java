/*
 * Runs as a JVM shutdown hook for the given AudioManager. It releases each clip's OpenAL buffer
 * and source from the manager's clip map, then clears the map and shuts ALut down.
 */
package quaronia.audio;

import java.util.Iterator;

import net.java.games.joal.util.ALut;

public class AudioShutdownHook extends Thread
{
	/**
	 * Reference to the {@link AudioManager} instance.
	 */
	private final AudioManager manager;
	
	public AudioShutdownHook(final AudioManager manager)
	{
		super();
		this.manager = manager;
	}

	public void run()
	{
		final int count = AudioManager.instanceCount;
		
		for (Iterator iter = AudioManager.getClipMap(this.manager).keySet().iterator(); iter
				.hasNext();)
		{
			try {
				
				((AudioClip) AudioManager.getClipMap(this.manager).get(iter.next())).release();
				
			} catch (Throwable e) {
				
				/* Display the trace stack. */
				e.printStackTrace();
				
				// With a nonzero counter, only the first clip is tried. A clean release then
				// returns before the map is cleared or ALut exits.
				if (count != 0) {
					break;
				}

				continue;
			}

			if (count != 0) {
				return;
			}
		}

		AudioManager.getClipMap(this.manager).clear();
		ALut.alutExit();
	}
}
