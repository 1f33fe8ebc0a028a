package quaronia.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import quaronia.blip.AbstractBlipContainer;
import quaronia.blip.BlipArchetype;
import quaronia.client.GameClient;
import quaronia.client.message.IgnoreList;
import quaronia.display.chat.ChatLog;
import quaronia.display.chat.MessageSink;
import quaronia.display.event.Credentials;
import quaronia.environment.Clock;
import quaronia.environment.Spawner;
import quaronia.server.GameServer;
import quaronia.server.LogBroadcaster;
import quaronia.server.TestServer;
import renlavia.store.GlobalRegistry;

import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;
import obrolia.message.Connection;
import obrolia.message.EventListener;
import obrolia.message.MessageDispatcher2;
import obrolia.net.SocketServer;

public class GhostEntityTest
{
	/**
	 * A player's ghost in the world keeps a blip, under the entity's serial, for an entity within
	 * its sensor range and none for an entity beyond it.
	 */
	@Test
	public void ghostTracksBlipsOfEntitiesInRangeOnly() throws Exception
	{
		final BlipArchetype kind = new BlipArchetype();
		BulletArchetype archetype = new BulletArchetype()
		{
			public BlipArchetype getBlipArchetype()
			{
				return kind;
			}
		};
		archetype.setLifetime(100);
		Entity near = archetype.getEntity();
		near.setPosition(new Position(new CoordsDouble(100, 0), 0));
		Entity far = archetype.getEntity();
		far.setPosition(new Position(new CoordsDouble(100000, 0), 0));
		GhostEntity ghost = new GhostEntity();
		Spawner.getInstance().addEntity(near);
		Spawner.getInstance().addEntity(far);
		Spawner.getInstance().addEntity(ghost);

		Clock.getInstance().tick();
		Clock.getInstance().tick();

		AbstractBlipContainer blips = GhostEntity.getBlipContainer(ghost);
		assertNotNull(blips.getBlip(near.getSerial()));
		assertNull(blips.getBlip(far.getSerial()));
	}

	/**
	 * A chat line or system event delivered to a player's ghost (as EventDispatcher does; a typed
	 * line stops before that, in PlayerRegistry) goes out with the ghost's transmission on the
	 * player's connection and reaches the chat log of the player's client. The game loop's
	 * ConnectionForwarder transmits the ghost at low priority; it looks the player's vehicle up in
	 * VehicleService, under a hidden registry key, so the test hands the ghost to the player's
	 * dispatcher itself. The chat log asks the ignore list, under the hidden key too: it is put
	 * there once the player has logged in.
	 */
	@Test(timeout = 30000)
	public void lineDeliveredToGhostReachesThePlayersChatLog() throws Exception
	{
		TestServer.install("1");
		new GameServer(new LogBroadcaster());
		final BlockingQueue received = new LinkedBlockingQueue();
		int port = TestServer.freePort();
		SocketServer network = TestServer.listen(port, new EventListener()
		{
			public void handle(Connection connection)
			{
				received.add(connection);
			}
		});
		TestServer.join("ann", port);
		Connection connection = (Connection) received.take();
		for (int i = 0; i < 50 && !GameClient.getInstance().isConnectedMode(); i++)
			Thread.sleep(100);
		GlobalRegistry.getInstance().unregister("");
		GlobalRegistry.getInstance().register("", new IgnoreList());
		ChatLog.getInstance().setListener(new MessageSink()
		{
			public void receiveMessage(String sender, String text)
			{
				received.add(sender + ": " + text);
			}
		});

		GhostEntity ghost = new GhostEntity();
		ghost.deliver(new Credentials("bob", "hello"));
		MessageDispatcher2 dispatcher = new MessageDispatcher2(connection);
		dispatcher.addTransmitterWithPriority(ghost, MessageDispatcher2.PRIORITY_LOW);
		dispatcher.transmitAll();
		assertEquals("bob: hello", received.poll(5, TimeUnit.SECONDS));
		GameClient.getInstance().leaveGame();
		network.stop();
	}
}
