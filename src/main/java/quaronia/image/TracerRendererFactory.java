/*
 * Takes a trail line from the shared pool and sets it from the message: a float width, then an int
 * color whose low 24 bits give an opaque RGB value.
 */
package quaronia.image;

import java.awt.Color;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;

public class TracerRendererFactory extends GraphicMessageFactory
{
    protected TracerRendererFactory() {
    }

    public MessageType getHandler() {
        return TrailLine.typeId;
    }

    public Object create(InboundMessage message, MessageContext messageContext) throws Exception {
        TrailLine line = (TrailLine) TracerPool.getInstance().acquire();
        line.setWidth(message.readFloat());
        line.setColor(new Color(message.readInt()));
        return line;
    }
}
