/*
 * Holds a head and a tail byte buffer plus a public position. hasRemaining reports whether either
 * buffer still has unread bytes.
 */
package obrolia.message;

import java.nio.ByteBuffer;

public class DualBuffer {

	public int position;
	public ByteBuffer headBuffer;
	public ByteBuffer tailBuffer;
	
	public boolean hasRemaining() {
		ByteBuffer buffer = headBuffer;
		// a missing buffer counts as data still pending
		if (buffer == null) return true;
		if (tailBuffer == null) return true;
		if (buffer.hasRemaining()) return true;
		if (tailBuffer.hasRemaining()) return true;
		return false;
	}
}
