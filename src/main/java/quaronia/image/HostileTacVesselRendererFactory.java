/*
 * Answers the OverlayImage message type with a new OverlayImage and reads nothing from the
 * message.
 */
package quaronia.image;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

public class HostileTacVesselRendererFactory extends GraphicMessageFactory {
   protected HostileTacVesselRendererFactory() {
   }

   public MessageType getHandler() {
      return OverlayImage.messageType;
   }

   public Object create(InboundMessage message, MessageContext context) throws Exception {
      return new OverlayImage();
   }
}
