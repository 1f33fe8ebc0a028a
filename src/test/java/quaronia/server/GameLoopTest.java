package quaronia.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import quaronia.computer.VehicleComputer;
import quaronia.environment.Clock;
import quaronia.plugin.PropulsionDriver;
import quaronia.plugin.standard.BlindMotionPlugin;
import quaronia.plugin.standard.RecordingPropulsionDriver;
import quaronia.plugin.standard.TestPluginContext;
import renlavia.store.GlobalRegistry;

public class GameLoopTest
{
	/**
	 * The game core (first service of the server application) starts the
	 * game server, whose loop ticks the vehicle computers (a blind rocket
	 * burns) and the world and, with a round of 0 minutes, walks through
	 * the warning, alert and final stages to the closed one and stops. The round length is read from the
	 * configuration at the start; then the registry is emptied, because
	 * every registry key is hidden (""): with the configuration there, the
	 * stage events would find it in place of the system event service.
	 * (Sending the updates and the scores stops at ConnectionRegistry and
	 * PlayerRegistry, whose registry key and class initialiser use hidden
	 * names; the loop logs that and goes on.)
	 */
	@Test(timeout = 60000)
	public void loopTicksTheWorldAndEndsTheRoundAtTheDeadline() throws Exception
	{
		TestServer.install("0");
		long ticks = Clock.getTicks();
		VehicleComputer computer = new VehicleComputer();
		TestPluginContext context = new TestPluginContext(computer);
		RecordingPropulsionDriver drives = new RecordingPropulsionDriver();
		context.drivers.put(PropulsionDriver.propulsionKey, drives);
		BlindMotionPlugin rocket = new BlindMotionPlugin();
		computer.attachPlugin(rocket);
		rocket.setContext(context);
		new ServerCore().start();
		GameServer server = GameServer.getInstance();
		GlobalRegistry.getInstance().unregister("");
		server.join(10000);
		assertFalse(server.isAlive());
		assertEquals(GameLoop.STAGE_CLOSED, server.getStage());
		assertTrue(Clock.getTicks() >= ticks + 4);
		assertTrue(drives.calls.contains("doPrimaryPropulsion"));
	}
}
