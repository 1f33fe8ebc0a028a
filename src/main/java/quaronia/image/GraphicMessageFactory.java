/*
 * Common base for this package's renderer factories. Each subclass names the MessageType it
 * handles through getHandler and builds a renderer object from an inbound message in create.
 * receive is final and always throws, so these handlers work only through create, never as plain
 * message receivers. Code across the package reads the static controlFlag.
 */
package quaronia.image;

import obrolia.message.MessageHandler2;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

public abstract class GraphicMessageFactory extends MessageHandler2 {
   // Control-flow switch checked throughout the package; zero on the normal path.
   public static int controlFlag = 0;
   protected GraphicMessageFactory() {
   }

   public String getMessageHandlerName() {
      return decodeString("");
   }

   public abstract MessageType getHandler();

   public abstract Object create(InboundMessage message, MessageContext context) throws Exception;

   public final void receive(InboundMessage message, MessageContext context) throws Exception {
      // Because this is final and always throws, no subclass can handle a message by receiving it.
      throw new Exception(decodeString(""));
   }

   // Decodes an obfuscated string constant.
   private static String decodeString(String encoded) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = 0;
      boolean checkEnd = length != 1;

      while(true) {
         if (checkEnd) {
            if (index >= length) {
               return new String(chars);
            }

            checkEnd = false;
            continue;
         }

         char[] target = chars;
         int position = index;

         while(true) {
            char current = target[position];
            int key;
            switch(index % 5) {
            case 0:
               key = 36;
               break;
            case 1:
               key = 82;
               break;
            case 2:
               key = 53;
               break;
            case 3:
               key = 77;
               break;
            default:
               key = 13;
            }

            // Each character is XORed with a key picked by its index modulo 5, so passing the
            // result through again restores the input.
            target[position] = (char)(current ^ key);
            ++index;
            if (length != 0) {
               checkEnd = true;
               break;
            }

            target = chars;
            position = length;
         }
      }
   }
}
