/*
 * Builds an outgoing message by appending little-endian primitives and length-prefixed strings to
 * a growable array, with length as the write position. beginChild opens a nested ChildMessage that
 * writes into the same array 3 bytes past the current end. The next write to this message, or a
 * new child, flushes it: the 3 bytes are filled with the child's length and key, and length moves
 * past the child's data. A child's growth request reaches this message through ByteSource, and
 * setBuffer hands the new array down so both keep sharing it.
 */
package obrolia.message;

public class OutputMessage
  extends BaseMessage
  implements ByteSource
{
  /**
   * For a ChildMessage this starts at the child's offset, not 0, so getLength() counts only the
   * child's own bytes.
   */
  private int length = 0;
  private ChildMessage child;
  private Connection target;
  
  public OutputMessage() {}
  
  public OutputMessage(Connection target) {
    this();
    this.target = target;
  }
  
  public boolean matchesTarget(Connection connection) {
    if (this.target == null) {
      return true;
    }
    if (connection != this.target) {
      return false;
    }
    return true;
  }
  
  /**
   * flush calls this for a child section of MAX_LENGTH bytes or more. It makes room for the extra
   * 4-byte int length by moving the section's data 4 bytes to the right.
   */
  protected void reserve(int length) {
    if (this.buffer.length < getCapacity() + length) {
      setBuffer(readBytes(this.buffer.length + 1024));
    }
    // The shift is fixed at 4 bytes and runs from the end down, so no byte is overwritten before
    // it is copied.
    for (int i = getCapacity() + length - 1; i > getStart(); i--) {
      this.buffer[i] = this.buffer[(i - 4)];
    }
  }
  
  protected OutputMessage(byte[] buffer, int length) {
    super(buffer);
    this.length = length;
  }
  


  protected void setBuffer(byte[] buffer)
  {
    super.setBuffer(buffer);
    if (this.child == null) {
      return;
    }
    this.child.setBuffer(buffer);
  }
  
  protected int getCapacity() {
    return getLength2();
  }
  
  public void setKey(MessageType key) {
    super.setKey(key);
  }
  
  /**
   * Example: with parent length 10, a child opened at offset 13 writes 5 bytes. flush writes short
   * 5 at positions 10-11 and the key at 12, then length becomes 13 + 5 = 18, just past the child
   * data.
   */
  public void flush() {
    if (this.child == null) {
      return;
    }
    this.child.flush();
    OutputMessage out = this.child;
    // Cleared before the header writes, since those writes call flush again.
    this.child = null;
    if (out.getLength() < MAX_LENGTH) {
      writeShort((short)out.getLength());
    } else {
      out.reserve(4);
      writeShort((short)MAX_LENGTH);
      writeInt(out.getLength());
    }
    
    // The key byte follows the length, filling the 3 bytes of HEADER_SIZE in the short case. The
    // long case takes 7 bytes: the 3 reserved plus the 4 made by reserve.
    writeByte(out.getKey().getValue());
    this.length += out.getLength();
    
    // A negative total means the int length wrapped; a stack trace is printed and the exception is
    // thrown.
    if (this.length < 0) {
      RuntimeException exception = new RuntimeException(
        decode(""));
      new Exception(decode("")).printStackTrace();
      throw exception;
    }
  }
  
  public ChildMessage beginChild() {
    return beginChild(MessageType.DEFAULT);
  }
  
  public ChildMessage beginChild(MessageType key) {
    flush();
    this.child = new ChildMessage(this.buffer, this, this.length + HEADER_SIZE);
    this.child.setKey(key);
    return this.child;
  }
  
  public void writeKey(MessageType key) {
    writeByte(key.getValue());
  }
  
  public void writeBytes(byte[] out) {
    flush();
    if (this.buffer == null) {
      setBuffer(new byte[this.length + out.length]);
    }
    if (this.length + out.length > this.buffer.length) {
      // Grows by out.length plus 1024. For a child, readBytes goes to the parent, whose setBuffer
      // also passes the array back here.
      setBuffer(readBytes(out.length + 1024));
    }
    for (int i = 0; i < out.length; i++) {
      this.buffer[(this.length++)] = out[i];
    }
  }
  
  public void writeString(String out) {
    // getBytes uses the platform default charset; "abc" in an ASCII-compatible charset is written
    // as 03 00 followed by its 3 bytes.
    byte[] data = out.getBytes();
    if (data.length < MAX_LENGTH) {
      writeShort((short)data.length);
    } else {
      writeShort((short)MAX_LENGTH);
      writeInt(data.length);
    }
    
    writeBytes(data);
  }
  
  public void writeLong(long out) {
    writeBytes(longToBytes(out));
  }
  
  public void writeShort(short out) {
    writeBytes(shortToBytes(out));
  }
  
  public void writeInt(int out) {
    writeBytes(intToBytes(out));
  }
  
  public void writeDouble(double out) {
    writeBytes(doubleToBytes(out));
  }
  
  public void writeFloat(float out) {
    writeBytes(floatToBytes(out));
  }
  
  public void writeByte(byte out) {
    flush();
    try {
      if (this.buffer == null) {
        setBuffer(new byte[this.length + 1]);
      }
      this.buffer[(this.length++)] = out;
    } catch (ArrayIndexOutOfBoundsException e) {
      // An index past the end means the array is full, so readBytes enlarges it by 1024 and the
      // write is retried.
      readBytes();
      writeByte(out);
    }
  }
  
  public void writeBoxedByte(Byte out) {
    writeByte(out.byteValue());
  }
  
  public void writeBoxedShort(Short out) {
    writeShort(out.shortValue());
  }
  
  public void writeBoxedInt(Integer out) {
    writeInt(out.intValue());
  }
  
  public void writeBoxedLong(Long out) {
    writeLong(out.longValue());
  }
  
  public void writeBoxedFloat(Float out) {
    writeFloat(out.floatValue());
  }
  
  public void writeBoxedDouble(Double out) {
    writeDouble(out.doubleValue());
  }
  
  public void writeBoxedBoolean(Boolean out) {
    writeBoolean(out.booleanValue());
  }
  
  public void writeBoolean(boolean out) {
    writeByte((byte)(out ? 1 : 0));
  }
  
  /**
   * Other types, and null, write nothing.
   */
  public void writeObject(Object out) {
    if ((out instanceof String)) {
      writeString((String)out);
      return;
    }
    if ((out instanceof Byte)) {
      writeBoxedByte((Byte)out);
      return;
    }
    if ((out instanceof Short)) {
      writeBoxedShort((Short)out);
      return;
    }
    if ((out instanceof Integer)) {
      writeBoxedInt((Integer)out);
      return;
    }
    if ((out instanceof Long)) {
      writeBoxedLong((Long)out);
      return;
    }
    if ((out instanceof Float)) {
      writeBoxedFloat((Float)out);
      return;
    }
    if ((out instanceof Double)) {
      writeBoxedDouble((Double)out);
      return;
    }
    if ((out instanceof Boolean)) {
      writeBoxedBoolean((Boolean)out);
      return;
    }
  }
  

  public void reset()
  {
    // The array is kept for reuse; only the write position returns to 0.
    this.length = 0;
  }
  
  public int getLength2() {
    return this.length;
  }
  
  public int size() {
    return getLength2();
  }
  
  public byte[] getBytes() {
    return getBuffer();
  }
  
  public ChildMessage child() {
    return beginChild();
  }
  
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 39;
          break;
        case 1:
          key = 30;
          break;
        case 2:
          key = 85;
          break;
        case 3:
          key = 59;
          break;
        default:
          key = 64;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
