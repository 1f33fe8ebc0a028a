/*
 * Holds a message as a byte array tagged with a MessageType key, and supplies little-endian
 * conversions between primitives and bytes. The message's bytes are the window from getStart() up
 * to getCapacity(). Subclasses override those two methods to move or narrow the window, and
 * getLength and getDataLength follow from them. readBytes enlarges the array and installs it
 * through setBuffer, so a subclass that overrides setBuffer sees every enlargement.
 */
package obrolia.message;

/**
 * OutputMessage writes a length below MAX_LENGTH as one short. A length of MAX_LENGTH or more
 * becomes the short MAX_LENGTH followed by the true length as a 4-byte int. HEADER_SIZE is the
 * 2-byte length plus the 1 key byte reserved before each child section.
 */
public abstract class BaseMessage { public static final int MAX_LENGTH = 32766;
  public static final int DEFAULT_CAPACITY = 1024;
  public static final int HEADER_SIZE = 3;
  public static final int LENGTH_MASK = 7;
  protected byte[] buffer;
  private MessageType key = MessageType.DEFAULT;
  public static int counter;
  


  public BaseMessage() { buffer = new byte[DEFAULT_CAPACITY]; }
  
  public BaseMessage(byte[] buffer)
  {
    this.buffer = buffer;
  }
  
  public BaseMessage(byte[] buffer, MessageType key) {
    this(buffer);
    setKey(key);
  }
  
  public MessageType getKey() {
    return key;
  }
  
  public byte[] getBuffer() {
    return buffer;
  }
  
  /**
   * Checks that the lengths match, then compares getLength() bytes from index 0 of each array; the
   * keys are not compared.
   */
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BaseMessage)) {
      return false;
    }
    BaseMessage message = (BaseMessage)o;
    if (message.getLength() != getLength()) {
      return false;
    }
    for (int i = 0; i < getLength(); i++) {
      if (buffer[i] != message.getBuffer()[i]) {
        return false;
      }
    }
    return true;
  }
  
  protected int getStart() {
    return 0;
  }
  
  protected int getCapacity() {
    return buffer.length;
  }
  
  public int getLength()
  {
    return getDataLength();
  }
  
  /**
   * Computed as getCapacity() minus getStart(); for a BoundedMessage with start 3 and limit 10
   * this gives 7.
   */
  public int getDataLength() {
    return getCapacity() - getStart();
  }
  
  protected void setKey(MessageType key) {
    this.key = key;
  }
  
  protected void setBuffer(byte[] buffer) {
    this.buffer = buffer;
  }
  
  public synchronized byte[] readBytes() {
    return readBytes(1024);
  }
  
  /**
   * Enlarges rather than reads: it copies the whole array into one that is length bytes longer, so
   * 1024 bytes with length 1024 becomes 2048. It installs the new array via setBuffer before
   * returning it.
   */
  public synchronized byte[] readBytes(int length) {
    byte[] newBuffer = new byte[buffer.length + length];
    System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
    setBuffer(newBuffer);
    return newBuffer;
  }
  
  public synchronized void flush() {}
  
  public static long readLong(byte[] buffer)
  {
    return readLong(buffer, 0);
  }
  
  public static long readLong(byte[] buffer, int start) {
    long out = 0L;
    // Little-endian: the byte at start is least significant, and & 0xFF stops sign extension.
    // Bytes 01 02 followed by six zeros give 513.
    for (int i = start; i < start + 8; i++) {
      out |= (long)(buffer[i] & 0xFF) << 8 * (i - start);
    }
    return out;
  }
  
  public static strictfp double readDouble(byte[] buffer)
  {
    return readDouble(buffer, 0);
  }
  
  public static strictfp double readDouble(byte[] buffer, int start) {
    return Double.longBitsToDouble(readLong(buffer, start));
  }
  
  public static strictfp float readFloat(byte[] buffer) {
    return readFloat(buffer, 0);
  }
  
  public static strictfp float readFloat(byte[] buffer, int start) {
    return Float.intBitsToFloat(readInt(buffer, start));
  }
  
  public static short readShort(byte[] buffer) {
    return readShort(buffer, 0);
  }
  
  public static short readShort(byte[] buffer, int start) {
    // Bytes FF 7F give 0x7FFF, which is 32767.
    short out = 0;
    for (int i = start; i < start + 2; i++) {
      out = (short)(out | (buffer[i] & 0xFF) << 8 * (i - start));
    }
    return out;
  }
  
  public static int readInt(byte[] buffer) {
    return readInt(buffer, 0);
  }
  
  public static int readInt(byte[] buffer, int start) {
    int out = 0;
    for (int i = start; i < start + 4; i++) {
      out = (int)(out | (buffer[i] & 0xFF) << 8 * (i - start));
    }
    return out;
  }
  

  public static byte[] charToBytes(char x)
  {
    byte[] buffer = new byte[2];
    buffer[0] = ((byte)x);
    // '\b' is the char value 8, so this is an 8-bit shift, as in shortToBytes.
    buffer[1] = ((byte)(x >> '\b'));
    return buffer;
  }
  

  public static byte[] longToBytes(long x)
  {
    byte[] buffer = new byte[8];
    // Writes the least significant byte first, the order readLong expects; 513 becomes 01 02
    // followed by six zeros.
    buffer[0] = ((byte)(int)x);
    buffer[1] = ((byte)(int)(x >> 8));
    buffer[2] = ((byte)(int)(x >> 16));
    buffer[3] = ((byte)(int)(x >> 24));
    buffer[4] = ((byte)(int)(x >> 32));
    buffer[5] = ((byte)(int)(x >> 40));
    buffer[6] = ((byte)(int)(x >> 48));
    buffer[7] = ((byte)(int)(x >> 56));
    
    return buffer;
  }
  
  public static strictfp byte[] doubleToBytes(double x) {
    // doubleToLongBits maps every NaN to one canonical pattern, so readDouble returns that NaN for
    // any NaN written.
    return longToBytes(Double.doubleToLongBits(x));
  }
  
  public static strictfp byte[] floatToBytes(float x) {
    return intToBytes(Float.floatToIntBits(x));
  }
  
  public static byte[] shortToBytes(short x) {
    byte[] buffer = new byte[2];
    buffer[0] = ((byte)x);
    buffer[1] = ((byte)(x >> 8));
    return buffer;
  }
  

  public static byte[] intToBytes(int x)
  {
    byte[] buffer = new byte[4];
    buffer[0] = ((byte)x);
    buffer[1] = ((byte)(x >> 8));
    buffer[2] = ((byte)(x >> 16));
    buffer[3] = ((byte)(x >> 24));
    return buffer;
  }
}
