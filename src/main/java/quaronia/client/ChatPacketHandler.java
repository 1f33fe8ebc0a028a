/*
 * Receives chat packets for the game client. getKey returns TOPIC as this handler's key. handle
 * casts the packet to a ContentPacket, extracts its extension text as the body, and passes the
 * sender's address and that body to GameClient.addMessage. No failure leaves this method.
 */
package quaronia.client;

import quaronia.jabber.JabberClient;
import quaronia.jabber.PacketHandler;
import org.jabber.jabberbeans.ContentPacket;
import org.jabber.jabberbeans.Packet;

/**
 * A {@link PacketHandler} implementation to process chat messages for a
 * {@link GameClient}.
 */
public class ChatPacketHandler extends PacketHandler {
    /**
     * getKey returns this value as the handler's key.
     */
    public static final String TOPIC =
        //$ENCODE-STRING$
        "";
    public static final String SENDER =
        //$ENCODE-STRING$
        "";
    public static final String RECIPIENT =
        //$ENCODE-STRING$
        "";
    public static final String SUBJECT =
        //$ENCODE-STRING$
        "";
    public static final String PREFIX =
        //$ENCODE-STRING$
        "";
    public static final String SUFFIX =
        //$ENCODE-STRING$
        "";
    public static final String SEPARATOR =
        //$ENCODE-STRING$
        "";

    public ChatPacketHandler() {
    }

    public String getKey() {
        return TOPIC;
    }

    public void handle(Packet packet) {
        try {
            // A packet of any other type fails this cast, and the catch below absorbs it.
            ContentPacket chat = (ContentPacket)packet;
            String body = JabberClient.extractExtensionText(chat);
            String from = chat.getFromAddress().toString();
            GameClient client = GameClient.getInstance();
            client.addMessage(from, body);
        } catch (Exception exc) {
            // The error is printed rather than rethrown, so the caller that delivered the packet
            // never sees it.
            exc.printStackTrace();
        }
    }
}
