/*
 * A render layer that draws nothing. Transmitting it only opens a child message keyed with
 * NOOP_MESSAGE and writes no payload.
 */
package quaronia.image;

import obrolia.draw.RenderContext;
import obrolia.image.RenderEntity;
import obrolia.image.RenderLayer;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;

/**
 * Does not display anything.
 */
public class SilentImage extends RenderLayer {

    public static final MessageType NOOP_MESSAGE = new MessageType((byte) -106);

    public SilentImage() {
    }

    public void render(RenderContext c, RenderEntity en) {
    }

    public void transmit(OutputMessage out, MessageContext context) throws Exception {
        OutputMessage msg = out.beginChild();
        msg.setKey(NOOP_MESSAGE);
    }
}
