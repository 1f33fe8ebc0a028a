/*
 * Builds a plain ResourceImage named by the first string of the payload returned by
 * context.process. ModuleRendererFactory and MicroModuleRendererFactory extend this class and
 * replace both getHandler and create.
 */
package quaronia.image;

import obrolia.image.ResourceImage;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

public class SingleImageRendererFactory extends GraphicMessageFactory {
   protected SingleImageRendererFactory() {
   }

   public MessageType getHandler() {
      return ResourceImage.IMAGE_TYPE;
   }

   public Object create(InboundMessage message, MessageContext context) throws Exception {
      InboundMessage payload = context.process(message);
      String name = payload.readString();
      return new ResourceImage(name);
   }
}
