/*
 * Builds a spark burst from a message. The context processes the message first, then a float
 * length and a short duration are read in that order.
 */
package quaronia.image;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

public class SparkRendererFactory extends GraphicMessageFactory
{
    protected SparkRendererFactory() {
    }

    public MessageType getHandler() {
        return SparkBurst.typeId;
    }

    public Object create(InboundMessage message, MessageContext messageContext) throws Exception {
        message = messageContext.process(message);
        double maxLength = message.readFloat();
        short duration = message.readShort();
        return new SparkBurst(maxLength, duration);
    }
}
