/*
 * Takes a newly accepted socket channel, wraps it in a Connection and brings it up in a fixed
 * order: acceptor, listener, initialize, connect, then listen. Any exception along the way prints
 * its trace and closes the channel. Whether a missing acceptor or listener is skipped depends on
 * BaseMessage.counter.
 */
package obrolia.message;

import quaronia.util.log.Logger;

import java.io.IOException;
import java.nio.channels.SocketChannel;

public class ConnectionHandler implements obrolia.net.ConnectionHandler
{

    public static final String EMPTY = "";
    private DefaultDispatcher factory;
    private EventListener listener;
    private Acceptor handler;
    private boolean open;

    public ConnectionHandler()
    {
        this(new DefaultDispatcher(), null);
    }

    public ConnectionHandler(DefaultDispatcher factory, Acceptor handler)
    {
        this.factory = factory;
        this.handler = handler;
        open = true;
    }

    @Override
    public Byte getId()
    {
        return new Byte((byte) 1);
    }

    public boolean isOpen()
    {
        return open;
    }

    public void setOpen(boolean value)
    {
        open = value;
    }

    public void setListener(EventListener el)
    {
        listener = el;
    }

    /**
     * When BaseMessage.counter is zero, a null listener is skipped; otherwise the listener is
     * called without a check.
     */
    private void notifyListener(Connection connection)
    {
        EventListener l = listener;
        if (BaseMessage.counter == 0)
        {
            if (l == null)
            {
                return;
            }
            l = listener;
        }
        l.handle(connection);
    }

    @Override
    public void handle(SocketChannel channel)
    {
        // counter is read once here, so both checks below see the same value even if it changes
        // during the call.
        int state = BaseMessage.counter;
        Logger.logWithCategory(decodeString(""), decodeString(""));
        try
        {
            Connection connection = new Connection(channel, factory);
            Acceptor acceptor = handler;
            if (state == 0 && acceptor == null)
            {
                System.err.println(decodeString(""));
            }
            else
            {
                acceptor = handler;
                acceptor.accept(connection);
                if (state != 0)
                {
                    System.err.println(decodeString(""));
                }
            }
            notifyListener(connection);
            Logger.logWithCategory(decodeString(""), decodeString(""));
            // Must come before listen, since serving selects on the selector that initialize
            // opens.
            connection.initialize();
            Logger.logWithCategory(decodeString(""), decodeString(""));
            connection.connect();
            Logger.logWithCategory(decodeString(""), decodeString("") + connection.getDescription());
            // The connection receives this handler's open flag.
            connection.listen(isOpen());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            try
            {
                channel.close();
            }
            catch (IOException ignored)
            {
            }
        }
        Logger.logWithCategory(decodeString(""), decodeString(""));
    }

    public void close()
    {
    }

    // undoes the XOR masking of stored strings
    private static String decodeString(String s)
    {
        char chars[] = s.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            chars[index] = (char) (chars[index] ^ "3$S\n*".charAt(index % 5));
        }
        return new String(chars);
    }
}
