/*
 * Command-line client that sends one named command, with key=value options, to a control server
 * over a TCP socket and prints the reply line by line to standard out. main first strips the
 * leading flags via createHostOptions, which overwrites the shared static host, port, password and
 * dryRun fields. It then turns the remaining arguments into an options map and calls execute. The
 * request sent is the password, the command name, any option lines and a closing empty line. Every
 * usage error goes through showUsage, which ends the JVM with status 1.
 */
package quaronia.server.control;

import quaronia.misc.EmptyMarker;
import quaronia.server.ServerConfig;
import renlavia.store.GlobalRegistry;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AstroCTL implements EmptyMarker {

	/**
	 * Name of the system property read by getControlHost; defaultHost is returned when that
	 * property is unset.
	 */
	public static String hostProperty = decrypt("");

	public static String defaultHost = decrypt("");

	/**
	 * Target host used by main; starts at defaultHost and is replaced when the host flag is given.
	 */
	private static String host = defaultHost;

	private static String password = decrypt("");

	/**
	 * This starting value is replaced at the start of createHostOptions by the config value, and
	 * then by any port flag.
	 */
	private static int port = Integer.parseInt(decrypt(""));

	/**
	 * Set by its flag; execute then prints the request instead of connecting and exits with status
	 * 0.
	 */
	private static boolean dryRun = false;

	public static void main(String[] args) throws Exception {

		GlobalRegistry.initialize();

		ServerConfig.save();

		InputStream in = null;
		try {

			// Must run before args[0] is read, because it removes the leading flags and fills in
			// the host, port and password used below.
			args = createHostOptions(args);

			if (args.length == 0) {

				showUsage();
			}

			String commandName = args[0];
			// Every argument after the command name must have the form key=value; for example "a=1
			// b=2" becomes {a=1, b=2}.
			Map commandOpts = createCommandOpts(args, 1);

			AstroCTL controlClient = new AstroCTL();
			in = controlClient.execute(host, port, password, commandName, commandOpts);
			printAll(in);

		} catch (Exception ex) {

			System.err.println(ex.getMessage());
			System.exit(1);

		} finally {

			try {
				in.close();
			} catch (Exception ex) {
			}
		}

		System.exit(0);
	}

	/**
	 * Decodes the reply with the platform default charset until end of stream; an exception while
	 * reading ends the output without a message.
	 */
	public static void printAll(InputStream in) throws Exception {

		try {

			InputStreamReader reader = new InputStreamReader(in);
			LineNumberReader bufReader = new LineNumberReader(reader);

			String nextLine = null;
			while ((nextLine = bufReader.readLine()) != null) {

				System.out.println(nextLine);
			}
		} catch (Exception ex) {
		}
	}

	public static String[] createHostOptions(String[] args) {

		// The config value replaces the static default first, so a port flag later in the loop
		// wins over it.
		port = getControlPort();

		int i = 0;
		while (args.length > i && args[i].startsWith("")) {

			if (args[i].equals(decrypt(""))) {
				// A flag that takes a value moves i onto that value, and the shared i++ at the end
				// of the loop steps past it, so such a flag uses two argument slots.
				i++;
				host = getNextString(args, i);

			} else if (args[i].equals(decrypt(""))) {
				try {

					i++;
					port = Integer.parseInt(getNextString(args, i));

				} catch (NumberFormatException ex) {
					showUsage();
				}

			} else if (args[i].equals(decrypt(""))) {
				try {

					i++;
					password = getNextString(args, i);

				} catch (NumberFormatException ex) {
					showUsage();
				}

			} else if (args[i].equals(decrypt(""))) {
				dryRun = true;

			} else {
				showUsage();
			}
			i++;
		}

		// Returns the arguments after the last consumed flag; for example, with five args whose
		// first three are flag, value, flag, i ends at 3 and the result holds args[3] and args[4].
		if (i == 0) {
			return args;
		} else {
			String[] modified = new String[args.length - i];
			for (int j = i; j < args.length; j++) {
				modified[j - i] = args[j];
			}
			return modified;
		}
	}

	public static String getNextString(String[] args, int i) {

		// showUsage exits the JVM, so args[i] is read only when that index exists.
		if (i >= args.length) {
			showUsage();
		}

		return args[i];
	}

	private static void showUsage() {

		System.out.println(decrypt(""));
		System.out.println(decrypt(""));
		System.out.println(decrypt(""));
		System.out.println(decrypt(""));
		System.out.println(decrypt(""));
		System.out.println();
		System.out.println(decrypt(""));
		System.out.println(decrypt(""));

		System.exit(1);
	}

	public static String getControlHost() {

		return System.getProperties().getProperty(hostProperty, defaultHost);
	}

	/**
	 * The single-argument execute takes its password and port from the loaded server config's
	 * version and max-players values.
	 */
	public static String getControlPassword() {

		return ServerConfig.load().getVersion();
	}

	public static int getControlPort() {

		return ServerConfig.load().getMaxPlayers();
	}

	public static Map createCommandOpts(String[] args, int i) {

		Map map = new HashMap();

		for (int j = i; j < args.length; j++) {

			// Splits at the first '=', so a value may itself contain '='; for example "k=a=b" maps
			// k to "a=b". A later duplicate key replaces the earlier one.
			int equalIdx = args[j].indexOf('=');
			if (equalIdx < 0) {

				showUsage();
			}

			map.put(args[j].substring(0, equalIdx), args[j].substring(equalIdx + 1));
		}

		return map;
	}

	/**
	 * Entry point for in-process callers; it uses the host from the system property, the port and
	 * password from the config, and no options.
	 */
	public InputStream execute(String execCommand) throws Exception {

		return execute(getControlHost(), getControlPort(), getControlPassword(), execCommand, new HashMap());
	}

	private InputStream execute(String host, int port, String password, String execCommand, Map commandOpts)
			throws Exception {

		InputStream in = null;
		String commandOptsBlock = createOptionsString(commandOpts);

		StringBuffer stampBuf = new StringBuffer();

		stampBuf.append(password + "\n");
		stampBuf.append(execCommand + "\n");

		// Option lines are added only when there are options, so an empty map gives the password,
		// the command and then the empty line.
		if (commandOpts.size() > 0) {
			stampBuf.append(commandOptsBlock + "\n");
		}

		// Appended in every case, so each request ends with an empty line.
		stampBuf.append("\n");

		// Prints each part and the exact request text, then exits with status 0 before any socket
		// is opened.
		if (dryRun) {
			System.out.println(decrypt("") + host);
			System.out.println(decrypt("") + port);
			System.out.println(decrypt("") + password);
			System.out.println(decrypt("") + execCommand);
			System.out.println(decrypt("") + commandOptsBlock);
			System.out.println();
			System.out.println();
			System.out.println(decrypt(""));
			System.out.print(stampBuf.toString());
			System.exit(0);
		}

		Socket socket = openSocket(host, port);
		PrintWriter out = createPrintWriter(socket);

		// flush pushes the buffered PrintWriter text onto the socket before the reply stream is
		// handed back.
		out.print(stampBuf.toString());
		out.flush();

		try {

			in = socket.getInputStream();

		} catch (Exception ex) {

			handleException(ex);

			throw new Exception(decrypt(""));
		}

		// The socket stays open for reading; closing this stream, as main does, also closes the
		// socket.
		return in;
	}

	private Socket openSocket(String host, int port) throws Exception {

		Socket sock = null;

		if (dryRun) {

			System.out.println(decrypt("") + host + "" + port + "");
			return sock;
		}

		try {

			// A connection failure is rethrown as a plain Exception whose message includes the
			// host and port, and main prints that message.
			sock = new Socket(host, port);

		} catch (Exception ex) {

			handleException(ex);

			throw new Exception(decrypt("") + host + "" + port + "");
		}

		return sock;
	}

	private PrintWriter createPrintWriter(Socket socket) throws Exception {

		PrintWriter out = null;

		try {

			out = new PrintWriter(socket.getOutputStream());

		} catch (Exception ex) {

			handleException(ex);
			throw new Exception(decrypt(""));
		}

		return out;
	}

	private String createOptionsString(Map currentOptions) {

		StringBuffer buf = new StringBuffer();
		// Lines come out in HashMap iteration order, which need not match the order given on the
		// command line.
		for (Iterator i = currentOptions.keySet().iterator(); i.hasNext();) {

			String key = (String) i.next();
			String value = (String) currentOptions.get(key);

			buf.append(key);
			buf.append('=');
			buf.append(value);
			buf.append('\n');

		}

		return buf.toString();
	}

	private void handleException(Exception ex) {
	}

	// XORs each char with a key that cycles every five positions
	private static String decrypt(final String str) {
		// The output has the same length as the input, and applying the function twice returns the
		// original text.
		char[] buf = str.toCharArray();
		for (int i = 0, len = buf.length; i < len; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 121;
				break;
			case 1:
				key = 17;
				break;
			case 2:
				key = 84;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 29;
				break;
			}
			buf[i] ^= key;
		}
		return new String(buf);
	}
}
