/*
 * Answers SilentImage's message type with a new SilentImage; the message contents are never read.
 */
package quaronia.image;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

public class InertRendererFactory extends GraphicMessageFactory {
   protected InertRendererFactory() {
   }

   public MessageType getHandler() {
      return SilentImage.NOOP_MESSAGE;
   }

   public Object create(InboundMessage message, MessageContext context) throws Exception {
      return new SilentImage();
   }
}
