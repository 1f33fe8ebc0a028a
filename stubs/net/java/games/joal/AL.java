// Adapter for net.java.games.joal.AL of the old JOAL 1.x API (not served by any registry):
// the members the game calls, handed to the served JOAL 2.6 (org.jogamp.joal:joal, com.jogamp.openal.AL).
package net.java.games.joal;

import java.nio.ByteBuffer;

import com.jogamp.openal.ALConstants;

public interface AL
{
	int AL_NO_ERROR = ALConstants.AL_NO_ERROR;
	int AL_BUFFER = ALConstants.AL_BUFFER;
	int AL_PITCH = ALConstants.AL_PITCH;
	int AL_GAIN = ALConstants.AL_GAIN;
	int AL_POSITION = ALConstants.AL_POSITION;
	int AL_VELOCITY = ALConstants.AL_VELOCITY;
	int AL_LOOPING = ALConstants.AL_LOOPING;
	int AL_ORIENTATION = ALConstants.AL_ORIENTATION;

	int alGetError();
	void alGenBuffers(int n, int[] buffers);
	void alGenSources(int n, int[] sources);
	void alDeleteBuffers(int n, int[] buffers);
	void alDeleteSources(int n, int[] sources);
	void alBufferData(int buffer, int format, ByteBuffer data, int size, int frequency);
	void alSourcei(int source, int param, int value);
	void alSourcef(int source, int param, float value);
	void alSourcefv(int source, int param, float[] values);
	void alListenerfv(int param, float[] values);
	void alSourcePlay(int source);
}
