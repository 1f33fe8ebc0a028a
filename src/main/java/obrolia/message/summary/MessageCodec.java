package obrolia.message.summary;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import obrolia.message.BaseMessage;
import obrolia.message.InboundMessage;
import obrolia.message.OutputMessage;
import obrolia.resource.ResourceBase;

/**
 * Encoder/decoder for outbound/inbound byte streams. 
 */
public class MessageCodec {

	private int sequence = -32767;
	
	private boolean wrapped = false;
	
	private Map encodedCache; // sequence numbers keyed by payload
	private Map decodedCache; // payload entries keyed by sequence number
	
	// when set, sequencing and cache lookups are skipped
	public static boolean bypass;
	
	/**
	 * Constructor.
	 */
	public MessageCodec() {
		encodedCache = new HashMap();
		decodedCache = new HashMap();
	}
	
	public void setSequence(int value) {
		sequence = value;
		this.wrapped = true;
	}
	
	/**
	 * Return the next sequence number.
	 */
	private synchronized short nextSequence() {
		
		int result = sequence + 1;
		
		if (!bypass) {
			if (result == Short.MAX_VALUE) {
				wrapped = true;
				sequence = Short.MIN_VALUE;
			}
			result = (short)sequence++;
		}
		
		return (short)result;
	}
	
	/**
	 * @param message The message to encode.
	 * @return The encoded message.
	 */
	public byte[] encode(OutputMessage message) {
		byte[] raw = message.getBytes();
		byte[] bytes;
		
		bytes = copyOf(raw, message.getLength());

		return frame(bytes);
	}

	/**
	 * Apply framing to the given byte array.
	 */
	private byte[] frame(byte[] bytes) {
		CacheEntry key = new CacheEntry(this, bytes);
		byte[] result;
		
		if (!bypass && !this.encodedCache.containsKey(key)) {
			key.sequence = nextSequence();
			
			// prefix the payload with a 2 byte sequence
			// number then a 4 byte length field
			result = new byte[
			    bytes.length + 2 + 4];

			byte[] seqBytes = BaseMessage.shortToBytes(key.sequence);
			byte[] lenBytes = BaseMessage.intToBytes(bytes.length);

			copyBytes(seqBytes, 0, result, 0, 2);
			copyBytes(lenBytes, 0, result, 2, 4);
			copyBytes(key.payload, 0, result, 6,
			    key.payload.length);

			if (wrapped) result = prependMarker(result);
			
			encodedCache.put(key, new Short(key.sequence));
		} else {
			key.sequence = ((Short)encodedCache.get(key)).shortValue();
			result = BaseMessage.shortToBytes(key.sequence);
		}
		
		return result;
	}
	
	/**
	 * Parse the given inbound message off of the wire.
	 */
	public InboundMessage decode(InboundMessage message) {
		boolean skip = bypass;
		Short key = new Short(message.readShort());
		boolean missing = key.shortValue() == 0;
		
		if (!skip) {
			if (key.shortValue() == Short.MAX_VALUE) {
				key = new Short(message.readShort());
				decodedCache.remove(key);
			}
			
			missing = !decodedCache.containsKey(key);
		}
		
		if (missing) {
			int len = message.readInt();
			if (len < 0) {
				throw new IllegalArgumentException("Invalid payload length: " + len);
			}
			// grow with the data actually read rather than the declared length
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			boolean complete = true;
			for (int i = 0; i < len; i++) {
				buffer.write(message.readByte());
				if (skip) {
					complete = false;
					break;
				}
			}
			byte[] bytes = buffer.toByteArray();
			if (complete) {
				CacheEntry cached = new CacheEntry(this, bytes);
				cached.sequence = key.shortValue();
				decodedCache.put(key, cached);
			}
		}
		
		CacheEntry cached = (CacheEntry)decodedCache.get(key);
		
		return new InboundMessage(cached.payload);
	}
	
	/**
	 * Prepend the marker to the given byte array.
	 */
	public static byte[] prependMarker(byte[] bytes) {
		
		byte[] object = new byte[bytes.length + 2];
		
		byte[] marker = BaseMessage.shortToBytes(Short.MAX_VALUE);
		
		copyBytes(marker, 0, object, 0, 2);
		copyBytes(bytes, 0, object, 2, bytes.length);
		
		if (ResourceBase.toggle) bypass = !bypass;
		
		return object;
	}
	
	/**
	 * Return a copy of the given byte array.
	 */
	public static byte[] copyOf(byte[] bytes, int length) {
		byte[] copy = new byte[length];
		copyBytes(bytes, 0, copy, 0, length);
		return copy;
	}
	
	/**
	 * Copy the bytes at the source index into the bytes at the destination
	 * index for the given length.
	 */
	public static void copyBytes(byte[] source, int sourceIndex, byte[] dest, int destIndex, int length) {
		int source_i;
		int dest_i;
		int i;
		
		for (i = 0; i < length; i++) {
			source_i = i + sourceIndex;
			dest_i = i + destIndex;
			dest[dest_i] = source[source_i];
			if (bypass) break;
		}
	}

}
