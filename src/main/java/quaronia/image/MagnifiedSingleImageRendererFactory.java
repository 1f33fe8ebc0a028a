/*
 * Builds a ScaledResourceImage from a message holding an image name string followed by a short
 * scale, both read directly from the message in that order.
 */
package quaronia.image;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.image.ScaledResourceImage;

public class MagnifiedSingleImageRendererFactory extends GraphicMessageFactory {
   protected MagnifiedSingleImageRendererFactory() {
   }

   public MessageType getHandler() {
      return ScaledResourceImage.SCALED_IMAGE_TYPE;
   }

   public Object create(InboundMessage message, MessageContext context) throws Exception {
      String name = message.readString();
      short scale = message.readShort();
      return new ScaledResourceImage(name, scale);
   }
}
