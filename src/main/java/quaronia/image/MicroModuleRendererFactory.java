/*
 * Builds a PassiveModuleImage from a message read in order as a short type id, an archetype name,
 * a path and a position. Unlike ModuleRendererFactory, every field comes straight from the message
 * without a context.process step.
 */
package quaronia.image;

import obrolia.coords.IPosition;
import obrolia.coords.Position;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

public class MicroModuleRendererFactory extends SingleImageRendererFactory {
   protected MicroModuleRendererFactory() {
   }

   public MessageType getHandler() {
      return PassiveModuleImage.messageType2;
   }

   public Object create(InboundMessage message, MessageContext context) throws Exception {
      short typeId = message.readShort();
      String archetypeName = message.readString();
      String path = message.readString();
      IPosition position = new Position();
      position.receive(message, context);
      // The constructor takes the fields in a different order from the reads: path first, then
      // archetype name, type id and position.
      return new PassiveModuleImage(path, archetypeName, typeId, position);
   }
}
