/*
 * Shutdown-hook thread that disconnects the JabberClient it was given.
 */
package quaronia.jabber;

public class ShutdownHook extends Thread
{
	private final JabberClient client;
	
	
	public ShutdownHook( JabberClient client )
	{
		this.client = client;
	}

	
	public void run()
	{
		client.disconnect();
	}
}
