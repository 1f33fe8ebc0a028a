/*
 * Builds a TiledBackground from a message carrying two doubles, which are read and passed to the
 * constructor in the same order, so sender and reader must agree on that order.
 */
package quaronia.image;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

public class BarrierRendererFactory extends GraphicMessageFactory {
   protected BarrierRendererFactory() {
   }

   public MessageType getHandler() {
      return TiledBackground.messageType;
   }

   public Object create(InboundMessage message, MessageContext context) throws Exception {
      double first = message.readDouble();
      double second = message.readDouble();
      return new TiledBackground(first, second);
   }
}
