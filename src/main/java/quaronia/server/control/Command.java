/*
 * Base for control commands. Subclasses supply a name and the two-argument execute, while run and
 * the one-argument execute fill in an empty parameter map and a writer on standard out.
 */
package quaronia.server.control;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

public abstract class Command {

	public static final String EMPTY = "";

	public static boolean verbose;

	public abstract String name();

	public void run() throws Exception {

		execute(new HashMap());
	}

	public void execute(Map parameters) throws Exception {

		PrintWriter writer = new PrintWriter(System.out);
		execute(parameters, writer);
	}

	public abstract void execute(Map parameters, PrintWriter writer) throws Exception;

	public boolean isEnabled() {

		return true;
	}

	/**
	 * Flushes after every line, so each line reaches the client as soon as it is printed.
	 */
	public void printLine(PrintWriter writer, String line) {

		try {

			writer.println(line);
			writer.flush();

		} catch (Exception ex) {
		}
	}
}
