package quaronia.server;

import java.util.Iterator;

import quaronia.client.session.SessionStateMessageHandler;
import quaronia.game.Player;
import quaronia.global.GlobalStateMessageHandler;
import quaronia.server.chat.ChatBroadcastHandler;
import quaronia.server.config.ConfigElement2;
import quaronia.server.config.ServerSettings2;
import quaronia.vehicle.Schematic;
import renlavia.service.AbstractService;
import renlavia.service.ServiceException;
import obrolia.message.DefaultDispatcher;

/**
 * The game core, first service of the server application: it runs the
 * game server and its loop, and holds the table of message handlers both
 * ends of a game connection start with (ServerLauncher's client handlers,
 * then the server's); each end adds its own.
 */
public class ServerCore extends AbstractService
{
	public static boolean RELEASE;

	private static ServerCore instance;
	private static DefaultDispatcher router;

	private GameServer server;

	public ServerCore()
	{
		instance = this;
	}

	public static ServerCore getInstance()
	{
		return instance;
	}

	public static synchronized DefaultDispatcher getMessageRouter()
	{
		if (router == null) {
			router = ServerLauncher.createHandlers();
			router.registerHandler(new SessionStateMessageHandler());
			router.registerHandler(new ChatBroadcastHandler());
			router.registerHandler(new GlobalStateMessageHandler());
			router.registerHandler(new PlayerConnectionHandler());
		}
		return router;
	}

	public String getKey()
	{
		return getClass().getName();
	}

	public void start() throws ServiceException
	{
		server = new GameServer(new LogBroadcaster());
		server.start();
		super.start();
	}

	public void stop() throws ServiceException
	{
		server.requestShutdown();
		super.stop();
	}

	/**
	 * The entry for this server in the list of servers.
	 */
	public ServerSettings2 getServerEntry()
	{
		ServerConfig config = ServerConfig.load();
		ServerSettings2 entry = new ServerSettings2();
		entry.setName(config.getName());
		entry.setAddress(config.getHost());
		entry.setPrimaryInt(config.getPort());
		entry.setSecondaryInt(config.getMaxPlayers());
		entry.setSecondaryLong(server.getTimeUntilInvasionMillis());
		for (Iterator i = server.getPlayerNames(); i.hasNext(); ) {
			ConfigElement2 player = new ConfigElement2();
			player.setAttributeValue((String) i.next());
			entry.getChildren().add(player);
		}
		return entry;
	}

	/**
	 * Puts the vehicle built from the schematic into the world for the
	 * player, on the game loop's thread.
	 */
	public void spawnVehicle(Player player, Schematic schematic)
	{
		server.addTask(new SchematicTask(server, player, schematic));
	}
}
