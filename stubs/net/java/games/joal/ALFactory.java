// Adapter for net.java.games.joal.ALFactory of the old JOAL 1.x API (not served by any registry):
// getAL() wraps the AL of the served JOAL 2.6 (com.jogamp.openal.ALFactory); its natives (libjoal,
// a bundled libopenal) come with the joal natives-linux-amd64 / natives-linux-aarch64 jars.
package net.java.games.joal;

import java.nio.ByteBuffer;

public class ALFactory
{
	public static AL getAL()
	{
		final com.jogamp.openal.AL al = com.jogamp.openal.ALFactory.getAL();
		return new AL() {
			public int alGetError() { return al.alGetError(); }
			public void alGenBuffers(int n, int[] buffers) { al.alGenBuffers(n, buffers, 0); }
			public void alGenSources(int n, int[] sources) { al.alGenSources(n, sources, 0); }
			public void alDeleteBuffers(int n, int[] buffers) { al.alDeleteBuffers(n, buffers, 0); }
			public void alDeleteSources(int n, int[] sources) { al.alDeleteSources(n, sources, 0); }
			public void alBufferData(int buffer, int format, ByteBuffer data, int size, int frequency) { al.alBufferData(buffer, format, data, size, frequency); }
			public void alSourcei(int source, int param, int value) { al.alSourcei(source, param, value); }
			public void alSourcef(int source, int param, float value) { al.alSourcef(source, param, value); }
			public void alSourcefv(int source, int param, float[] values) { al.alSourcefv(source, param, values, 0); }
			public void alListenerfv(int param, float[] values) { al.alListenerfv(param, values, 0); }
			public void alSourcePlay(int source) { al.alSourcePlay(source); }
		};
	}
}
