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
      double size = message.readDouble();
      int first = message.readInt();
      int second = message.readInt();
      return new FoldRing(size, first, second);
   }
}
