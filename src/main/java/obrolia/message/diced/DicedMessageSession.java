/*
 * Gathers the slices of one message, each tagged with its index, and rebuilds the whole message
 * once every slot has arrived. receive fills the slots, isComplete checks the count, and
 * getMessage joins the slices in index order.
 */
package obrolia.message.diced;

import java.io.ByteArrayOutputStream;

import obrolia.message.BaseMessage;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;

/**
 * Collects the numbered slices of one diced message.
 */
public class DicedMessageSession {

    private byte[][] slices;
    private int received;

    public DicedMessageSession(Short id, short count) {
        this.slices = new byte[count][];
    }

    public void receive(InboundMessage inboundmessage, MessageContext messagecontext) throws Exception {
        short index = inboundmessage.readShort();
        ByteArrayOutputStream slice = new ByteArrayOutputStream();
        while (inboundmessage.hasMore()) {
            slice.write(inboundmessage.readByte());
        }
        // A repeated index replaces the stored slice without counting twice, so received reaches
        // slices.length only after each index has arrived.
        if (slices[index] == null) {
            received++;
        }
        slices[index] = slice.toByteArray();
    }

    public boolean isComplete() {
        return received == slices.length;
    }

    /**
     * Call only after isComplete, because every slot is read.
     */
    public BaseMessage getMessage() {
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        for (int i = 0; i < slices.length; i++) {
            whole.write(slices[i], 0, slices[i].length);
        }
        return new InboundMessage(whole.toByteArray());
    }

}
