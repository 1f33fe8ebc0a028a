/*
 * A nested section of an OutputMessage that writes into the parent's array from its offset. It
 * passes growth requests to its source, the parent, which replaces the shared array.
 */
package obrolia.message;

public class ChildMessage
  extends OutputMessage { private ByteSource source;
  
  public ChildMessage(byte[] buffer, ByteSource source, int offset)
  {
    super(buffer, offset);
    this.source = source;
    this.offset = offset;
  }
  
  public byte[] readBytes() {
    return this.source.readBytes();
  }
  
  public byte[] readBytes(int length) { return this.source.readBytes(length);
  }
  
  private int offset;
  public int getStart() { return this.offset;
  }
  
  public short lengthAfter(int threshold) {
    return (short)(getLength2() - threshold);
  }
}
