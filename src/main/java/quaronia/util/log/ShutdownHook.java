package quaronia.util.log;

// The ShutdownHook will write the exit message to the log and flush any pending I/O as the VM terminates
public class ShutdownHook extends Thread
{
	private final Logger logger;
	
	// Constructor stores a reference to the logger
	public ShutdownHook( Logger logger )
	{
		this.logger = logger;
	}
	
	// Callback method
	public void run()
	{
		// Print an exit message before shutting down the VM
		Logger.logWithCategory("",
			"");

		// Flush any remaining messages or I/O to the log
		Logger.flushLog();
	}
}
