package renlavia.util.event;

/**
 * Shutdown hook that flushes and closes a <code>FileLogger</code>
 */
public class ShutdownFlusher extends Thread
{

	private final FileLogger logger;

	/**
	 * @param capp the logger to flush and close
	 */
	public ShutdownFlusher(FileLogger capp)
	{
		super();
		logger = capp;
	}

	public void run()
	{
		try
		{
			logger.flush();
		}
		finally
		{
			logger.closeWriter();
		}
	}

}
