/*
 * Accepts incoming TCP connections on a fixed port and passes each socket to the subclass's
 * handleSocket. All of this happens on one background thread, so a slow handler delays the next
 * accept.
 */
package obrolia.server;

import java.net.ServerSocket;
import java.net.Socket;

import obrolia.resource.ResourceBase;

public abstract class SocketServer
    implements Runnable
{

    public SocketServer(int port)
        throws Exception
    {
        int j = restartCount;
        running = true;
        this.port = port;
        // The port is bound in the constructor, so a port already in use makes construction fail
        // before any thread starts.
        serverSocket = new ServerSocket(port);
        (new Thread(this)).start();
        if(j != 0)
        {
            ResourceBase.enabled = !ResourceBase.enabled;
        }
    }

    public void run()
    {
        while(running)
        {
            try
            {
                handleSocket(serverSocket.accept());
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                // With restartCount at zero, an error is printed and accepting continues;
                // otherwise the loop ends.
                if(restartCount != 0)
                    break;
            }
        }
    }

    public abstract void handleSocket(Socket socket)
        throws Exception;

    /**
     * Only clears the flag, so the loop notices it once the current accept returns.
     */
    public void stop()
    {
        running = false;
    }

    private int port;
    private ServerSocket serverSocket;
    private boolean running;
    /**
     * Shared with SocketClient, which reads it in start and may increment it in run.
     */
    public static int restartCount;
}
