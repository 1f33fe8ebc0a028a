/*
 * Builds a ModuleImage from a message. The short type id is read directly from the message, the
 * archetype name and path come from the payload returned by context.process, and the position is
 * read from the original message again.
 */
package quaronia.image;

import obrolia.coords.IPosition;
import obrolia.coords.Position;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

public class ModuleRendererFactory extends SingleImageRendererFactory {
   protected ModuleRendererFactory() {
   }

   public MessageType getHandler() {
      return ModuleImage.messageType;
   }

   public Object create(InboundMessage message, MessageContext context) throws Exception {
      short typeId = message.readShort();
      InboundMessage payload = context.process(message);
      String archetypeName = payload.readString();
      String path = payload.readString();
      IPosition position = new Position();
      position.receive(message, context);
      return new ModuleImage(path, archetypeName, typeId, position);
   }
}
