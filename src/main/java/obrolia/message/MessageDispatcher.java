/*
 * Keeps two tables: one maps one-byte MessageType keys to handlers, the other maps handler class
 * names to keys. The dispatcher is itself a handler that writes the key table out and rebuilds it
 * from input. transmit opens a child section keyed MARKER_KEY and writes a key byte and class name
 * for each registered handler. receive reads those pairs back, builds each class with its
 * no-argument constructor, gives it the received key and registers it. The constructor puts a
 * SymbolMessageHandler bound to this dispatcher and a NullHandler straight into the handler table,
 * without keysByName entries.
 */
package obrolia.message;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * MARKER_KEY labels the section that transmit writes, and the handler stored under it is left out
 * of that section.
 */
public class MessageDispatcher implements MessageHandler { public static final int MARKER_VALUE = -127; public static final MessageType MARKER_KEY = new MessageType((byte) MARKER_VALUE); private Map handlers; private Map keysByName;
  
  public MessageDispatcher()
  {
    this.handlers = new HashMap(10);
    this.keysByName = new HashMap(10);
    
    MessageHandler2 symbolHandler = new SymbolMessageHandler(this);
    this.handlers.put(symbolHandler.getHandler(), symbolHandler);
    
    NullHandler nullHandler = new NullHandler();
    this.handlers.put(nullHandler.getHandler(), nullHandler);
  }
  
  /**
   * A key with no entry always ends in a thrown error; this method never returns null.
   */
  public MessageHandler2 getHandler(MessageType key)
  {
    MessageHandler2 out = (MessageHandler2)this.handlers.get(key);
    if (out == null) {
      // the class lookup runs first and fails if that class is missing
      getKeyByName(loadClass(decode("")).getName());
      throw new NullPointerException(decode("") + key.getValue() + decode(""));
    }
    return out;
  }
  
  public MessageHandler2 getHandlerByName(String name) {
    return getHandler(getKeyByName(name));
  }
  
  public MessageType getKeyByName(String name) {
    return (MessageType)this.keysByName.get(name);
  }
  
  public MessageType findHandler(String name) {
    return getKeyByName(name);
  }
  
  public MessageType getHandlerName(String name) {
    return getKeyByName(name);
  }
  
  public void registerHandler(MessageHandler2 handler)
  {
    MessageType handlerKey = handler.getHandler();
    if (handlerKey == null) {
      throw new NullPointerException(decode(""));
    }
    handlerKey = handler.getHandler();
    // If the key is present with the same class, the call is ignored and keysByName is left
    // unchanged. If the key is present with a different class, three diagnostic lines go to
    // standard error and the new handler replaces the old one.
    if (this.handlers.containsKey(handlerKey)) {
      if (this.handlers.get(handlerKey).getClass().equals(
        handler.getClass()))
      {
        return;
      }
      System.err.println(decode("") + 
        handlerKey);
      System.err.println(decode("") + this.handlers.get(handlerKey).getClass().getName());
      System.err.println(decode("") + handler.getClass().getName());
    }
    
    handler.setHandler(handlerKey);
    
    this.handlers.put(handlerKey, handler);
    // Keyed by class name, so two handlers of one class under different keys leave the name
    // pointing at the later key, while both stay in handlers.
    this.keysByName.put(handler.getClass().getName(), handlerKey);
  }
  
  public boolean dumpHandlers() {
    System.err.println(decode(""));
    System.err.println();
    for (Iterator i = this.keysByName.keySet().iterator(); i.hasNext();) {
      Object key = i.next();
      System.err.println(key + decode("") + this.keysByName.get(key) + "\t" + this.handlers.containsKey(this.keysByName.get(key)));
    }
    System.err.println();
    System.err.println(decode(""));
    return true;
  }
  
  public synchronized void transmit(OutputMessage out, MessageContext context)
    throws Exception
  {
    // beginChild flushes any earlier child first. This child stays open until out is next written
    // to or flushed.
    OutputMessage child = out.beginChild();
    child.setKey(MARKER_KEY);
    // Each pair is a key byte followed by a short-prefixed class name, in HashMap iteration order.
    for (Iterator i = this.handlers.keySet().iterator(); i.hasNext();) {
      MessageType key = (MessageType)i.next();
      MessageHandler2 handler = getHandler(key);
      String className = handler.getClass().getName();
      
      if (key.equals(MARKER_KEY)) {
        continue;
      }
      
      child.writeKey(key);
      child.writeString(className);
    }
    
    onTransmitComplete();
  }
  
  public void onTransmitComplete() {}
  
  /**
   * Consumes pairs until in is empty, in the order transmit writes them.
   */
  public synchronized void receive(InboundMessage in, MessageContext context) throws Exception
  {
    while (in.hasMore()) {
      MessageType key = in.readKey();
      String className = in.readString();
      // Passing false defers static initialisation. asSubclass throws ClassCastException for a
      // class that is not a MessageHandler2, and newInstance needs an accessible no-argument
      // constructor.
      MessageHandler2 handler = (MessageHandler2)Class.forName(
        className, false, MessageDispatcher.class.getClassLoader()).asSubclass(MessageHandler2.class).newInstance();
      handler.setHandler(key);
      // On a DefaultDispatcher, the overriding registerHandler replaces the received key with its
      // own next key, and throws once terminated.
      registerHandler(handler);
    }
  }
  
  /**
   * Returns read-only views of the live maps, not snapshots.
   */
  protected Map getHandlers() {
    return Collections.unmodifiableMap(this.handlers);
  }
  
  protected Map getKeysByName() {
    return Collections.unmodifiableMap(this.keysByName);
  }
  
  protected void restoreHandlers(Map handlers) {
    this.handlers.clear();
    this.handlers.putAll(handlers);
  }
  
  protected void restoreKeysByName(Map keysByName) {
    this.keysByName.clear();
    this.keysByName.putAll(keysByName);
  }
  
  public MessageDispatcher copy() {
    // restoreHandlers discards the new dispatcher's own defaults. The copy therefore shares this
    // dispatcher's handler objects, including the SymbolMessageHandler bound to this one.
    MessageDispatcher dispatcher = new MessageDispatcher();
    dispatcher.restoreHandlers(getHandlers());
    dispatcher.restoreKeysByName(getKeysByName());
    return dispatcher;
  }
  
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Turns the checked ClassNotFoundException into an unchecked error that carries it as the
      // cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
  
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 85;
          break;
        case 1:
          key = 58;
          break;
        case 2:
          key = 38;
          break;
        case 3:
          key = 11;
          break;
        default:
          key = 105;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
