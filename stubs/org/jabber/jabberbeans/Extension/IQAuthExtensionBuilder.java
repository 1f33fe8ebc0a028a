package org.jabber.jabberbeans.Extension;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): builds a jabber:iq:auth query (plain-text login).
 */
public class IQAuthExtensionBuilder
{
	private Map fields = new LinkedHashMap();


	public void setUsername( String username )
	{
		fields.put( "username", username );
	}


	public void setPassword( String password )
	{
		fields.put( "password", password );
	}


	public void setResource( String resource )
	{
		fields.put( "resource", resource );
	}


	public Extension build()
	{
		return new QueryExtension( "jabber:iq:auth", fields );
	}
}
