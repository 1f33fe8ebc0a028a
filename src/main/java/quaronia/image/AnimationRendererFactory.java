/*
 * Turns a message naming a registered animation into a renderer. The name is read from the
 * processed message and looked up in ResourceManager, and the method returns that resource's
 * createCopy result instead of the registered instance.
 */
package quaronia.image;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.resource.ResourceManager;

public class AnimationRendererFactory extends GraphicMessageFactory {
   protected AnimationRendererFactory() {
   }

   public MessageType getHandler() {
      return AnimationRenderer.messageType;
   }

   public Object create(InboundMessage message, MessageContext context) throws Exception {
      String name = context.process(message).readString();
      // A resource that is not an AnimationRenderer fails here with a ClassCastException.
      AnimationRenderer renderer = (AnimationRenderer)ResourceManager.getResource(name);
      return renderer.createCopy();
   }
}
