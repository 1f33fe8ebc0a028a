package org.jabber.jabberbeans.sax.Extension;

import org.jabber.jabberbeans.Extension.Extension;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): a received child element of a stanza, kept as its namespace and
 * its XML (with all child markup); toString() gives the XML.
 */
public class DefaultExtension implements Extension
{
	private String namespace;
	private String xml;


	public DefaultExtension( String namespace, String xml )
	{
		this.namespace = namespace;
		this.xml = xml;
	}


	public String getXMLNamespace()
	{
		return namespace;
	}


	public void appendItem( StringBuffer sb )
	{
		sb.append( xml );
	}


	public String toString()
	{
		return xml;
	}
}
