/*
 * Creates a rectangle image from a message by reading width and then height as doubles; unlike the
 * spark factory, it reads the message without passing it through the context.
 */
package quaronia.image;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

public class TacBarrierRendererFactory extends GraphicMessageFactory
{
    protected TacBarrierRendererFactory() {
    }

    public MessageType getHandler() {
        return RectangleImage.typeId;
    }

    public Object create(InboundMessage message, MessageContext messageContext) throws Exception {
        double width = message.readDouble();
        double height = message.readDouble();
        return new RectangleImage(width, height);
    }
}
