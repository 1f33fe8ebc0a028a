package org.jabber.jabberbeans.Extension;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): a child element of a stanza, written as XML by appendItem.
 */
public interface Extension
{
	void appendItem( StringBuffer sb );
}
