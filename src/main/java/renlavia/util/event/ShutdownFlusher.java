package renlavia.util.event;

/**
 * Shutdown hook that flushes and closes a <code>FileLogger</code>
 */
public class ShutdownFlusher extends Thread
{

	private final FileLogger logger;

	/**
	 * @param logger the logger to flush and close
	 */
	public ShutdownFlusher(FileLogger logger)
	{
		super();
		this.logger = logger;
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
