package quaronia.server;

import quaronia.environment.Chart;
import quaronia.server.control.CommandServer;

/**
 * Root services for the admin server application.
 */
public class ControlServerApp
    extends ServerApp
{
	/**
	 * Constructs the application.
	 */
	public ControlServerApp()
	{
		this(null);
	}

	/**
	 * Constructs the application.
     *
     * @param chart
     *      The chart to load.  May be null.
	 */
	public ControlServerApp(Chart chart)
	{
		super(chart);

		setName(decode(""));

		// Register the command and publish services
		addService(new CommandServer());
		addService(new PresenceService());
		addService(new ServerMonitor());
	}

	/*
	* XOR-decodes a string literal with a five-character rolling key.
	*/
	private static String decode(String text)
	{
		char chars[] = text.toCharArray();
		int length = chars.length;
		int index = 0;

		for (boolean first = (length == 1);; first = false) {
			if (first || index < length) {
				char target[] = chars;
				int position = index;
				do {
					char ch = target[position];
					int key;
					switch(index % 5) {
						case 0:
							key = 114;
							break;

						case 1:
							key = 91;
							break;

						case 2:
							key = 61;
							break;

						case 3:
							key = 73;
							break;

						default:
							key = 82;
							break;
					}
					target[position] = (char)(ch ^ key);
					position = index++;
				} while(length == 0);
				continue;
			}
			break;
		}

		return new String(chars);
	}
}
