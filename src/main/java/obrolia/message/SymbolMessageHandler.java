/*
 * Handles a message by passing it whole to the wrapped MessageDispatcher and then telling the
 * context's connection that symbols were received; getHandler reports MessageDispatcher.MARKER_KEY
 * as its type.
 */
package obrolia.message;

public class SymbolMessageHandler extends MessageHandler2
{

    private MessageDispatcher delegate;

    public SymbolMessageHandler(MessageDispatcher delegate)
    {
        this.delegate = delegate;
    }

    public String getMessageHandlerName()
    {
        return decodeString("");
    }

    @Override
    public MessageType getHandler()
    {
        return MessageDispatcher.MARKER_KEY;
    }

    @Override
    public synchronized void receive(InboundMessage m, MessageContext context) throws Exception
    {
        // symbolsReceived runs only after the delegate returns normally, so the connection is not
        // told if it throws; receive is synchronized on this handler, so calls do not overlap.
        delegate.receive(m, context);
        context.getConnection().symbolsReceived();
    }

    // undoes the XOR masking of stored strings
    private static String decodeString(String s)
    {
        char chars[] = s.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            chars[index] = (char) (chars[index] ^ "\bP\u00121~".charAt(index % 5));
        }
        return new String(chars);
    }
}
