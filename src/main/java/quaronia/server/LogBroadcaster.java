/*
 * Keeps every server log line in a growing text buffer and forwards each new line to registered
 * LogListener objects that wrap PrintWriters. report wraps a writer, opens it and adds it to the
 * set. append stores the line with a newline and then broadcasts it. Outside debug mode, broadcast
 * drops listeners that report themselves inactive. The three public methods are synchronized on
 * the instance, so registration and sending never interleave.
 */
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

	public synchronized void report(PrintWriter writer) throws Exception
	{
		LogListener listener = new LogListener(this, writer);
		// open runs before the add, so a listener whose open throws is never registered and never
		// receives lines.
		listener.open();

		writers.add(listener);
	}

	public synchronized void append(String line)
	{
		buffer.append(line);
		buffer.append("\n");

		broadcast(line);
	}

	public synchronized void broadcast(String line)
	{
		boolean dm = GameServer.debugMode;

		if ((dm) || (writers.size() != 0)) {
			for (Iterator it = writers.iterator(); it.hasNext(); ) {
				LogListener listener = (LogListener)it.next();

				if ((!dm) && 
					(!listener.isActive())) {
					// Removing through the iterator avoids a ConcurrentModificationException while
					// the set is being walked.
					it.remove();

					if (!dm) {
						continue;
					}
				}
				listener.send(line);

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
