/*
 * Maps the square marker message type to a new square marker, reading nothing from the message, so
 * each call returns a fresh marker.
 */
package quaronia.image;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

public class TacShellRendererFactory extends GraphicMessageFactory
{
    protected TacShellRendererFactory() {
    }

    public MessageType getHandler() {
        return SquareMarker.typeId;
    }

    public Object create(InboundMessage message, MessageContext messageContext) throws Exception {
        return new SquareMarker();
    }
}
