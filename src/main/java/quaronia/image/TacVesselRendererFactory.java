/*
 * Maps the arrow marker message type to a new arrow marker; the message body is not read, so every
 * such message yields the same kind of marker.
 */
package quaronia.image;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

public class TacVesselRendererFactory extends GraphicMessageFactory
{
    protected TacVesselRendererFactory() {
    }

    public MessageType getHandler() {
        return ArrowMarker.typeId;
    }

    public Object create(InboundMessage message, MessageContext messageContext) throws Exception {
        return new ArrowMarker();
    }
}
