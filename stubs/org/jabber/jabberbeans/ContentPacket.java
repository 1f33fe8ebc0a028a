package org.jabber.jabberbeans;

import java.util.Enumeration;
import java.util.Vector;

import org.jabber.jabberbeans.Extension.Extension;
import org.jabber.jabberbeans.util.JID;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): a stanza (iq, message, presence) with its addresses, id, type
 * and extension children.
 */
public abstract class ContentPacket implements Packet
{
	private JID toAddress;
	private JID fromAddress;
	private String identifier;
	private String type;
	private Vector extensions;


	ContentPacket( JID to, JID from, String id, String type, Vector extensions )
	{
		this.toAddress = to;
		this.fromAddress = from;
		this.identifier = id;
		this.type = type;
		this.extensions = extensions;
	}


	public String getIdentifier()
	{
		return identifier;
	}


	public String getType()
	{
		return type;
	}


	public JID getFromAddress()
	{
		return fromAddress;
	}


	public Enumeration Extensions()
	{
		return extensions.elements();
	}


	/** The stanza's element name. */
	abstract String getElementName();


	/** Writes the children that come before the extensions (body, show). */
	void appendChildren( StringBuffer sb )
	{
	}


	public void appendItem( StringBuffer sb )
	{
		sb.append( '<' ).append( getElementName() );
		appendAttribute( sb, "to", toAddress );
		appendAttribute( sb, "from", fromAddress );
		appendAttribute( sb, "id", identifier );
		appendAttribute( sb, "type", type );
		sb.append( '>' );
		appendChildren( sb );
		for( Enumeration e = extensions.elements(); e.hasMoreElements(); )
		{
			( (Extension) e.nextElement() ).appendItem( sb );
		}
		sb.append( "</" ).append( getElementName() ).append( '>' );
	}


	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		appendItem( sb );
		return sb.toString();
	}


	private static void appendAttribute( StringBuffer sb, String name, Object value )
	{
		if( value != null )
		{
			sb.append( ' ' ).append( name ).append( "='" ).append( escape( value.toString() ) ).append( '\'' );
		}
	}


	/**
	 * Escapes the XML special characters of a text or attribute value.
	 */
	public static String escape( String s )
	{
		StringBuffer sb = new StringBuffer( s.length() );
		for( int i = 0; i < s.length(); i++ )
		{
			char c = s.charAt( i );
			switch( c )
			{
				case '<': sb.append( "&lt;" ); break;
				case '>': sb.append( "&gt;" ); break;
				case '&': sb.append( "&amp;" ); break;
				case '\'': sb.append( "&apos;" ); break;
				case '"': sb.append( "&quot;" ); break;
				default: sb.append( c );
			}
		}
		return sb.toString();
	}
}
