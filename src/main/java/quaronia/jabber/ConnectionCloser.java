/*
 * Closes a Jabber connection on its own background thread. The constructor stores the bean and
 * session, lowers the thread priority and starts the thread. run then disconnects the bean before
 * closing the session's socket. A failure in either step is swallowed, so the socket close is
 * still tried after a failed bean disconnect.
 */
package quaronia.jabber;

import quaronia.util.log.Logger;

import java.net.Socket;

import org.jabber.jabberbeans.ConnectionBean;

public class ConnectionCloser 
	extends Thread 
{
	private ConnectionBean bean;
	private final JabberSession session;
	
	public ConnectionCloser( JabberSession session, ConnectionBean bean )
	{
		this.session = session;
		this.bean = bean;
		
		setPriority( Thread.NORM_PRIORITY - 1 );
		// Starting inside the constructor means teardown begins as soon as the object exists, so
		// callers must not call start again.
		start();
	}
	
	
	public void run()
	{
		Logger.logWithCategory( 
			decode( "" ), 
			decode( "" ) );
		
		// disconnect bean
		try
		{
			bean.disconnect();
		}
		catch( Throwable t )
		{
		}
		
		// kill socket
		try
		{
			// If the accessor yields null, close throws and the catch absorbs it like any other
			// close failure.
			Socket socket = JabberSession.getSocket( session );
			socket.close();
		}
		catch( Throwable t )
		{
		}

		Logger.logWithCategory( 
			decode( "" ), 
			decode( "" ) );
	}


	// Deciphers an encoded string constant with a repeating five-value XOR key.
	private static String decode( String s )
	{
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		while( i < length )
		{
			int key;
			switch( i % 5 )
			{
				case 0:
					key = 64;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 29;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 85;
					break;
			}
			// XOR is its own inverse and leaves the length unchanged, so one routine serves both
			// directions.
			chars[i] = (char) ( chars[i] ^ key );
			i++;
		}
		return new String( chars );
	}
}
