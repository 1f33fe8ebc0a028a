package org.jabber.jabberbeans.Extension;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jabber.jabberbeans.ContentPacket;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): an iq query element of a namespace with one child per field.
 */
class QueryExtension implements Extension
{
	private String namespace;
	private Map fields;


	QueryExtension( String namespace, Map fields )
	{
		this.namespace = namespace;
		this.fields = new LinkedHashMap( fields );
	}


	public void appendItem( StringBuffer sb )
	{
		sb.append( "<query xmlns='" ).append( namespace ).append( "'>" );
		for( Iterator i = fields.entrySet().iterator(); i.hasNext(); )
		{
			Map.Entry field = (Map.Entry) i.next();
			sb.append( '<' ).append( field.getKey() ).append( '>' );
			sb.append( ContentPacket.escape( (String) field.getValue() ) );
			sb.append( "</" ).append( field.getKey() ).append( '>' );
		}
		sb.append( "</query>" );
	}


	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		appendItem( sb );
		return sb.toString();
	}
}
