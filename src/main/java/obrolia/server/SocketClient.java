/*
 * Opens one outgoing TCP connection on a background thread and lets a subclass handle it in
 * onConnect. start launches the thread and waits on this object until run signals or getTimeout
 * milliseconds pass, then fails if onConnect did not complete. pending starts true and is cleared
 * only after onConnect returns normally, under the same lock that start waits on.
 */
package obrolia.server;

import java.net.Socket;

import obrolia.resource.ResourceBase;

public abstract class SocketClient
    implements Runnable
{

    public SocketClient(String host, int port)
    {
        pending = true;
        this.host = host;
        this.port = port;
    }

    /**
     * Sixty seconds; a subclass can override this to change how long start waits.
     */
    public long getTimeout()
    {
        return 60000L;
    }

    public abstract void onConnect(Socket socket)
        throws Exception;

    /**
     * When restartCount is zero, a later call returns at once if a thread already exists. wait
     * releases the lock so run can enter its synchronized blocks, and a timeout or an early wakeup
     * both lead to the pending check.
     */
    public synchronized void start()
        throws Exception
    {
        Thread thread1 = thread;
        if(SocketServer.restartCount == 0)
        {
            if(thread1 != null)
                return;
            thread = new Thread(this);
            thread1 = thread;
        }
        thread1.start();
        // Wait for the connecting thread to finish or the timeout to pass
        wait(getTimeout());
        if(pending)
        {
            throw new Exception(decodeString(""));
        }
    }

    /**
     * notifyAll runs whether or not the connection succeeded, so on failure start stops waiting
     * early and then throws because pending is still true.
     */
    public void run()
    {
        int i = SocketServer.restartCount;
        try
        {
            onConnect(new Socket(host, port));
            synchronized(this)
            {
                pending = false;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        synchronized(this)
        {
            notifyAll();
        }
        if(ResourceBase.enabled)
        {
            i++;
            SocketServer.restartCount = i;
        }
    }


    private String host;
    private int port;
    private Thread thread;
    private boolean pending;

    // Reverses the XOR obfuscation of string constants
    private static String decodeString(String s)
    {
	char ac[] = s.toCharArray();
	int l = ac.length;
	int i1 = 0;
	boolean flag = l != 1;
	do
	{
		if(flag)
		{
			if(i1 >= l)
			{
				return new String(ac);
			}
			flag = false;
			continue;
		}
		char ac1[] = ac;
		do
		{
			char c1 = ac1[i1];
			int j1;
			switch(i1 % 5)
			{
			case 0: // '\0'
				j1 = 96;
				break;
			case 1: // '\001'
				j1 = 82;
				break;
			case 2: // '\002'
				j1 = 76;
				break;
			case 3: // '\003'
				j1 = 63;
				break;
			default:
				j1 = 36;
				break;
			}
			ac1[i1] = (char)(c1 ^ j1);
			i1++;
		} while(l == 0);
		flag = true;
	} while(true);
	}
	
}
