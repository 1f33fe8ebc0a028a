/*
 * An InboundMessage whose bytes are limited to buffer positions from start up to limit, so
 * getLength() gives limit minus start.
 */
package obrolia.message;

public class BoundedMessage
  extends InboundMessage
{
  private int start;
  private int limit;
  
  public BoundedMessage(byte[] buffer, MessageType key, int start, int limit)
  {
    super(buffer, key, start);
    this.start = start;
    this.limit = limit;
  }
  
  protected int getStart() {
    return this.start;
  }
  
  protected int getCapacity() {
    return this.limit;
  }
}
