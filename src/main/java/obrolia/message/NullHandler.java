package obrolia.message;

public class NullHandler extends MessageHandler2
{

    public String getMessageHandlerName()
    {
        return decodeString("");
    }

    @Override
    public MessageType getHandler()
    {
        return MessageType.NONE;
    }

    public synchronized void receive(InboundMessage m, MessageContext context) throws Exception
    {
    }

    // undoes the XOR masking of stored strings
    private static String decodeString(String s)
    {
        char chars[] = s.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            chars[index] = (char) (chars[index] ^ "6\u000foA$".charAt(index % 5));
        }
        return new String(chars);
    }
}
