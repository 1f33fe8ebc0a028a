package org.jabber.jabberbeans.util;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): a Jabber address username@server/resource.
 */
public class JID
{
	private String username;
	private String server;
	private String resource;


	private JID( String username, String server, String resource )
	{
		this.username = username;
		this.server = server;
		this.resource = resource;
	}


	public static JID fromString( String s )
	{
		String username = null;
		String resource = null;
		int slash = s.indexOf( '/' );
		if( slash >= 0 )
		{
			resource = s.substring( slash + 1 );
			s = s.substring( 0, slash );
		}
		int at = s.indexOf( '@' );
		if( at >= 0 )
		{
			username = s.substring( 0, at );
			s = s.substring( at + 1 );
		}
		return new JID( username, s, resource );
	}


	public String getUsername()
	{
		return username;
	}


	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		if( username != null )
		{
			sb.append( username ).append( '@' );
		}
		sb.append( server );
		if( resource != null )
		{
			sb.append( '/' ).append( resource );
		}
		return sb.toString();
	}
}
