package standin.jabber;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Part of the stand-in Jabber server (stands for the outside XMPP server the
 * game logs in to; not project code): one client stream. The type of an iq is
 * not checked: a login query carrying a password logs in, one without asks
 * for the fields (an error for an unknown user); a registration query with
 * fields registers.
 */
class StandInSession implements Runnable
{
	private static final String AUTH = "jabber:iq:auth";
	private static final String REGISTER = "jabber:iq:register";

	private StandInJabberServer server;
	private Socket socket;
	private Writer out;
	private String streamId;
	private String domain = "localhost";
	private String username;
	private String resource;
	private volatile boolean loggedIn;


	StandInSession( StandInJabberServer server, Socket socket, String streamId ) throws IOException
	{
		this.server = server;
		this.socket = socket;
		this.streamId = streamId;
		out = new OutputStreamWriter( socket.getOutputStream(), "UTF-8" );
	}


	boolean isLoggedIn()
	{
		return loggedIn;
	}


	String getUsername()
	{
		return username;
	}


	String getResource()
	{
		return resource;
	}


	private String jid()
	{
		return username + '@' + domain + ( resource == null || resource.length() == 0 ? "" : '/' + resource );
	}


	public void run()
	{
		try
		{
			XMLInputFactory factory = XMLInputFactory.newInstance();
			factory.setProperty( XMLInputFactory.SUPPORT_DTD, Boolean.FALSE );
			factory.setProperty( XMLInputFactory.IS_COALESCING, Boolean.TRUE );
			XMLStreamReader r = factory.createXMLStreamReader( socket.getInputStream(), "UTF-8" );
			while( r.next() != XMLStreamConstants.START_ELEMENT )
			{
			}
			String to = r.getAttributeValue( null, "to" );
			if( to != null && to.length() > 0 )
			{
				// Any host name the client opens the stream to becomes this session's domain,
				// whereas an XMPP server serves only its configured domains and closes a stream to
				// another with a host-unknown error.
				domain = to;
			}
			send( "<?xml version='1.0'?><stream:stream from='" + XmlElement.escape( domain ) + "' id='" + streamId
				+ "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'>" );
			while( r.hasNext() )
			{
				int event = r.next();
				if( event == XMLStreamConstants.START_ELEMENT )
				{
					handle( XmlElement.read( r ) );
				}
				else if( event == XMLStreamConstants.END_ELEMENT )
				{
					break;
				}
			}
		}
		catch( Exception e )
		{
			// the stream ended or is not well-formed
		}
		close();
	}


	void close()
	{
		loggedIn = false;
		server.removeSession( this );
		try
		{
			send( "</stream:stream>" );
			socket.close();
		}
		catch( IOException e )
		{
		}
	}


	synchronized void send( String xml )
	{
		try
		{
			out.write( xml );
			out.flush();
		}
		catch( IOException e )
		{
			// closed; the reader ends the session
		}
	}


	private void handle( XmlElement stanza )
	{
		if( "iq".equals( stanza.name ) )
		{
			handleQuery( stanza );
			return;
		}
		if( !loggedIn || !( "message".equals( stanza.name ) || "presence".equals( stanza.name ) ) )
		{
			return;
		}
		stanza.setAttribute( "from", jid() );
		String to = stanza.attribute( "to" );
		if( to == null || to.length() == 0 )
		{
			// Presence without an address reaches every other logged-in user, whereas an XMPP
			// server sends it only to contacts subscribed to the sender; no rosters exist here.
			if( "presence".equals( stanza.name ) )
			{
				server.broadcast( this, stanza.toString() );
			}
			return;
		}
		String user = to;
		String res = null;
		int slash = user.indexOf( '/' );
		if( slash >= 0 )
		{
			res = user.substring( slash + 1 );
			user = user.substring( 0, slash );
		}
		int at = user.indexOf( '@' );
		if( at < 0 )
		{
			return;	// to the server or a service on it: nothing here answers
		}
		// A stanza for a user with no matching logged-in session is dropped without reply, whereas
		// an XMPP server answers with an error or keeps a message for later delivery.
		StandInSession[] targets = server.findSessions( user.substring( 0, at ), res );
		for( int i = 0; i < targets.length; i++ )
		{
			targets[i].send( stanza.toString() );
		}
	}


	private void handleQuery( XmlElement iq )
	{
		String id = iq.attribute( "id" );
		XmlElement query = iq.firstChild();
		if( query != null && AUTH.equals( query.namespace ) )
		{
			String user = query.childText( "username" );
			if( user == null || !server.hasAccount( user ) )
			{
				reply( id, "<error code='401'>Unauthorized</error>" );
			}
			else if( query.child( "password" ) == null )
			{
				reply( id, "<query xmlns='" + AUTH + "'><username>" + XmlElement.escape( user )
					+ "</username><password/><resource/></query>" );
			}
			else if( server.checkPassword( user, query.childText( "password" ) ) )
			{
				username = user;
				resource = query.childText( "resource" );
				loggedIn = true;
				reply( id, null );
			}
			else
			{
				reply( id, "<error code='401'>Unauthorized</error>" );
			}
		}
		else if( query != null && REGISTER.equals( query.namespace ) )
		{
			String user = query.childText( "username" );
			String password = query.childText( "password" );
			if( query.firstChild() == null )
			{
				reply( id, "<query xmlns='" + REGISTER + "'><username/><password/></query>" );
			}
			else if( user == null || user.length() == 0 || password == null )
			{
				reply( id, "<error code='406'>Not Acceptable</error>" );
			}
			else if( server.hasAccount( user ) )
			{
				reply( id, "<error code='409'>Conflict</error>" );
			}
			else
			{
				server.addAccount( user, password );
				reply( id, null );
			}
		}
		else
		{
			reply( id, "<error code='503'>Service Unavailable</error>" );
		}
	}


	/** Answers an iq: a result, or an error when the content is an error element. */
	private void reply( String id, String content )
	{
		boolean error = content != null && content.startsWith( "<error" );
		StringBuffer sb = new StringBuffer( "<iq type='" );
		sb.append( error ? "error" : "result" ).append( '\'' );
		if( id != null )
		{
			sb.append( " id='" ).append( XmlElement.escape( id ) ).append( '\'' );
		}
		sb.append( '>' );
		if( content != null )
		{
			sb.append( content );
		}
		sb.append( "</iq>" );
		send( sb.toString() );
	}
}
