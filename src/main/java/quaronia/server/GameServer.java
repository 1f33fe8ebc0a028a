package quaronia.server;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import quaronia.entity.GhostRegistry;
import quaronia.environment.EventDispatcher;
import quaronia.game.GameOverHandler;
import quaronia.game.Player;
import quaronia.game.PlayerRegistry;
import quaronia.server.connection.ClientConnection;
import quaronia.server.connection.ConnectionForwarder;
import quaronia.server.connection.ConnectionRegistry;
import quaronia.util.log.Logger;
import quaronia.vehicle.Schematic;
import quaronia.vehicle.VehicleService;
import obrolia.message.Connection;
import obrolia.message.MessageContext;
import obrolia.message.MessageDispatcher2;
import obrolia.message.OutputMessage;

/**
 * The running game server: the game loop of this process, the connected
 * players and the log that is streamed to the control port.
 */
public class GameServer extends GameLoop
{
	public static boolean debugMode;
	public static boolean testing;

	private static GameServer instance;

	private LogBroadcaster log;
	private Map connections = new HashMap();
	private boolean stopping;

	public GameServer(LogBroadcaster log)
	{
		super(log);
		this.log = log;
		instance = this;
	}

	public static GameServer getInstance()
	{
		return instance;
	}

	public static boolean isRunning()
	{
		return instance != null && instance.isAlive();
	}

	/**
	 * Time the game loop has run, in ticks of the world clock.
	 */
	public static long getUptimeMillis()
	{
		return quaronia.environment.Clock.getTicks() * TICK_MILLIS;
	}

	public LogBroadcaster getLogBroadcaster()
	{
		return log;
	}

	public LogBroadcaster getStatus()
	{
		return log;
	}

	/**
	 * Writes a line to the console the process was started with (read by
	 * ServerManager; System.out goes to the log file once the Logger runs)
	 * and to the log of the control port.
	 */
	public void logMessage(String message)
	{
		PrintStream console = Logger.getInstance().getOutStream();
		console.println(message);
		console.flush();
		log.append(message);
	}

	public boolean isStopping()
	{
		return stopping;
	}

	public synchronized boolean isFull()
	{
		for (Iterator i = connections.values().iterator(); i.hasNext(); ) {
			if (!((Connection) i.next()).isConnected()) i.remove();
		}
		return connections.size() >= ServerConfig.load().getMaxPlayers();
	}

	/**
	 * Takes in a logged-in connection; its player joins the world on the
	 * game loop's thread.
	 */
	public synchronized void addConnection(String token, Connection connection)
	{
		connections.put(token, connection);
		Player player = PlayerRegistry.load().getPlayer(token);
		ClientConnection client = ConnectionRegistry.getInstance().connect(connection, player);
		addTask(new ConnectionTask(this, client));
	}

	/**
	 * A player who left: the name is free again and the player is released
	 * from the game.
	 */
	public synchronized void removeConnection(ClientConnection client)
	{
		connections.values().remove(client.getSession());
		ConnectionRegistry.getInstance().removeConnection(client);
	}

	/**
	 * Posts a message to every player.
	 */
	public void broadcast(String message)
	{
		EventDispatcher.getInstance().post(message);
	}

	/**
	 * Sends the round's scores to the game-over page of every player, at
	 * once: the game loop ends on the next tick, and a server shutting down
	 * exits then.
	 */
	public synchronized void sendScores(String scores) throws Exception
	{
		for (Iterator i = connections.values().iterator(); i.hasNext(); ) {
			Connection connection = (Connection) i.next();
			OutputMessage message = new OutputMessage();
			message.beginChild(new MessageContext(connection).requireHandler(GameOverHandler.class.getName())).writeString(scores);
			connection.sendMessage(message);
		}
	}

	/**
	 * Starts the shutdown: the players are told, the round ends after the
	 * given delay and the process exits when the game loop is done.
	 */
	public void startShutdown(int delaySeconds, String message)
	{
		stopping = true;
		Logger.logMessage(message);
		ShutdownTask task = new ShutdownTask(this);
		addTask(task);
		task.waitBriefly();
		extendDeadline(delaySeconds);
	}

	public void run()
	{
		super.run();
		if (stopping) {
			new ShutdownWatchdog(this);
			System.exit(0);
		}
	}

	public static void handleConnection(GameServer server, ClientConnection client)
	{
		ConnectionRegistry.getInstance().register(client);
		MessageDispatcher2 dispatcher = new MessageDispatcher2(client.getSession());
		dispatcher.setData(client);
		ConnectionForwarder forwarder = new ConnectionForwarder(client);
		dispatcher.addTransmitterWithPriority(forwarder, MessageDispatcher2.PRIORITY_HIGH);
		dispatcher.addTransmitterWithPriority(forwarder, MessageDispatcher2.PRIORITY_LOW);
		server.handleMessage(dispatcher);
		server.addTask(new GameTask(server, client.getPlayer()));
	}

	public static void runGame(GameServer server, Player player)
	{
		GhostRegistry.getInstance().spawnEntity(player);
	}

	public static void runSchematic(GameServer server, Player player, Schematic schematic)
	{
		try {
			VehicleService.getInstance().spawnVehicle(player, schematic);
		} catch (Exception ex) {
			Logger.logThrowable(ex);
		}
	}

	/**
	 * Names of the players connected.
	 */
	public synchronized Iterator getPlayerNames()
	{
		return new HashMap(connections).keySet().iterator();
	}
}
