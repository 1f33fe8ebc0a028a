/*
 * Turns config packets into server entries. handle parses the packet's extension text as an item
 * list, takes its first item as a ServerSettings entry and hands that entry to
 * GameClient.addServer. Parse, cast and index failures are printed and swallowed.
 */
package quaronia.client;

import java.io.StringBufferInputStream;
import java.util.List;

import quaronia.jabber.JabberClient;
import quaronia.jabber.PacketHandler;
import quaronia.server.config.ItemListRoot;
import quaronia.server.config.ServerSettings;
import org.jabber.jabberbeans.ContentPacket;
import org.jabber.jabberbeans.Packet;

/**
 * A {@link PacketHandler} implementation to process config messages for a
 * {@link GameClient}.
 */
public class ConfigPacketHandler extends PacketHandler {
    public static final String EMPTY_TEXT =
        //$ENCODE-STRING$
        "";

    public ConfigPacketHandler() {}

    public String getKey() {
        return EMPTY_TEXT;
    }

    public void handle(Packet packet) {
        try {
            String body =
                JabberClient.extractExtensionText((ContentPacket)packet);

            ItemListRoot data =
                ItemListRoot.parseStream(new StringBufferInputStream(body));
            List items = data.getItems();
            // Only the first item is used. An empty list throws IndexOutOfBoundsException, and the
            // catch below absorbs it.
            ServerSettings entry = (ServerSettings)items.get(0);
            GameClient client = GameClient.getInstance();
            client.addServer(entry);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
