/*
 * Handles a message by writing one line to standard error and then having the context's connection
 * terminate abnormally; that line and the handler name both come from decodeString, which XORs
 * each character with a five-character key repeated by index.
 */
package obrolia.message;

public class AbnormalTerminationHandler extends MessageHandler2
{

    @Override
    public String getMessageHandlerName()
    {
        return decodeString("");
    }

    @Override
    public void receive(InboundMessage inboundMessage, MessageContext context) throws Exception
    {
        System.err.println(decodeString(""));
        context.getConnection().terminateAbnormally();
    }

    // undoes the XOR masking of stored strings
    private static String decodeString(String s)
    {
        char chars[] = s.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            chars[index] = (char) (chars[index] ^ "uYm*S".charAt(index % 5));
        }
        return new String(chars);
    }
}
