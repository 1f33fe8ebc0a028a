package quaronia.server;

import java.io.PrintWriter;

/**
 * One writer the server log is streamed to: it gets the log so far when it
 * is opened, then every new line until writing to it fails.
 */
public class LogListener
{
	private LogBroadcaster broadcaster;
	private PrintWriter writer;
	private boolean active;

	public LogListener(LogBroadcaster broadcaster, PrintWriter writer)
	{
		this.broadcaster = broadcaster;
		this.writer = writer;
	}

	public void open() throws Exception
	{
		active = true;
		writer.print(LogBroadcaster.getBuffer(broadcaster).toString());
		writer.flush();
		active = !writer.checkError();
	}

	public boolean isActive()
	{
		return active;
	}

	public void send(String line)
	{
		writer.println(line);
		writer.flush();
		if (writer.checkError()) active = false;
	}
}
