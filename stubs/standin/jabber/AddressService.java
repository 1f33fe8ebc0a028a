package standin.jabber;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the outside address service that runs on the Jabber host (not
 * project code): on port 7051 it answers each connection with one
 * DataOutputStream.writeUTF of the caller's address as
 * InetAddress.toString() gives it ("/1.2.3.4"; the client drops the first
 * character) and closes.
 */
public class AddressService implements Runnable
{
	public static final int PORT = 7051;

	private ServerSocket serverSocket;


	public AddressService( InetAddress bindAddress ) throws IOException
	{
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress( true );
		serverSocket.bind( new InetSocketAddress( bindAddress, PORT ) );
		Thread t = new Thread( this, "stand-in address service" );
		t.setDaemon( true );
		t.start();
	}


	public void run()
	{
		while( !serverSocket.isClosed() )
		{
			try
			{
				Socket socket = serverSocket.accept();
				try
				{
					DataOutputStream out = new DataOutputStream( socket.getOutputStream() );
					out.writeUTF( socket.getInetAddress().toString() );
					out.flush();
				}
				finally
				{
					socket.close();
				}
			}
			catch( IOException e )
			{
				// closed, or the caller went away
			}
		}
	}


	public void close() throws IOException
	{
		serverSocket.close();
	}
}
