package quaronia.server;

/**
 * Starts a thread one below maximum priority that calls ServerMonitor.reportStatus once and prints
 * anything it throws.
 */
public class WorkerThread implements Runnable
{
	public WorkerThread()
	{
		Thread t = new Thread(this);
		t.setPriority(Thread.MAX_PRIORITY - 1);
		t.start();
	}

	public void run()
	{
		try
		{
			ServerMonitor.reportStatus();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}
}
