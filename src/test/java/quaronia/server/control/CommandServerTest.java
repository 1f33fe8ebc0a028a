package quaronia.server.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import org.junit.Test;

import quaronia.server.GameServer;
import quaronia.server.LogBroadcaster;
import quaronia.server.TestServer;

public class CommandServerTest
{
	/**
	 * The control port takes what AstroCTL sends (password, command, blank
	 * line). With the right password the status command streams the
	 * server log, the lines so far and then each new one, and the
	 * connection stays open; a wrong password gets no log and is closed.
	 * AstroCTL itself stops in its static initialiser on its hidden default
	 * port, and both command names are hidden, so the command line is
	 * empty (it finds the status command, the later of the two in the map).
	 */
	@Test(timeout = 60000)
	public void statusStreamsTheLogAfterThePasswordCheck() throws Exception
	{
		String port = String.valueOf(TestServer.freePort());
		TestServer.install(port);
		GameServer server = new GameServer(new LogBroadcaster());
		server.getLogBroadcaster().append("round one");
		CommandServer commands = new CommandServer();
		commands.start();
		try {
			Socket socket = connect(Integer.parseInt(port));
			BufferedReader in = send(socket, port);
			assertTrue(readUntil(in, "round one"));
			server.getLogBroadcaster().append("round two");
			assertTrue(readUntil(in, "round two"));
			socket.close();

			Socket refused = connect(Integer.parseInt(port));
			assertFalse(readUntil(send(refused, "wrong"), "round one"));
			refused.close();
		} finally {
			commands.stop();
		}
	}

	private static Socket connect(int port) throws Exception
	{
		for (int i = 0; ; i++) {
			try {
				return new Socket("127.0.0.1", port);
			} catch (Exception ex) {
				if (i == 100) throw ex;
				Thread.sleep(50);
			}
		}
	}

	private static BufferedReader send(Socket socket, String password) throws Exception
	{
		socket.setSoTimeout(10000);
		PrintWriter out = new PrintWriter(socket.getOutputStream());
		out.print(password + "\n" + "" + "\n" + "\n");
		out.flush();
		return new BufferedReader(new InputStreamReader(socket.getInputStream()));
	}

	private static boolean readUntil(BufferedReader in, String line) throws Exception
	{
		for (String next = in.readLine(); next != null; next = in.readLine())
			if (next.equals(line)) return true;
		return false;
	}
}
