package quaronia.server;

/**
 * The length of a round, from the server configuration.
 */
public class TrailOwner
{
	private static TrailOwner instance = new TrailOwner();

	public static TrailOwner getInstance()
	{
		return instance;
	}

	public int getGameMinutes()
	{
		return ServerConfig.load().getGameMinutes();
	}
}
