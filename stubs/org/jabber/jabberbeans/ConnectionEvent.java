package org.jabber.jabberbeans;

/**
 * Stand-in for the JabberBeans library (org.jabber.jabberbeans; no registry
 * serves it): the states of a connection.
 */
public class ConnectionEvent
{
	public static final EState STATE_DISCONNECTED = new EState( "disconnected" );
	public static final EState STATE_CONNECTED = new EState( "connected" );


	public static final class EState
	{
		private final String name;


		private EState( String name )
		{
			this.name = name;
		}


		public String toString()
		{
			return name;
		}
	}
}
