/*
 * A MessageDispatcher that assigns keys itself, counting up from -126, one above MARKER_VALUE, and
 * registers four handlers on construction. Once transmit runs, onTransmitComplete sets terminated.
 * Every later registerHandler call then throws, so the key table already written is not extended.
 */
package obrolia.message;

import obrolia.message.query.QueryRequestHandler;
import obrolia.message.query.QueryResponseHandler;

public class DefaultDispatcher
  extends MessageDispatcher
{
  private boolean terminated = false;
  private int nextKey = -126;
  
  public DefaultDispatcher() {
    registerDefaultHandlers();
  }
  
  protected DefaultDispatcher(int nextKey) {
    this.nextKey = nextKey;
    registerDefaultHandlers();
  }
  
  public void registerDefaultHandlers() {
    registerHandler(new TerminationHandler());
    registerHandler(new AbnormalTerminationHandler());
    registerHandler(new QueryResponseHandler());
    registerHandler(new QueryRequestHandler());
  }
  
  public synchronized void registerHandler(MessageHandler2 handler)
  {
    if (this.terminated) {
      throw new RuntimeException(decode(""));
    }
    // Any key the handler carried is replaced. The byte cast keeps the low 8 bits, so nextKey 128
    // gives -128.
    handler.setHandler(new MessageType((byte)this.nextKey));
    this.nextKey += 1;
    super.registerHandler(handler);
  }
  
  public MessageDispatcher copy()
  {
    // The new dispatcher first registers its own four defaults, which moves its counter 4 past
    // this one's, before both maps are replaced; terminated starts false.
    MessageDispatcher dispatcher = new DefaultDispatcher(this.nextKey);
    dispatcher.restoreHandlers(getHandlers());
    dispatcher.restoreKeysByName(getKeysByName());
    return dispatcher;
  }
  
  public void onTransmitComplete()
  {
    this.terminated = true;
  }
  
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 81;
          break;
        case 1:
          key = 75;
          break;
        case 2:
          key = 95;
          break;
        case 3:
          key = 103;
          break;
        default:
          key = 120;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
