package obrolia.message.summary;

import java.util.Arrays;

/**
 * A payload and the sequence number it travels under.
 */
public class CacheEntry {

	public short sequence;

	public byte[] payload;

	public CacheEntry(MessageCodec codec, byte[] payload) {
		this.payload = payload;
	}

	public boolean equals(Object o) {
		if (!(o instanceof CacheEntry)) return false;
		return Arrays.equals(payload, ((CacheEntry)o).payload);
	}

	public int hashCode() {
		return Arrays.hashCode(payload);
	}
}
