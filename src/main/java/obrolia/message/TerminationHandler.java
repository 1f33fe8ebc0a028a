package obrolia.message;

public class TerminationHandler extends MessageHandler2
{

    @Override
    public String getMessageHandlerName()
    {
        return decodeString("");
    }

    @Override
    public void receive(InboundMessage message, MessageContext context) throws Exception
    {
        context.getConnection().terminate();
    }

    // undoes the XOR masking of stored strings
    private static String decodeString(String s)
    {
        char chars[] = s.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            chars[index] = (char) (chars[index] ^ "&w\t\u0003X".charAt(index % 5));
        }
        return new String(chars);
    }
}
