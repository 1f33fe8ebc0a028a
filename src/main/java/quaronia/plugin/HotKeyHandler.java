/*
 * Singleton handler that rebuilds a HotKey from a message by reading the key int and then the flag
 * byte, the same order in which HotKey.transmit writes them.
 */
package quaronia.plugin;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler2;

/**
   Message handler for HotKey
*/
public class HotKeyHandler extends MessageHandler2
  {
    /**
     * The instance is created eagerly when the class loads and is shared through getHotKeyHandler.
     */
    private static HotKeyHandler instance = new HotKeyHandler();
    
    public static HotKeyHandler getHotKeyHandler() { return instance; }
    
    public String getMessageHandlerName()
      {
        return decode("");
      }
    
    public Object create(InboundMessage msg, MessageContext context) throws Exception
      {
        HotKey k = new HotKey(msg.readInt());
        byte flags = msg.readByte();
        // Each flag is tested by masking its bit, so flags 0x02 give a released, shifted key.
        // Because the flags sit in the low bits, the byte's sign does not affect the test.
        k.setPressed( (flags&HotKey.PRESSED_FLAG)>0 );
        k.setShifted( (flags&HotKey.SHIFTED_FLAG)>0 );
        return k;
      }

    public void receive(InboundMessage msg, MessageContext context) throws Exception
      {
      }

    // Decodes an obfuscated string literal
    private static String decode(String s)
      {
        char[] chars = s.toCharArray();
        int index = 0;
        // Each character is XORed with one of five masks, picked by index mod 5.
        while (index < chars.length) {
          int mask;
          switch( index % 5 ) {
            case 0: mask = 15; break;
            case 1: mask = 104; break;
            case 2: mask = 31; break;
            case 3: mask = 58; break;
            default: mask = 89; break;
          }
          chars[index] = (char)(chars[index] ^ mask);
          index++;
        }
        return new String(chars);
      }
  }
