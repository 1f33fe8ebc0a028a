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
      short value = message.readShort();
      InboundMessage payload = context.process(message);
      String first = payload.readString();
      String second = payload.readString();
      IPosition position = new Position();
      position.receive(message, context);
      return new ModuleImage(second, first, value, position);
   }
}
