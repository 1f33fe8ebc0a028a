// Adapter for net.java.games.joal.util.ALut of the old JOAL 1.x API (not served by any registry):
// init/exit and WAV loading handed to the served JOAL 2.6 (com.jogamp.openal.util.ALut). alutInit opens
// the default OpenAL device and throws (com.jogamp.openal.ALException) when there is none.
package net.java.games.joal.util;

import java.nio.ByteBuffer;

public class ALut
{
	public static void alutInit()
	{
		com.jogamp.openal.util.ALut.alutInit();
	}

	public static void alutExit()
	{
		com.jogamp.openal.util.ALut.alutExit();
	}

	public static void alutLoadWAVFile(String fileName, int[] format, ByteBuffer[] data, int[] size, int[] freq, int[] loop)
	{
		com.jogamp.openal.util.ALut.alutLoadWAVFile(fileName, format, data, size, freq, loop);
	}

	/**
	 * The served ALut keeps no native copy of the WAV data: nothing to free.
	 */
	public static void alutUnloadWAV(int format, ByteBuffer data, int size, int freq)
	{
	}
}
