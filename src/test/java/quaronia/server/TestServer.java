package quaronia.server;

import java.io.File;
import java.net.ServerSocket;
import java.util.Properties;

import quaronia.util.log.TestLog;
import renlavia.store.GlobalRegistry;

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
}
