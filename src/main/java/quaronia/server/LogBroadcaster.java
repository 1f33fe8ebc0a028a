package quaronia.server;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LogBroadcaster
{
	public static final String EMPTY = "";
	private Set writers;
	private StringBuffer buffer;

	public LogBroadcaster()
	{
		writers = new HashSet();

		buffer = new StringBuffer();
	}

	public synchronized void report(PrintWriter w) throws Exception
	{
		LogListener l = new LogListener(this, w);
		l.open();

		writers.add(l);
	}

	public synchronized void append(String s)
	{
		buffer.append(s);
		buffer.append("\n");

		broadcast(s);
	}

	public synchronized void broadcast(String s)
	{
		boolean dm = GameServer.debugMode;

		if ((dm) || (writers.size() != 0)) {
			for (Iterator it = writers.iterator(); it.hasNext(); ) {
				LogListener l = (LogListener)it.next();

				if ((!dm) && 
					(!l.isActive())) {
					it.remove();

					if (!dm) {
						continue;
					}
				}
				l.send(s);

				if (dm)
					break;
			}
		}
	}

	// Gives LogListener access to the log collected so far
	static StringBuffer getBuffer(LogBroadcaster broadcaster)
	{
		return broadcaster.buffer;
	}
}
