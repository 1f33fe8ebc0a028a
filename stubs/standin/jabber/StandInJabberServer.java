package standin.jabber;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain stand-in for the outside Jabber (XMPP) server the game logs in to
 * (not project code). It listens on port 5222 and speaks the old jabber:client
 * stream: in-band registration (jabber:iq:register) and plain-text login
 * (jabber:iq:auth), messages routed to the logged-in users named by the
 * address (user and resource; a single domain), presence passed on to the
 * named user or, when it names none, to every other logged-in user. It knows
 * nothing of the game's lobby: a stanza to the server itself that is not a
 * registration or login is dropped, an iq of another namespace gets an error.
 * Accounts live in memory.
 * <p>
 * Run: <code>java standin.jabber.StandInJabberServer [bind-address] [user=password ...]</code>
 * (bind address defaults to loopback); it also starts the address service on
 * port 7051 ({@link AddressService}).
 */
public class StandInJabberServer implements Runnable
{
	public static final int PORT = 5222;

	private ServerSocket serverSocket;
	private Map accounts = new HashMap();
	private List sessions = new ArrayList();
	private int nextStreamId;


	public StandInJabberServer( InetAddress bindAddress ) throws IOException
	{
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress( true );
		serverSocket.bind( new InetSocketAddress( bindAddress, PORT ) );
		Thread t = new Thread( this, "stand-in jabber server" );
		t.setDaemon( true );
		t.start();
	}


	public static void main( String[] args ) throws Exception
	{
		InetAddress bind = InetAddress.getLoopbackAddress();
		int first = 0;
		if( args.length > 0 && args[0].indexOf( '=' ) < 0 )
		{
			bind = InetAddress.getByName( args[0] );
			first = 1;
		}
		StandInJabberServer server = new StandInJabberServer( bind );
		for( int i = first; i < args.length; i++ )
		{
			int eq = args[i].indexOf( '=' );
			server.addAccount( args[i].substring( 0, eq ), args[i].substring( eq + 1 ) );
		}
		new AddressService( bind );
		System.out.println( "stand-in jabber server on " + bind.getHostAddress() + ":" + PORT
			+ ", address service on port " + AddressService.PORT );
		Thread.currentThread().join();
	}


	public void run()
	{
		while( !serverSocket.isClosed() )
		{
			try
			{
				Socket socket = serverSocket.accept();
				StandInSession session = new StandInSession( this, socket, "s" + ++nextStreamId );
				synchronized( sessions )
				{
					sessions.add( session );
				}
				Thread t = new Thread( session, "stand-in jabber session" );
				t.setDaemon( true );
				t.start();
			}
			catch( IOException e )
			{
				// closed
			}
		}
	}


	public void close() throws IOException
	{
		serverSocket.close();
		Object[] all;
		synchronized( sessions )
		{
			all = sessions.toArray();
		}
		for( int i = 0; i < all.length; i++ )
		{
			( (StandInSession) all[i] ).close();
		}
	}


	public synchronized void addAccount( String username, String password )
	{
		accounts.put( username.toLowerCase(), password );
	}


	synchronized boolean hasAccount( String username )
	{
		return accounts.containsKey( username.toLowerCase() );
	}


	synchronized boolean checkPassword( String username, String password )
	{
		return password != null && password.equals( accounts.get( username.toLowerCase() ) );
	}


	/** True when a session of this user is logged in. */
	public boolean isLoggedIn( String username )
	{
		return findSessions( username, null ).length > 0;
	}


	void removeSession( StandInSession session )
	{
		synchronized( sessions )
		{
			sessions.remove( session );
		}
	}


	/** Logged-in sessions of the user, of the one resource when given. */
	StandInSession[] findSessions( String username, String resource )
	{
		List found = new ArrayList();
		synchronized( sessions )
		{
			for( int i = 0; i < sessions.size(); i++ )
			{
				StandInSession s = (StandInSession) sessions.get( i );
				if( s.isLoggedIn() && s.getUsername().equalsIgnoreCase( username )
					&& ( resource == null || resource.equals( s.getResource() ) ) )
				{
					found.add( s );
				}
			}
		}
		return (StandInSession[]) found.toArray( new StandInSession[found.size()] );
	}


	/** Sends the stanza to every logged-in session but the sender. */
	void broadcast( StandInSession sender, String xml )
	{
		Object[] all;
		synchronized( sessions )
		{
			all = sessions.toArray();
		}
		for( int i = 0; i < all.length; i++ )
		{
			StandInSession s = (StandInSession) all[i];
			if( s != sender && s.isLoggedIn() )
			{
				s.send( xml );
			}
		}
	}
}
