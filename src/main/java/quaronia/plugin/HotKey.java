/*
 * Represents a key code with pressed and shifted flags and writes itself into a nested output
 * message. The outer child holds the handler object that the context resolves from a class name.
 * The inner child, keyed by KEY_MESSAGE_TYPE, holds the key int and then a flag byte.
 * HotKeyHandler.create reads those two values back in the same order. Equality and hashing use
 * only the key and the shifted flag.
 */
package quaronia.plugin;

import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;
import obrolia.message.Transmitter;

public class HotKey implements Transmitter
  {
    public static final byte PRESSED_FLAG = (byte)0x01;
    public static final byte SHIFTED_FLAG = (byte)0x02;
    
    public static final MessageType KEY_MESSAGE_TYPE = new MessageType((byte)1);
    
    private int key;
    /**
     * A new HotKey counts as a press until flagRelease or setPressed(false) is called.
     */
    private boolean pressed = true;
    private boolean shifted = false;
    /**
     * This field is static, so the class is resolved on the first transmit and then reused by
     * every instance.
     */
    static Class handlerClass;

    public HotKey(int key) { this.key = key; }

    public HotKey(int key, boolean shifted) { this(key); this.shifted = shifted; }

    public int getKey() { return key; }
    
    public void setPressed(boolean pressed) { this.pressed = pressed; }
    public void flagPress() { pressed = true; }
    public void flagRelease() { pressed = false; }
    
    public void setShifted(boolean s) { shifted = s; }
    
    public boolean isPressed() { return pressed; }

    public boolean isRelease() { return !pressed; }
    
    public boolean isShifted() { return shifted; }
    
    public void transmit(OutputMessage msg, MessageContext context)
      {
        OutputMessage sub = msg.beginChild();
        if( handlerClass == null ) {
          handlerClass = classForName(decode(""));
        }
        // The handler is written before the nested key payload, so a reader meets it first.
        sub.writeObject( context.requireHandler(handlerClass.getName()) );
        sub = sub.beginChild();
        sub.setKey(KEY_MESSAGE_TYPE);
        sub.writeInt(getKey());
        // Both flags share one byte: a pressed and shifted key writes 0x03, and a released,
        // unshifted key writes 0x00.
        byte write = 0x00;
        if( isPressed() == true ) {
          write |= PRESSED_FLAG;
        }
        if( isShifted() == true ) {
          write |= SHIFTED_FLAG;
        }
        sub.writeByte(write);
      }

    public int hashCode()
      {
        // XOR with 1 flips the lowest bit, so key 65 shifted hashes to 64. Equal objects always
        // share the same shift state, so equal keys still get equal hashes.
        if( isShifted() == true ) { return key^1; }
        return key;
      }
      
    public boolean equals(Object o)
      {
        if( !(o instanceof HotKey) ) { return false; }
        HotKey k = (HotKey)o;
        // Pressed state is ignored here, so a press and a release of the same key compare equal,
        // for example as map keys.
        return (k.getKey() == getKey() && k.isShifted() == isShifted());
      }

    static Class classForName(String name)
      {
        try {
          return Class.forName(name);
        } catch( ClassNotFoundException e ) {
          // The checked exception is wrapped in an Error with its cause kept, so transmit does not
          // need a throws clause.
          throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
      }

    // Decodes an obfuscated string literal
    private static String decode(String s)
      {
        char[] chars = s.toCharArray();
        int index = 0;
        // Each character is XORed with one of five masks that cycle by index mod 5.
        while (index < chars.length) {
          int mask;
          switch( index % 5 ) {
            case 0: mask = 4; break;
            case 1: mask = 20; break;
            case 2: mask = 14; break;
            case 3: mask = 51; break;
            default: mask = 10; break;
          }
          chars[index] = (char)(chars[index] ^ mask);
          index++;
        }
        return new String(chars);
      }
  }
