package org.jabber.jabberbeans.Extension;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): builds a jabber:iq:register query (in-band registration).
 */
public class IQRegisterExtensionBuilder
{
	private Map fields = new LinkedHashMap();


	public void set( String field, String value )
	{
		fields.put( field, value );
	}


	public Extension build()
	{
		return new QueryExtension( "jabber:iq:register", fields );
	}
}
