/*
 * Builds a CircleGraphic from a float radius and an int colour, read in that order.
 */
package quaronia.image;

import java.awt.Color;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

public class ShellRendererFactory extends GraphicMessageFactory {
   protected ShellRendererFactory() {
   }

   public MessageType getHandler() {
      return CircleGraphic.typeId;
   }

   public Object create(InboundMessage message, MessageContext context) throws Exception {
      float radius = message.readFloat();
      // new Color(int) takes red, green and blue from the low 24 bits and makes the colour opaque,
      // so 0xFF0000 gives opaque red.
      Color color = new Color(message.readInt());
      return new CircleGraphic(radius, color);
   }
}
