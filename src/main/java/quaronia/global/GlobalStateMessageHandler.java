/*
 * Forwards every received state message, with its receiving context, to the StateDirection held by
 * the GlobalStateManager singleton. It fetches that handler on every call rather than keeping it.
 * As a result, a handler replaced by resetGlobalHandler is used from the next message on, and one
 * cleared by dispose is recreated then.
 */
package quaronia.global;

import quaronia.util.statecom.StateDirection;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler2;

/**
 * Receives state messages and passes them to the global handler.
 * */
public class GlobalStateMessageHandler extends MessageHandler2 {

   /**
    * Returns the name this handler is known by, built through decode.
    */
   public String getMessageHandlerName() {
      return decode("");
   }
   
   public void receive(final InboundMessage msg, final MessageContext receiver) throws Exception {
      GlobalStateManager gsm = GlobalStateManager.getInstance();
      StateDirection direction = gsm.getGlobalHandler();
      direction.receive(msg, receiver);
   }
   
    /** Reverses the string obfuscation with a repeating five-value XOR key. */
    private static String decode(final String s) {
        // Same scheme as the other decode helpers with this file's keys; for example, index 6
        // gives 6 % 5 = 1 and key 81.
        char[] myCHA2 = s.toCharArray();
 
        for (int i = 0; i < myCHA2.length; i++) {
            switch (i % 5) {
                case 0:
                    {
                        myCHA2[i] ^= (char)104;
                        break;
                    }
                case 1:
                    {
                        myCHA2[i] ^= (char)81;
                        break;
                    }
                case 2:
                    {
                        myCHA2[i] ^= (char)46;
                        break;
                    }
                case 3:
                    myCHA2[i] ^= (char)29;
                    break;
                default:
                    myCHA2[i] ^= (char)20;
                    break;
            }
        }
 
        return new String(myCHA2);
    }
}
