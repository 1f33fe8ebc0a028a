/*
 * Growable byte array with separate read and write cursors over one shared array. The write
 * methods append at writePos and encode numbers little-endian through the static helpers. When a
 * write runs off the end, they grow the array in 1024-byte steps. The writes, setBuffer and reset
 * lock on the instance, while the read methods do not. Reads advance readPos from the front, but
 * their bounds are the array length rather than writePos.
 */
package quaronia.util;

public class ByteBuffer2 {
    public static final int defaultSize = 1024;
    
    private byte[] data = null;
    private int readPos = 0;
    private int writePos = 0;
    
    public ByteBuffer2() {
        data = new byte[defaultSize];
    }
    
    public ByteBuffer2(byte[] b) {
    	data = b;
        writePos = b.length;
    }
    
    // the requested size is ignored; a fixed 64 KiB buffer is allocated
    public ByteBuffer2(int size) {
    	data = new byte[65536];
    }
    
    public void grow() {
    	// Each call raises capacity by defaultSize and copies the existing bytes, so 1024 becomes
    	// 2048.
    	byte[] newBuf = new byte[data.length + defaultSize];
    	System.arraycopy(data, 0, newBuf, 0, data.length);
    	data = newBuf;
    }
    
    public synchronized void writeBytes(byte[] bytes) {
    	int start = writePos;
    	try {
	    	if (data == null) {
	    		setBuffer(data);
	    		return;
	    	}
	    	for (int i = 0; i < bytes.length; i++) {
	    		data[writePos] = bytes[i];
	    		writePos++;
	    	} 
    	} catch (ArrayIndexOutOfBoundsException ex) {
    		// Rewinding lets the retry overwrite the bytes this call already placed. Each failed
    		// pass grows by 1024, so 3000 bytes into a fresh buffer fail at 1024 and 2048 and then
    		// fit at 3072.
    		writePos = start;
    		grow();
    		writeBytes(bytes);
    	}
    }
    
    public synchronized void writeString(String str) {
    	writeBytes(str.getBytes());
    }
    
    public synchronized void writeLong(long v) {
    	writeBytes(longToBytes(v));
    }
    
    public synchronized void writeInt(int i) {
    	writeBytes(intToBytes(i));
    }
    
    public synchronized void writeDouble(double d) {
    	writeBytes(doubleToBytes(d));
    }
    
    public synchronized void writeByte(byte b) {
    	try {
	    	if (data == null) setBuffer(new byte[] { b });
	    	else {
	    		data[writePos] = b;
	    		writePos++;
	    	}
    	} catch (ArrayIndexOutOfBoundsException ex) {
    		// writePos was not advanced before the exception, so growing and retrying stores the
    		// byte once.
    		grow();
    		writeByte(b);
    	}
    }
    
    /**
     * Adopts the array as the buffer, treating all of it as written content and restarting reads
     * at the front.
     */
    public synchronized void setBuffer(byte[] b) {
        data = b;
        readPos = 0;
        writePos = data.length;
    }
    
    /**
     * Keeps the array and its bytes, so later writes overwrite from index zero.
     */
    public synchronized void reset() {
        readPos = 0;
        writePos = 0;
    }
    
    // currently does nothing
    public synchronized void ensureCapacity(int i) {
    }
    
    /**
     * Returns the absolute index of the first match at or after readPos, searching up to the array
     * end, or -1.
     */
    public int indexOf(byte b) {
    	if (data == null) return -1;
    	for (int pos = readPos; pos < data.length; pos++) {
    		if (data[pos] == b) return pos;
    	}
    	return -1;
    }
    
    //methods for reading
    public byte readByte() throws SimpleException {
        if (readPos >= data.length) throw new SimpleException();
        return data[readPos++];
    }
    
    public void rewind() {
    	readPos--;
    }
    
    public void rewindBy(int n) {
    	readPos -= n;
    }
    
    public byte[] readUntil(byte delimiter) {
    	return readUntil(new byte[] { delimiter });
    }
    
    /**
     * charToBytes yields two bytes low byte first, so '\n' searches for 0x0A followed by 0x00.
     */
    public byte[] readUntil(char delimiter) {
    	return readUntil(charToBytes(delimiter));
    }
    
    /**
     * On a match, returns the bytes from readPos up to the delimiter and leaves readPos on the
     * delimiter's first byte rather than past it. For "ab\r\n" with delimiter "\r\n", the scan
     * ends at 4 and backs up 2, so it returns "ab" and sets readPos to 2. With no match it returns
     * null and readPos is unchanged.
     */
    public byte[] readUntil(byte[] delimiter) {
    	int idx = 0;
    	int pos = readPos;
    	boolean matches = false;
    	while (!matches && pos < data.length) {
    		if (data[pos] == delimiter[idx]) {
    			if (++idx >= delimiter.length) matches = true;
    			pos++;
    		} else {
    			idx = 0;
    			pos++;
    		}
    	}
    	if (!matches) return null;
    	pos -= delimiter.length;
    	byte[] res = slice(readPos, pos);
    	readPos = pos;
    	return res;
    }
    
    /**
     * Copies the half-open range [from, to). A negative start, a reversed range or an end past
     * capacity gives null.
     */
    public byte[] slice(int from, int to) {
    	if (from < 0) return null;
    	if (from > to || to > data.length) return null;
    	byte[] result = new byte[to - from];
    	for (int i = 0, j = from; j < to; i++, j++) result[i] = data[j]; 
    	return result;
    }
    
    public long readLong() {
        // readPos moves first, so the value is decoded from the eight bytes at the old position.
        readPos += 8;
        return bytesToLong(data, readPos-8);
    }
    
    public double readDouble() {
    	double res = bytesToDouble(data, readPos);
        readPos += 8;
        return res;
    }
    
    public int readInt() {
        readPos += 4;
        return bytesToInt(data, readPos-4);
    }

    public static long bytesToLong(byte[] buf) {
	    return bytesToLong(buf, 0);
	}
	
	/**
	 * Assembles eight bytes little-endian. The & 0xff stops sign extension, so byte 0xFF
	 * contributes 255 rather than -1.
	 */
	public static long bytesToLong(byte[] buf, int offset) {
	    long r = 0;
	    for (int i = offset; i < offset+8; i++)
	        r |= ((long) (buf[i] & 0xff)) << 8*(i-offset);
	    return r;
	}
	
	public static double bytesToDouble(byte[] buf, int offset) {
	    return Double.longBitsToDouble(bytesToLong(buf, offset));
	}
	
	public static int bytesToInt(byte[] buf) {
	    return bytesToInt(buf, 0);
	}
	
	/**
	 * Little-endian, so bytes 01 02 00 00 give 0x0201, which is 513.
	 */
	public static int bytesToInt(byte[] buf, int offset) {
	    int r = 0;
	    for (int i = offset; i < offset+4; i++)
	        r |= (int) (buf[i] & 0xff) << 8*(i-offset);
	    return r;
	}
	
	public static byte[] charToBytes(char ch) {
	    byte[] buf = new byte[2];
	    buf[0] = (byte) ch;
	    buf[1] = (byte) (ch >> 8);
	    return buf;
	}
	
	public static byte[] longToBytes(long l) {
	    byte[] buf = new byte[8];
	    buf[0] = (byte) l;
	    buf[1] = (byte) (l >> 8);
	    buf[2] = (byte) (l >> 16);
	    buf[3] = (byte) (l >> 24);
	    buf[4] = (byte) (l >> 32);
	    buf[5] = (byte) (l >> 40);
	    buf[6] = (byte) (l >> 48);
	    buf[7] = (byte) (l >> 56);
	    return buf;
	}
	
	public static byte[] doubleToBytes(double d) {
	    return longToBytes(Double.doubleToLongBits(d));
	}
	
	public static byte[] intToBytes(int i) {
	    byte[] buf = new byte[4];
	    buf[0] = (byte) i;
	    buf[1] = (byte) (i >> 8);
	    buf[2] = (byte) (i >> 16);
	    buf[3] = (byte) (i >> 24);
	    return buf;
	}
    
    public byte[] getBuffer() {
        return data;
    }
    
    public int getWritePos() {
    	return writePos;
    }
    
    public int getSize() {
    	return writePos;
    }
    
    /**
     * Decodes only the written bytes, using the platform default charset.
     */
    public String toString() {
        return new String(data, 0, writePos);
    }
    
    public boolean hasNext() {
        return readPos < data.length;
    }
    
    public int getReadPos() {
    	return readPos;
    }
    
    public int getPosition() {
        return readPos;
    }
}
