/*
 * A one-byte message key compared by value, so equal bytes give equal keys and equal hash codes;
 * DEFAULT and NONE are one instance holding 0.
 */
package obrolia.message;

public class MessageType
{
  public static final MessageType DEFAULT = new MessageType((byte)0);
  public static final MessageType NONE = DEFAULT;
  private byte value;
  
  public MessageType(byte value) {
    this.value = value;
  }
  
  public byte getValue() {
    return this.value;
  }
  
  public boolean equals(Object o) {
    if (!(o instanceof MessageType)) {
      return false;
    }
    return ((MessageType)o).getValue() == this.value;
  }
  
  public int hashCode() {
    return this.value;
  }
  
  public String toString() {
    return String.valueOf(this.value);
  }
}
