/*
 * Runs the game's single Jabber client as a registry-managed service. It keeps one JabberSession
 * and logs in by checking the username, registering the account when that check fails, then
 * authenticating. It sends packets with one reconnect-and-retry, and routes incoming content to
 * handlers keyed by namespace. State is shared through the connection, pendingLogin, handlers and
 * the message-id counter. start must run before dispatchContent because the handler table is built
 * there. Static helpers reach the instance through getInstance, and the package-level connect and
 * refreshAuth bridges give other classes in the package access to the private steps.
 */
package quaronia.jabber;

import quaronia.client.ChatPacketHandler;
import quaronia.client.ConfigPacketHandler;
import quaronia.client.GameClient;
import quaronia.member.MemberAuth;
import quaronia.member.MemberAuthBuilder;
import quaronia.misc.TextConstantsExtra;
import quaronia.server.config.EntryListRoot;
import quaronia.server.config.ItemListRoot;
import quaronia.util.DefaultLogger;
import quaronia.util.NamedValue;
import quaronia.util.log.Logger;
import renlavia.service.AbstractService;
import renlavia.service.ServiceException;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;
import quaronia.game.Version;
import obrolia.net.SocketServer;

import java.io.StringBufferInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.jabber.jabberbeans.ConnectionBean;
import org.jabber.jabberbeans.ContentPacket;
import org.jabber.jabberbeans.Extension.Extension;
import org.jabber.jabberbeans.Extension.IQAuthExtensionBuilder;
import org.jabber.jabberbeans.Extension.IQRegisterExtensionBuilder;
import org.jabber.jabberbeans.InfoQuery;
import org.jabber.jabberbeans.InfoQueryBuilder;
import org.jabber.jabberbeans.Message;
import org.jabber.jabberbeans.MessageBuilder;
import org.jabber.jabberbeans.Packet;
import org.jabber.jabberbeans.PresenceBuilder;
import org.jabber.jabberbeans.sax.Extension.DefaultExtension;
import org.jabber.jabberbeans.util.JID;

public class JabberClient extends AbstractService 
	implements TextConstantsExtra
{
	/**
	 * Standard XMPP client port, used for the raw Socket opened in connect.
	 */
	public final static int JABBER_PORT = 5222;
	public final static long CONNECT_TIMEOUT_MS = 12000l;
	public final static long RETRY_DELAY_MS = 3000l;
	
	public final static String TEXT_F = "";
	public final static String TEXT_G = "";
	public final static String TEXT_H = "";
	public final static String TEXT_I = "";
	public final static String TEXT_J = "";
	public final static String TEXT_K = "";
	public final static String TEXT_L = "";
	public final static String TEXT_M = "";
	public final static String TEXT_N = "";
	public final static String TEXT_O = "";
	public final static String TEXT_P = "";
	public final static String TEXT_Q = "";

	private static JabberClient instance;
	/**
	 * Resolved once by getHostName and reused afterwards.
	 */
	private static String cachedHost;
	
	private JabberSession connection;
	/**
	 * Pre-incremented by nextId, so the first id ends in 1.
	 */
	private int messageIdCounter = 0;

	/**
	 * Maps a handler's key (a namespace) to the handler; null until start runs.
	 */
	private Map handlers;

	/**
	 * Credentials of the last login attempt. Non-null means reconnectIfNeeded should log in again;
	 * null means stay disconnected.
	 */
	private Pair pendingLogin;
	
	
	
	/**
	 * Looks the service up in GlobalRegistry under a fixed key. If the lookup throws, it logs and
	 * returns null, and the static helpers that call methods on the result then throw
	 * NullPointerException.
	 */
	public static JabberClient getInstance()
	{
		GlobalRegistry mgr = GlobalRegistry.getInstance();
		try
		{
			return (JabberClient) mgr.get( decode( "" ) );
		}
		catch( StoreException se )
		{
			Logger.logWithCategory( decode( "" ), decode( "" ) );
		}
		return null;
	}
	
	
	public String getKey()
	{
		return decode( "" );
	}

	
	/**
	 * The result is a built-in default unless a system property overrides it. The first result is
	 * cached, so later property changes are not seen.
	 */
	public static String getHostName()
	{
		if( cachedHost != null )
		{
			return cachedHost;
		}
		
		cachedHost = decode( "" );
		if( System.getProperties().getProperty( decode( "" ) ) != null )
		{
			cachedHost = System.getProperties().getProperty( decode( "" ) );
		}
		Logger.logWithCategory(
			decode( "" ), 
			decode( "" ) + cachedHost + "" );
		return cachedHost;
	}

	
	/**
	 * The shutdown hook disconnects on exit. Handlers and pendingLogin are set up before
	 * super.start so the running service never sees them missing.
	 */
	public void start() throws ServiceException
	{
		Runtime.getRuntime().addShutdownHook(
			new ShutdownHook( this ) );
		handlers = new HashMap();
		
		registerHandlers();
		
		pendingLogin = null;
		
		super.start();
	}


	private void registerHandlers()
	{
		registerHandler( new ConfigPacketHandler() );
		registerHandler( new ChatPacketHandler() );
	}


	/**
	 * Keyed by handler.getKey(); a second handler with the same key replaces the first.
	 */
	private void registerHandler( PacketHandler handler )
	{
		handlers.put( handler.getKey(), handler );
	}
	
	
	/**
	 * Ids run prefix+1, prefix+2 and so on; authenticate and checkUsername pass them as the id to
	 * match replies.
	 */
	public String nextId()
	{
		return decode( "" ) + ++messageIdCounter;
	}
	
	
	public static boolean isClientConnected()
	{
		return getInstance().isConnected();
	}

	
	public boolean isConnected()
	{
		if( connection == null )
		{
			return false;
		}
		else
		{
			return connection.isConnected();
		}
	}
	
	
	public static boolean isLoggedInStatic()
	{
		return getInstance().isLoggedIn();
	}
	
	
	/**
	 * Being connected is not enough: the trimmed, lowercased session id must also differ from a
	 * fixed constant.
	 */
	public boolean isLoggedIn()
	{
		boolean result;
		
		result = isConnected();
		
		if( !result )
		{
			return false;
		}
		else
		{
			String myJid = connection.getSessionId().toLowerCase().trim();
			return !decode( "" ).equals( myJid );
		}
	}
	
	
	/**
	 * Built from the public address, or a fallback constant when lookup throws, then the socket
	 * server's port if one is installed, then the build timestamp.
	 */
	public static String getResource()
	{
		String result = null;
		String host = null;
		try
		{
			host = PublicIpLookup.getPublicAddress();
		}
		catch( Exception e )
		{
			e.printStackTrace();
			host = decode( "" );
		}
		if( SocketServer.isInstalled() )
		{
			SocketServer server = SocketServer.getInstance();
			result = host
				+ ""
				+ server.getPort()
				+ ""
				+ Version.getTimestampText();
		}
		else
		{
			result = host
				+ ""
				+ Version.getTimestampText();
		}

		return result;
	}
	
	
	public static String getAddress()
	{
		return getInstance().getAddressInstance();
	}
	

	public String getAddressInstance()
	{
		if( connection == null ) return null;
		return connection.getSessionId();
	}
	

	/**
	 * Returns null when no connection exists; otherwise it joins the session id, host name and
	 * resource.
	 */
	public String toSessionString()
	{
		if( connection == null )
		{
			return null;
		}
		else
		{
			StringBuffer result = new StringBuffer();
			result.append( connection.getSessionId() );
			result.append( "" );
			result.append( getHostName() );
			result.append( "" );
			result.append( getResource() );
			return result.toString();
		}
	}
	
	
	public static void login( String username, String password )
		throws Exception
	{
		login( username, password, new DefaultLogger() );
	}

	
	/**
	 * Names the progress logger, which then receives status text at each step of connect and
	 * authenticate.
	 */
	public static void login( 
		String username, String password, NamedValue vLogger ) 
		throws Exception
	{
		vLogger.setName( decode( "" ) );
		JabberClient client = getInstance();
		client.loginInternal( username, password, vLogger );
	}
	

	public void loginInternal( 
		String username, String password, NamedValue vLogger ) 
		throws Exception
	{
		ConnectTask task = new ConnectTask( this, username, password, vLogger ); 
		task.connect();
	}
	
	
	/**
	 * Drops any existing connection, records the credentials, opens a Socket to the host on
	 * JABBER_PORT, connects the bean, and wraps both in a JabberSession. Any failure there
	 * disconnects and throws JabberAccountSettings. Authentication runs only once the session
	 * exists.
	 */
	private void connect( 
		String username, String password, NamedValue vLogger ) 
		throws Exception
	{
		if( connection != null )
		{
			vLogger.setValue( decode( "" ) );
			disconnect();
		}
		
		// Set before the network steps, so a failed attempt still leaves the credentials for
		// reconnectIfNeeded to retry.
		pendingLogin = new Pair( this, username, password );
	
		Socket socket;
		ConnectionBean bean;
		try 
		{
			vLogger.setValue( decode( "" ) );
			bean = new ConnectionBean();
	
			InetAddress inetaddr = InetAddress.getByName( getHostName() );
			vLogger.setValue( decode( "" ) );
			socket = new Socket( inetaddr, JABBER_PORT );
			bean.connect( inetaddr );
			vLogger.setValue( decode( "" ) );
			Logger.logMessage( decode( "" ) );
			connection = new JabberSession( bean, socket, username );
			vLogger.setValue( decode( "" ) );
		}
		catch( Exception e )
		{
			Logger.logWithCategory( decode( "" ), decode( "" ) );
			disconnect();
			throw new JabberAccountSettings();
		}
	
		authenticate( username, password, vLogger );
		Logger.logWithCategory( decode( "" ), decode( "" ) + username );
	}
	
	  
	/**
	 * Verifies or registers the username, then sends an auth IQ with username, password and
	 * resource. An error-type reply, or any exception including one from checkUsername,
	 * disconnects and surfaces as JabberServerSettings.
	 */
	private void authenticate( 
		String username, String password, NamedValue vLogger ) 
		throws Exception
	{
		try
		{
			vLogger.setValue( decode( "" ) );
			
			checkUsername( username );
			
			InfoQueryBuilder iqb = new InfoQueryBuilder();
			IQAuthExtensionBuilder auth = new IQAuthExtensionBuilder();
			String msgid = nextId();
			iqb.setType( decode( "" ) );
			auth.setUsername( username );
			auth.setPassword(password);
			auth.setResource( getResource() );
			iqb.addExtension( auth.build() );
			iqb.setIdentifier( msgid );
			InfoQuery iq = (InfoQuery) iqb.build();
			vLogger.setValue( decode( "" ) );
			
			iq = (InfoQuery) connection.sendPacket( iq, msgid );
			
			if( isErrorResponse( iq ) )
			{
				vLogger.setValue( decode( "" ) );
				disconnect();
				throw new JabberServerSettings();
			}
			vLogger.setValue( decode( "" ) );
		}
		catch( Exception e )
		{
			disconnect();
			throw new JabberServerSettings();
		}
	}


  	/**
  	 * Sends an auth IQ carrying only the username. An error reply is taken to mean the account is
  	 * unknown, so it is registered before authenticate continues.
  	 */
  	private void checkUsername( String username ) 
  		throws Exception
  	{
		try
		{
		  	InfoQueryBuilder iqb = new InfoQueryBuilder();
			IQAuthExtensionBuilder auth = new IQAuthExtensionBuilder();
			iqb.setType( decode( "" ) );
			auth.setUsername( username );
			iqb.addExtension( auth.build() );
			String msgid = nextId();
			iqb.setIdentifier( msgid );
			InfoQuery iq = (InfoQuery) iqb.build();
			
			iq = (InfoQuery) connection.sendPacket( iq, msgid );
	
			// unknown account: register it first
			if( isErrorResponse( iq ) )
			{
				registerAccount( username );
			}
		}
		catch( Exception e )
		{
			disconnect();
			throw new JabberServerSettings();
		} 
  	}
  	  
	  
  	/**
  	 * Sent through sendRequest with a null id. A failure propagates to checkUsername's catch,
  	 * which disconnects and rethrows JabberServerSettings.
  	 */
  	private void registerAccount( String username )
  		throws Exception
  	{
		InfoQueryBuilder iqb = new InfoQueryBuilder();
		IQRegisterExtensionBuilder reg = new IQRegisterExtensionBuilder();
		iqb.setType( decode( "" ) );
		reg.set( decode( "" ), username );
		reg.set( decode( "" ), decode( "" ) );
		iqb.addExtension( reg.build() );
		iqb.setIdentifier( nextId() );
		InfoQuery iq = (InfoQuery) sendRequest( (InfoQuery) iqb.build() );
  	}


	/**
	 * Case-insensitive match against a fixed type; a null type gives false rather than an
	 * exception.
	 */
	public boolean isErrorResponse( InfoQuery iq )
	{
		return decode( "" ).equalsIgnoreCase( iq.getType() );
	}
  
  	
	/**
	 * Runs teardown on a ClientThread and blocks until it ends; it does nothing without a
	 * connection. pendingLogin is untouched, so reconnectIfNeeded may log in again later.
	 */
	public void disconnect() 
	{
		if( connection != null )
		{
			new ClientThread( this ).startAndWait();
		}
	}
	
	
	/**
	 * The field is cleared before session.disconnect, so other callers stop using the session
	 * while it shuts down.
	 */
	public void logout() throws Exception
	{
		Logger.logWithCategory( decode( "" ), decode( "" ) );
		if( connection != null )
		{
			JabberSession session = this.connection;
			connection = null;
			session.disconnect();
		}
		connection = null;
	}
	
	
	/**
	 * Clearing pendingLogin first keeps reconnectIfNeeded from logging straight back in.
	 */
	public void resetConnection()
	{
		pendingLogin = null;
		disconnect();
	}
	
	
	public static void send( Packet packet ) throws Exception
	{
		JabberClient client = JabberClient.getInstance();
		client.sendPacket( packet );
	}
	
	
	public static void sendStatic( Packet packet ) throws Exception
	{
		JabberClient client = JabberClient.getInstance();
		client.sendRequest( packet );
	}
	
	
	public void sendPacket( Packet packet ) throws Exception
	{
		sendRequest( packet );
	}
	
	
	public static void setPresence( String presence ) throws Exception
	{
		JabberClient client = JabberClient.getInstance();
		client.setPresenceStatus( presence );
	}
	
	
	public void setPresenceStatus( String presence ) throws Exception
	{
		PresenceBuilder pb = new PresenceBuilder();
		pb.setStateShow( presence );
		sendPacket( pb.build() );
	}
	
	
	/**
	 * With no pending login it only makes sure the client is disconnected. Otherwise it reruns
	 * loginInternal with the stored credentials when the client is not connected. Any throwable is
	 * logged and followed by disconnect, never rethrown.
	 */
	public void reconnectIfNeeded()
	{
		try
		{
			if( pendingLogin == null )
			{
				if( isClientConnected() )
				{
					disconnect();
				}
				return;
			}
			if( !isClientConnected() )
			{
				Logger.logWithCategory( decode( "" ), decode( "" ) );
				loginInternal( 
					pendingLogin.first, pendingLogin.second, null );
				Logger.logWithCategory( decode( "" ), decode( "" ) );
			}
		}
		catch( Throwable e )
		{
			Logger.logWithCategory( decode( "" ), decode( "" ) );
			Logger.logMessageWithThrowable( decode( "" ), e );
			disconnect();
		}
	}
	

	public Packet sendRequest( Packet packet ) 
		throws Exception
	{
		return sendRequest( packet, null );
	}

	
	/**
	 * Reconnects up front when disconnected, then tries at most twice. For example, a failed send
	 * at i=0 triggers reconnectIfNeeded, and the retry at i=1 returns the reply or, on failure,
	 * throws JabberAccountSettings.
	 */
	public Packet sendRequest( Packet packet, String id ) 
		throws Exception
	{
		if( !isClientConnected() )
		{
			reconnectIfNeeded();
		}
		
		// one retry after reconnecting
		for( int i = 0; i <= 1; i++ )
		{
			try
			{
				return connection.sendPacket( packet, id );
			}
			catch( Exception ex )
			{
				Logger.logWithCategory( decode( "" ), decode( "" ) );
				reconnectIfNeeded();
				if( i >= 1 )
				{
					throw new JabberAccountSettings();
				}
			}
		}
		throw new JabberAccountSettings();
	}
	
	
	/**
	 * Passes the request's own id so the reply can be paired with it, then parses the reply's
	 * first-extension inner text with EntryListRoot.
	 */
	public EntryListRoot fetchConfig()
		throws Exception
	{
		Message config = buildMessage( decode( "" ) );
		config = (Message) sendRequest( 
			config, config.getIdentifier() );
		String xml = extractExtensionText( config );
		EntryListRoot root = EntryListRoot.parseStream(
			new StringBufferInputStream( xml ) );
		return root;
	}

	
	/**
	 * Same round trip as fetchConfig, parsed as an ItemListRoot.
	 */
	public ItemListRoot fetchServerConfig()
		throws Exception
	{
		Message config = buildMessage( decode( "" ) );
		config = (Message) sendRequest( 
			config, config.getIdentifier() );
		String xml = extractExtensionText( config );
		ItemListRoot root = ItemListRoot.parseStream(
			new StringBufferInputStream( xml ) );
		return root;
	}

	/**
	 * Requests the member record for the given jid and parses the reply's inner text with
	 * MemberAuthBuilder.
	 */
	public MemberAuth fetchMemberAuth( String jid ) 
			throws Exception 
	{
		Message config = buildAuthMessage( decode( "" ), jid );
		config = (Message) sendRequest( config, config.getIdentifier() );
		String xml = extractExtensionText( config );
		MemberAuthBuilder authb = new MemberAuthBuilder();
		MemberAuth auth = (MemberAuth) authb.loadFromString( xml );
		return auth;
	}


	public static void sendContent( ContentPacket packet ) 
	{
		JabberClient client = JabberClient.getInstance();
		client.dispatchContent( packet );
	}


	/**
	 * A Message is first shown through GameClient. Then a packet whose first extension namespace
	 * has a registered handler goes to that handler. Packets with no extension or an unknown
	 * namespace stop there. Exceptions are printed, not propagated.
	 */
	public void dispatchContent( ContentPacket packet )
	{
		try
		{
			if( packet instanceof Message )
			{
				notifyMessage( (Message) packet );
			}
			String xmlns = extractNamespace( packet );
			if( xmlns == null ) return;
			if( !handlers.containsKey( xmlns ) )
			{
				return;
			}
			PacketHandler handler = (PacketHandler) handlers.get( xmlns );
			handler.handle( packet );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}


	/**
	 * Passes the sender's full address, its username and the body to GameClient.
	 */
	public void notifyMessage( Message message )
	{
		GameClient client = GameClient.getInstance();
		client.showMessage( 
			message.getFromAddress().toString(), 
			message.getFromAddress().getUsername(), 
			message.getBody() );
	}


	/**
	 * Stores the fetched record on the session, then sets its password to the session id. Any
	 * failure disconnects.
	 */
	private void refreshAuth()
	{
		try
		{
			MemberAuth auth = fetchMemberAuth( connection.getSessionId() );
	
			connection.setAuth( auth );
			auth.setPassword( connection.getSessionId() );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			disconnect();
		}  
	}
	 
	
	public static boolean isConnectedStatic()
	{
		return getInstance().isConnectedInstance();
	}
	
	
	public static MemberAuth getMemberAuthStatic()
	{
		return getInstance().getMemberAuth();
	}
	
	
	/**
	 * Unlike the other accessors, this does not check for a missing connection.
	 */
	public MemberAuth getMemberAuth()
	{
		return connection.getAuth();
	}
	
	
	/**
	 * Stricter than isConnected: the session must also report itself authenticated.
	 */
	public boolean isConnectedInstance()
	{
		if( connection == null )
		{
			return false;
		}
		else
		{
			if( !connection.isAuthenticated() )
			{	
				return false;
			}
			else
			{
				return true;
			}
		}
	}
	
	
	/**
	 * Each call uses a fresh id, addresses a fixed service JID and attaches a text extension
	 * naming the request type.
	 */
	public static Message buildMessage( String type ) 
			throws Exception
	{
		MessageBuilder builder = new MessageBuilder();
		JabberClient client = JabberClient.getInstance();
		String id = client.nextId();
		builder.setIdentifier( id );
		builder.setToAddress( JID.fromString( decode( "" ) ) );
		builder.addExtension( buildQueryExtension( type ) );
		return (Message) builder.build();
	}
	

	public static Message buildAuthMessage( 
			String type, String from ) 
		throws Exception
	{
		MessageBuilder builder = new MessageBuilder();
		JabberClient client = JabberClient.getInstance();
		String id = client.nextId();
		builder.setIdentifier( id );
		builder.setToAddress( JID.fromString( decode( "" ) ) );
		builder.addExtension( buildAuthExtension( type, from ) );
		return (Message) builder.build();
	}
	
	
	/**
	 * Wraps type between two fixed fragments and stores the markup as a TextExtension.
	 */
	public static Extension buildQueryExtension( String type ) 
			throws Exception
	{
		StringBuffer sb = new StringBuffer();
		sb.append( decode( "" ) + type + decode( "" ) );
		return new TextExtension( sb.toString() );
	}


	/**
	 * Like buildQueryExtension, with the from address inserted before a closing fragment.
	 */
	public static Extension buildAuthExtension( 
			String type, String from ) 
			throws Exception
	{
		StringBuffer sb = new StringBuffer();
		sb.append( decode( "" ) + type + decode( "" ) );
		sb.append( from );
		sb.append( decode( "" ) );
		return new TextExtension( sb.toString() );
	}

	
	/**
	 * Only the first extension counts, and it must be a DefaultExtension. A failed cast or any
	 * other error logs the message and returns null, which dispatchContent treats as unhandled.
	 */
	public static String extractNamespace( ContentPacket content )
	{
		try
		{
			Enumeration e = content.Extensions();
			if( !e.hasMoreElements() ) return null;
			DefaultExtension ext = (DefaultExtension) e.nextElement();
			return ext.getXMLNamespace();
		}
		catch( Exception ex )
		{
			Logger.logMessage( ex.getMessage() );
			return null;
		}
	}
	
	
	/**
	 * Returns the text between the first '>' and the last '<', so <q>abc</q> gives abc. It returns
	 * null when there are no extensions. A self-closing <q/> gives substring(4, 0), which throws.
	 */
	public static String extractExtensionText( ContentPacket content )
		throws Exception
	{
		Enumeration e = content.Extensions();
		if( !e.hasMoreElements() ) return null;
		Extension ext = (Extension) e.nextElement();
		String tag = ext.toString();
		tag = tag.substring(
			tag.indexOf( '>' ) + 1,
			tag.lastIndexOf( '<' ) );
		return tag;
	}
	

	/**
	 * Package-level bridge that lets other classes in the package call the private connect.
	 */
	static void connect( 
		JabberClient client, String username, 
		String password, NamedValue vLogger ) 
		throws Exception
	{
		client.connect( username, password, vLogger );
	}


	/**
	 * Package-level bridge that lets other classes in the package call the private refreshAuth.
	 */
	static void refreshAuth( JabberClient client )
	{
		client.refreshAuth();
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
					key = 102;
					break;
				case 1:
					key = 48;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 85;
					break;
				default:
					key = 36;
					break;
			}
			// XOR with the same key sequence reverses itself; the output has the same length as
			// the input.
			chars[i] = (char) ( chars[i] ^ key );
			i++;
		}
		return new String( chars );
	}
}
