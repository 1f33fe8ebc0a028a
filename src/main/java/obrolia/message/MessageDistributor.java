/*
 * Routes messages to handlers held in a MessageDispatcher, chosen by message name. create looks up
 * one handler and lets it build the result; receive walks the child messages of a container one by
 * one, sending each to the handler named by that child. A failing child is logged under a
 * category, and while BaseMessage.counter is zero the walk carries on with the next child.
 */
package obrolia.message;

import quaronia.util.log.Logger;

public class MessageDistributor extends MessageHandler2 implements Receiver
{

    private MessageDispatcher handlers;

    /**
     * The no-argument constructor gives the distributor its own new MessageDispatcher, which
     * getHandlers exposes.
     */
    public MessageDistributor(MessageDispatcher handlers)
    {
        this.handlers = handlers;
    }

    public MessageDistributor()
    {
        this(new MessageDispatcher());
    }

    @Override
    public String getMessageHandlerName()
    {
        return decodeString("");
    }

    public MessageDispatcher getHandlers()
    {
        return handlers;
    }

    @Override
    public synchronized Object create(InboundMessage inboundMessage, MessageContext context) throws Exception
    {
        MessageHandler2 handler = handlers.getHandlerByName(inboundMessage.getName());
        return handler.create(inboundMessage, context);
    }

    @Override
    public void receive(InboundMessage inboundMessage, MessageContext context) throws Exception
    {
        // Counter read once per call, so every child in this call takes the same error branch.
        int state = BaseMessage.counter;
        MessageHandler2 handler = null;
        while (inboundMessage.hasMoreMessages())
        {
            InboundMessage child = inboundMessage.nextMessage();
            try
            {
                handler = handlers.getHandlerByName(child.getName());
                handler.receive(child, context);
            }
            catch (Exception e)
            {
                if (state == 0)
                {
                    // handler is null when the lookup returned none, so the shorter message is
                    // logged rather than calling getMessageHandlerName on null.
                    if (handler == null)
                    {
                        Logger.logWithCategory(decodeString(""), decodeString(""));
                    }
                    else
                    {
                        Logger.logWithCategory(decodeString(""), decodeString("") + handler.getMessageHandlerName() + "");
                    }
                }
                else
                {
                    Logger.logWithCategory(decodeString(""), decodeString(""));
                }
                Logger.logMessageWithThrowable(decodeString(""), e);
                // With a nonzero counter the first failure ends the walk and later children are
                // not dispatched.
                if (state != 0)
                {
                    break;
                }
            }
        }
    }

    // undoes the XOR masking of stored strings
    private static String decodeString(String s)
    {
        char chars[] = s.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            chars[index] = (char) (chars[index] ^ "\u0011z+``".charAt(index % 5));
        }
        return new String(chars);
    }
}
