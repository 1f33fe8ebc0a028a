/*
 * Builds a FoldRing from a message holding a double radius followed by two ints, a start offset
 * and a duration; the reads must stay in this order.
 */
package quaronia.image;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

public class FoldRendererFactory extends GraphicMessageFactory {
   protected FoldRendererFactory() {
   }

   public MessageType getHandler() {
      return FoldRing.RING_MESSAGE;
   }

   public Object create(InboundMessage message, MessageContext context) throws Exception {
      double radius = message.readDouble();
      int startOffset = message.readInt();
      int duration = message.readInt();
      return new FoldRing(radius, startOffset, duration);
   }
}
