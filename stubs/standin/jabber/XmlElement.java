package standin.jabber;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Part of the stand-in Jabber server (stands for the outside XMPP server the
 * game logs in to; not project code): one stanza read from a stream, kept as
 * a small element tree that can be written back as XML.
 */
class XmlElement
{
	String prefix;
	String name;
	String namespace;
	List namespaceDecls = new ArrayList();	// String[] {prefix, uri}
	List attributes = new ArrayList();		// String[] {qualified name, local name, value}
	List children = new ArrayList();		// XmlElement or String


	/** Reads the element the reader stands on, up to its end tag. */
	static XmlElement read( XMLStreamReader r ) throws XMLStreamException
	{
		XmlElement e = new XmlElement();
		e.prefix = r.getPrefix();
		e.name = r.getLocalName();
		e.namespace = r.getNamespaceURI();
		for( int i = 0; i < r.getNamespaceCount(); i++ )
		{
			e.namespaceDecls.add( new String[] { r.getNamespacePrefix( i ), r.getNamespaceURI( i ) } );
		}
		for( int i = 0; i < r.getAttributeCount(); i++ )
		{
			String p = r.getAttributePrefix( i );
			String local = r.getAttributeLocalName( i );
			e.attributes.add( new String[] { p == null || p.length() == 0 ? local : p + ':' + local,
				local, r.getAttributeValue( i ) } );
		}
		while( true )
		{
			int event = r.next();
			if( event == XMLStreamConstants.START_ELEMENT )
			{
				e.children.add( read( r ) );
			}
			else if( event == XMLStreamConstants.END_ELEMENT )
			{
				return e;
			}
			else if( r.hasText() && event != XMLStreamConstants.COMMENT )
			{
				e.children.add( r.getText() );
			}
		}
	}


	String attribute( String local )
	{
		for( int i = 0; i < attributes.size(); i++ )
		{
			String[] a = (String[]) attributes.get( i );
			if( a[1].equals( local ) )
			{
				return a[2];
			}
		}
		return null;
	}


	void setAttribute( String local, String value )
	{
		for( int i = 0; i < attributes.size(); i++ )
		{
			String[] a = (String[]) attributes.get( i );
			if( a[1].equals( local ) )
			{
				a[2] = value;
				return;
			}
		}
		attributes.add( new String[] { local, local, value } );
	}


	XmlElement firstChild()
	{
		for( int i = 0; i < children.size(); i++ )
		{
			if( children.get( i ) instanceof XmlElement )
			{
				return (XmlElement) children.get( i );
			}
		}
		return null;
	}


	XmlElement child( String local )
	{
		for( int i = 0; i < children.size(); i++ )
		{
			Object c = children.get( i );
			if( c instanceof XmlElement && ( (XmlElement) c ).name.equals( local ) )
			{
				return (XmlElement) c;
			}
		}
		return null;
	}


	/** The text of the named child, or null when there is no such child. */
	String childText( String local )
	{
		XmlElement c = child( local );
		if( c == null )
		{
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for( int i = 0; i < c.children.size(); i++ )
		{
			if( c.children.get( i ) instanceof String )
			{
				sb.append( c.children.get( i ) );
			}
		}
		return sb.toString();
	}


	void write( StringBuffer sb )
	{
		String qname = prefix == null || prefix.length() == 0 ? name : prefix + ':' + name;
		sb.append( '<' ).append( qname );
		for( int i = 0; i < namespaceDecls.size(); i++ )
		{
			String[] d = (String[]) namespaceDecls.get( i );
			sb.append( d[0] == null || d[0].length() == 0 ? " xmlns" : " xmlns:" + d[0] );
			sb.append( "='" ).append( escape( d[1] ) ).append( '\'' );
		}
		for( int i = 0; i < attributes.size(); i++ )
		{
			String[] a = (String[]) attributes.get( i );
			sb.append( ' ' ).append( a[0] ).append( "='" ).append( escape( a[2] ) ).append( '\'' );
		}
		sb.append( '>' );
		for( int i = 0; i < children.size(); i++ )
		{
			Object c = children.get( i );
			if( c instanceof XmlElement )
			{
				( (XmlElement) c ).write( sb );
			}
			else
			{
				sb.append( escape( (String) c ) );
			}
		}
		sb.append( "</" ).append( qname ).append( '>' );
	}


	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		write( sb );
		return sb.toString();
	}


	static String escape( String s )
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
