/*
 * Handles chat messages. receive reads a string and publishes it through the event dispatcher
 * under the context's name. sendMessage writes the text into a child output message keyed by the
 * handler registered for a class looked up by name.
 */
package quaronia.server.chat;

import quaronia.environment.EventDispatcher;

import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.MessageHandler2;
import obrolia.message.OutputMessage;

public class ChatBroadcastHandler extends MessageHandler2 {

    // Resolved lazily from its class name
    static Class targetClass;

    public String getMessageHandlerName() {
        return decode("");
    }

    public void receive(InboundMessage msg, MessageContext ctx) throws Exception {
        String text = msg.readString();
        EventDispatcher.getInstance().publish(ctx.getName(), text);
    }

    public static void sendMessage(OutputMessage msg, MessageContext ctx, String broadcastText) throws Exception {
        OutputMessage bc = msg.beginChild();
        // The class lookup runs only while the static field is null, then stays cached; the check
        // is unsynchronized.
        if (targetClass == null) {
            targetClass = loadClass(decode(""));
        }
        bc.setKey(ctx.requireHandler(targetClass.getName()));
        bc.writeString(broadcastText);
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Wraps the checked lookup failure in an unchecked error that keeps the original
            // exception as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * XORs each character with one of five keys chosen by index modulo five, so applying it twice
     * returns the input.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
