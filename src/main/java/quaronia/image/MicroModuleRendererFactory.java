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
      short value = message.readShort();
      String first = message.readString();
      String second = message.readString();
      IPosition position = new Position();
      position.receive(message, context);
      return new PassiveModuleImage(second, first, value, position);
   }
}
