/*
 * Reads a message buffer front to back through one cursor, position, and every read method
 * advances it by the bytes it consumes. Child messages are framed by a length and a one-byte key;
 * readChild returns each one as a BoundedMessage over the same buffer and moves the parent past
 * it. The alias methods all delegate to hasMore, readChild or readString.
 */
package obrolia.message;

public class InboundMessage
  extends BaseMessage
{
  private int position;
  
  /**
   * position starts at 0, the start of the buffer.
   */
  public InboundMessage(byte[] buffer) {
    super(buffer);
  }
  
  public InboundMessage(byte[] buffer, MessageType key, int start) {
    super(buffer, key);
    this.position = start;
  }
  
  public MessageType getType() {
    return getKey();
  }
  
  public MessageType getMessageType() {
    return getKey();
  }
  
  public String getName() {
    return getKey().toString();
  }
  
  public boolean hasMore() {
    return this.position < getCapacity();
  }
  
  public boolean hasNext() {
    return hasMore();
  }
  
  public boolean hasMoreMessages() {
    return hasMore();
  }
  
  public boolean isDispatchable() {
    return hasMore();
  }
  
  /**
   * The length is a short, or, when that short equals MAX_LENGTH, the int that follows it; it
   * counts only the bytes after the key byte. For a short of 5, the cursor moves 2 + 1 + 5 = 8
   * bytes in all.
   */
  public InboundMessage readChild() {
    int length = readShort();
    if (length == MAX_LENGTH) {
      length = readInt();
    }
    MessageType key = readKey();
    InboundMessage child = new BoundedMessage(this.buffer, key, this.position, this.position + length);
    this.position += length;
    return child;
  }
  
  public InboundMessage child() {
    return readChild();
  }
  
  public InboundMessage next() {
    return readChild();
  }
  
  public InboundMessage nextMessage() {
    return readChild();
  }
  
  public InboundMessage readSection() {
    return readChild();
  }
  
  public MessageType readKey() {
    return new MessageType(readByte());
  }
  
  public byte readByte() {
    return this.buffer[(this.position++)];
  }
  
  public boolean readBoolean() {
    return readByte() != 0;
  }
  
  public short readShort() {
    short out = readShort(this.buffer, this.position);
    this.position += 2;
    return out;
  }
  
  public int readInt() {
    int out = readInt(this.buffer, this.position);
    this.position += 4;
    return out;
  }
  
  public long readLong() {
    long out = readLong(this.buffer, this.position);
    this.position += 8;
    return out;
  }
  
  public float readFloat() {
    float out = readFloat(this.buffer, this.position);
    this.position += 4;
    return out;
  }
  
  public double readDouble() {
    double out = readDouble(this.buffer, this.position);
    this.position += 8;
    return out;
  }
  
  /**
   * Uses the same length prefix as readChild, and turns the bytes into text with the platform
   * default charset.
   */
  public String readString() {
    int length = readShort();
    if (length == MAX_LENGTH) {
      length = readInt();
    }
    String out = new String(this.buffer, this.position, length);
    this.position += length;
    return out;
  }
  
  public String asString() {
    return readString();
  }
  
  public String getClassName() {
    return readString();
  }
}
