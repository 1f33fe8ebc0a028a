/*
 * Starts the game server on a background thread and waits for that thread to end before returning
 * the GameServer singleton. The start overloads settle on a chart, a ServerConfig (read from file
 * or taken from the registry), a NamedValue for progress text and a dedicated flag. The
 * constructor registers the config in the GlobalRegistry and starts the thread. run builds a
 * ControlServerApp for dedicated servers or a plain ServerApp, then starts its services. After the
 * join, a line is appended to the server's log broadcaster.
 */
package quaronia.server;

import quaronia.client.vehicle.VehicleStateMessageHandler;
import quaronia.display.ViewZoneMessageHandler;
import quaronia.environment.Chart;
import quaronia.game.GameOverHandler;
import quaronia.misc.TextConstants;
import quaronia.util.DefaultLogger;
import quaronia.util.NamedValue;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;
import quaronia.util.log.Logger;
import obrolia.message.DefaultDispatcher;

public class ServerLauncher implements Runnable, TextConstants
{
	private Chart chart;
	private Thread thread;
	private NamedValue logger;
	private boolean dedicated;

	public static GameServer start() throws Exception
	{
		// The no-argument form runs a dedicated server with no chart and a config read fresh from
		// file.
		return start(null, createConfig(), true);
	}

	public static GameServer start(Chart chart) throws Exception
	{
		ServerConfig.save();
		// Saves a freshly read config to the registry and reads it back; this path is never
		// dedicated.
		return start(chart, ServerConfig.load(), false);
	}

	public static GameServer start(Chart chart, NamedValue logger, boolean dedicated) throws Exception
	{
		return start(chart, createConfig(), logger, dedicated);
	}

	public static GameServer start(Chart chart, ServerConfig config, boolean dedicated) throws Exception
	{
		return start(chart, config, new DefaultLogger(), dedicated);
	}

	public static GameServer start(Chart chart, ServerConfig config, NamedValue logger, boolean dedicated) throws Exception
	{
		logger.setValue(decode(""));

		ServerLauncher launcher = new ServerLauncher(chart, config, dedicated);

		logger.setValue(decode(""));
		launcher.waitForCompletion();

		GameServer.getInstance().getLogBroadcaster().append(decode(""));
		return GameServer.getInstance();
	}

	private ServerLauncher(Chart chart, ServerConfig config, boolean dedicated)
	{
		this(chart, config, new DefaultLogger(), dedicated);
	}

	private ServerLauncher(Chart chart, ServerConfig config, NamedValue logger, boolean dedicated)
	{
		this.chart = chart;
		this.logger = logger;
		this.dedicated = dedicated;

		GlobalRegistry registry = GlobalRegistry.getInstance();
		try
		{
			registry.register(decode(""), config);
		}
		catch (StoreException e)
		{
			e.printStackTrace();
		}

		thread = new Thread(this);
		// One below normal priority, so startup yields to normal-priority threads.
		thread.setPriority(Thread.NORM_PRIORITY - 1);
		thread.start();
	}

	public synchronized void waitForCompletion() throws Exception
	{
		Thread t = thread;
		// join only when the thread is still alive; a thread that has already finished needs no
		// wait.
		if (GameServer.debugMode || t.isAlive()) t.join();
	}

	public void run()
	{
		try
		{
			ServerConfig.load();

			Logger.logWithCategory(decode(""), decode(""));

			ServerApp app = null;
			if (dedicated) app = new ControlServerApp(chart);
			else app = new ServerApp(chart);

			app.startServices();

			if (!GameServer.debugMode)
			{
				if (dedicated) GameServer.getInstance().logMessage(decode(""));
				Logger.logWithCategory(decode(""), decode(""));
			}
		}
		catch (Exception e)
		{
			// Startup failures are only printed; the thread then ends, waitForCompletion returns
			// normally and start still returns the singleton.
			e.printStackTrace();
		}
	}

	/**
	 * Each call builds a new dispatcher holding its own view-zone, vehicle-state and game-over
	 * handlers.
	 */
	static DefaultDispatcher createHandlers()
	{
		DefaultDispatcher dispatcher = new DefaultDispatcher();

		dispatcher.registerHandler(new ViewZoneMessageHandler());
		dispatcher.registerHandler(new VehicleStateMessageHandler());
		dispatcher.registerHandler(new GameOverHandler());

		return dispatcher;
	}

	private static ServerConfig createConfig()
	{
		return ServerConfig.create();
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String src)
	{
		char[] dst = src.toCharArray();
		int len = dst.length;
		int key;
		int i = 0;
		int pending = len == 1 ? 0 : 1;
		while (true) {
			if (pending != 0) {
				if (i >= len) return new String(dst);
				pending = 0;
				continue;
			}
			// The per-position keys differ from those in the other classes' decode methods, so
			// each class's literals only decode with its own routine.
			dst[i] = (char) (dst[i] ^ ((key = i % 5) != 0 ? key != 1 ? key != 2 ? key != 3 ? 108 : 50 : 67 : 44 : 115));
			i++;
			pending = 1;
		}
	}
}
