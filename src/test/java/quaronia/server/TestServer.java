package quaronia.server;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;
import java.util.Properties;

import javax.swing.SwingUtilities;

import quaronia.client.ClientNameNotifier;
import quaronia.client.GameClient;
import quaronia.util.log.TestLog;
import renlavia.store.GlobalRegistry;
import obrolia.message.ConnectionHandler;
import obrolia.message.EventListener;
import obrolia.net.SocketServer;

/**
 * Test support. Every setting of the server configuration is read under a
 * hidden (empty) key, and every registry key is hidden too, so the registry
 * holds one object at a time: install() puts a configuration there whose
 * settings (game port, control port, password, players, round length) all
 * read the given value, the way a properties file with that one entry
 * would give them.
 */
public class TestServer
{
	public static ServerConfig install(String value) throws Exception
	{
		File log = File.createTempFile("server", ".log");
		log.deleteOnExit();
		TestLog.install(log);
		try {
			GlobalRegistry.getInstance();
		} catch (RuntimeException ex) {
			GlobalRegistry.initialize();
		}
		Properties properties = new Properties();
		properties.setProperty("", value);
		ServerConfig config = new ServerConfig(properties);
		GlobalRegistry.getInstance().unregister("");
		GlobalRegistry.getInstance().register("", config);
		return config;
	}

	public static int freePort() throws Exception
	{
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	/**
	 * Opens the game port as ServerApp does: ServerCore's handler table and
	 * a MessageHandlerRegistrar for each connection, whose server end is
	 * handed to the listener (if any).
	 */
	public static SocketServer listen(int port, EventListener listener) throws Exception
	{
		SocketServer network = new SocketServer(port);
		ConnectionHandler handler = new ConnectionHandler(ServerCore.getMessageRouter(), new MessageHandlerRegistrar());
		handler.setOpen(false);
		handler.setListener(listener);
		network.addHandler(handler);
		network.start();
		return network;
	}

	/**
	 * The player of the given name joins the game on the port through
	 * GameClient.connect. The name is set on the UI thread; the refresh
	 * that follows stops in GuiManager, whose window is not up.
	 */
	public static void join(String name, int port) throws Exception
	{
		try {
			SwingUtilities.invokeAndWait(new ClientNameNotifier(name));
		} catch (InvocationTargetException stopInGui) {
		}
		GameClient.connect("localhost", port);
	}
}
