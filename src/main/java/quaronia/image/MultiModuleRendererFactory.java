/*
 * Builds a CompositeImage from a message made of nested messages. Each nested message is turned
 * into a renderer through RendererFactoryRegistry and added as a child in message order. A message
 * with no nested messages gives an empty composite.
 */
package quaronia.image;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

public class MultiModuleRendererFactory extends GraphicMessageFactory {
   protected MultiModuleRendererFactory() {
   }

   public MessageType getHandler() {
      return CompositeImage.typeId;
   }

   public Object create(InboundMessage message, MessageContext context) throws Exception {
      int flag = GraphicMessageFactory.controlFlag;
      CompositeImage composite = new CompositeImage();

      while(message.hasMore()) {
         // Every nested renderer must be a ModuleImage, or this cast fails with a
         // ClassCastException.
         ModuleImage module = (ModuleImage)RendererFactoryRegistry.getInstance().createRenderer(message.nextMessage(), context);
         if (flag != 0) {
            return composite;
         }

         composite.addChild(module);
         if (flag != 0) {
            break;
         }
      }

      return composite;
   }
}
