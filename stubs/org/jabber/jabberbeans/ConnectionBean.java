package org.jabber.jabberbeans;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.jabber.jabberbeans.sax.Extension.DefaultExtension;
import org.jabber.jabberbeans.util.JID;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): a client connection to a Jabber server. It opens the XML stream
 * (jabber:client) on port 5222, writes packets to it and reads the server's
 * stanzas on its own thread, handing each to the packet listeners. Children of
 * a stanza other than a message body or a presence show arrive as
 * DefaultExtensions holding their XML.
 */
public class ConnectionBean
{
	private static final int DEFAULT_PORT = 5222;

	private Socket socket;
	private Writer out;
	private Vector packetListeners = new Vector();
	private ConnectionEvent.EState state = ConnectionEvent.STATE_DISCONNECTED;


	public void connect( InetAddress host ) throws IOException
	{
		socket = new Socket( host, DEFAULT_PORT );
		out = new OutputStreamWriter( socket.getOutputStream(), "UTF-8" );
		write( "<?xml version='1.0'?><stream:stream to='" + ContentPacket.escape( host.getHostName() )
			+ "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'>" );
		state = ConnectionEvent.STATE_CONNECTED;
		final InputStream in = socket.getInputStream();
		Thread reader = new Thread( "jabberbeans reader" )
		{
			public void run()
			{
				readStream( in );
			}
		};
		reader.setDaemon( true );
		reader.start();
	}


	public synchronized void disconnect()
	{
		state = ConnectionEvent.STATE_DISCONNECTED;
		if( socket == null )
		{
			return;
		}
		try
		{
			write( "</stream:stream>" );
		}
		catch( IOException e )
		{
		}
		try
		{
			socket.close();
		}
		catch( IOException e )
		{
		}
		socket = null;
		out = null;
	}


	public ConnectionEvent.EState getConnectionState()
	{
		return state;
	}


	public void addPacketListener( PacketListener listener )
	{
		packetListeners.addElement( listener );
	}


	public void send( Packet packet )
	{
		StringBuffer sb = new StringBuffer();
		packet.appendItem( sb );
		try
		{
			write( sb.toString() );
		}
		catch( IOException e )
		{
			fire( 2, packet );
			return;
		}
		fire( 1, packet );
	}


	private synchronized void write( String xml ) throws IOException
	{
		if( out == null )
		{
			throw new IOException( "not connected" );
		}
		out.write( xml );
		out.flush();
	}


	/** kind: 0 received, 1 sent, 2 send failed. */
	private void fire( int kind, Packet packet )
	{
		PacketEvent event = new PacketEvent( this, packet );
		Object[] listeners = packetListeners.toArray();
		for( int i = 0; i < listeners.length; i++ )
		{
			PacketListener l = (PacketListener) listeners[i];
			try
			{
				if( kind == 0 )
				{
					l.receivedPacket( event );
				}
				else if( kind == 1 )
				{
					l.sentPacket( event );
				}
				else
				{
					l.sendFailed( event );
				}
			}
			catch( RuntimeException e )
			{
				// a failing listener does not end the connection
				e.printStackTrace();
			}
		}
	}


	private void readStream( InputStream in )
	{
		try
		{
			XMLInputFactory factory = XMLInputFactory.newInstance();
			factory.setProperty( XMLInputFactory.SUPPORT_DTD, Boolean.FALSE );
			factory.setProperty( XMLInputFactory.IS_COALESCING, Boolean.TRUE );
			XMLStreamReader r = factory.createXMLStreamReader( in, "UTF-8" );
			while( r.next() != XMLStreamConstants.START_ELEMENT )
			{
			}
			// inside the server's stream element: one stanza per child
			while( r.hasNext() )
			{
				int event = r.next();
				if( event == XMLStreamConstants.START_ELEMENT )
				{
					Packet packet = readStanza( r );
					if( packet != null )
					{
						fire( 0, packet );
					}
				}
				else if( event == XMLStreamConstants.END_ELEMENT )
				{
					break;
				}
			}
		}
		catch( Exception e )
		{
			// stream closed or broken
		}
		disconnect();
	}


	private static Packet readStanza( XMLStreamReader r ) throws XMLStreamException
	{
		String name = r.getLocalName();
		JID to = toJID( r.getAttributeValue( null, "to" ) );
		JID from = toJID( r.getAttributeValue( null, "from" ) );
		String id = r.getAttributeValue( null, "id" );
		String type = r.getAttributeValue( null, "type" );
		String body = null;
		String show = null;
		Vector extensions = new Vector();
		while( r.next() != XMLStreamConstants.END_ELEMENT )
		{
			if( r.getEventType() != XMLStreamConstants.START_ELEMENT )
			{
				continue;
			}
			if( "message".equals( name ) && "body".equals( r.getLocalName() ) )
			{
				body = r.getElementText();
			}
			else if( "presence".equals( name ) && "show".equals( r.getLocalName() ) )
			{
				show = r.getElementText();
			}
			else
			{
				String namespace = r.getNamespaceURI();
				StringBuffer xml = new StringBuffer();
				copyElement( r, xml );
				extensions.addElement( new DefaultExtension( namespace, xml.toString() ) );
			}
		}
		if( "iq".equals( name ) )
		{
			return new InfoQuery( to, from, id, type, extensions );
		}
		if( "message".equals( name ) )
		{
			return new Message( to, from, id, type, extensions, body );
		}
		if( "presence".equals( name ) )
		{
			return new Presence( to, from, id, type, extensions, show );
		}
		return null;
	}


	private static JID toJID( String s )
	{
		return s == null ? null : JID.fromString( s );
	}


	/** Writes the element the reader stands on, with its children, back as XML. */
	private static void copyElement( XMLStreamReader r, StringBuffer sb ) throws XMLStreamException
	{
		String qname = qualified( r.getPrefix(), r.getLocalName() );
		sb.append( '<' ).append( qname );
		for( int i = 0; i < r.getNamespaceCount(); i++ )
		{
			String prefix = r.getNamespacePrefix( i );
			sb.append( prefix == null || prefix.length() == 0 ? " xmlns" : " xmlns:" + prefix );
			sb.append( "='" ).append( ContentPacket.escape( r.getNamespaceURI( i ) ) ).append( '\'' );
		}
		for( int i = 0; i < r.getAttributeCount(); i++ )
		{
			sb.append( ' ' ).append( qualified( r.getAttributePrefix( i ), r.getAttributeLocalName( i ) ) );
			sb.append( "='" ).append( ContentPacket.escape( r.getAttributeValue( i ) ) ).append( '\'' );
		}
		sb.append( '>' );
		while( true )
		{
			int event = r.next();
			if( event == XMLStreamConstants.START_ELEMENT )
			{
				copyElement( r, sb );
			}
			else if( event == XMLStreamConstants.END_ELEMENT )
			{
				break;
			}
			else if( r.hasText() && event != XMLStreamConstants.COMMENT )
			{
				sb.append( ContentPacket.escape( r.getText() ) );
			}
		}
		sb.append( "</" ).append( qname ).append( '>' );
	}


	private static String qualified( String prefix, String local )
	{
		return prefix == null || prefix.length() == 0 ? local : prefix + ':' + local;
	}
}
