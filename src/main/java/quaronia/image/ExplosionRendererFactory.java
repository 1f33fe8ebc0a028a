/*
 * Builds a Bubble for its message type, taking the radius from the single double that the message
 * carries.
 */
package quaronia.image;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

public class ExplosionRendererFactory extends GraphicMessageFactory {
   protected ExplosionRendererFactory() {
   }

   public MessageType getHandler() {
      return Bubble.BUBBLE_MESSAGE;
   }

   public Object create(InboundMessage message, MessageContext context) throws Exception {
      Bubble bubble = new Bubble();
      bubble.setRadius(message.readDouble());
      return bubble;
   }
}
