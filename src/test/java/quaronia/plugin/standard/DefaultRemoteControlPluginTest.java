package quaronia.plugin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.Arrays;

import org.junit.Test;

import quaronia.computer.VehicleComputer;
import quaronia.plugin.HotKey;

import obrolia.message.InboundMessage;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;

public class DefaultRemoteControlPluginTest
{
	/**
	 * Key messages routed to the player's computer are run at its next tick:
	 * the right arrow turns the ship clockwise, the up arrow fires the main
	 * thrust, and letting go of the right arrow cancels the turn.
	 */
	@Test
	public void keysTurnAndThrustTheShip() throws Exception
	{
		VehicleComputer computer = new VehicleComputer();
		RecordingPropulsionDriver drives = new RecordingPropulsionDriver();
		computer.registerDriver(drives);
		computer.attachPlugin(new DefaultRemoteControlPlugin());

		computer.processCommand(key(KeyEvent.VK_RIGHT, HotKey.PRESSED_FLAG), null);
		computer.processCommand(key(KeyEvent.VK_UP, HotKey.PRESSED_FLAG), null);
		computer.tick();
		assertEquals(Arrays.asList(new Object[] {"turnClockwise", "doPrimaryPropulsion"}), drives.calls);

		computer.processCommand(key(KeyEvent.VK_RIGHT, 0), null);
		computer.tick();
		assertEquals("cancelAngularVelocity", drives.calls.get(2));
	}

	/**
	 * A key sent with shift held is the shifted key, which the ship has no
	 * action for: the shifted right arrow does not turn it.
	 */
	@Test
	public void shiftedKeyIsNotThePlainKey() throws Exception
	{
		VehicleComputer computer = new VehicleComputer();
		RecordingPropulsionDriver drives = new RecordingPropulsionDriver();
		computer.registerDriver(drives);
		computer.attachPlugin(new DefaultRemoteControlPlugin());

		computer.processCommand(key(KeyEvent.VK_RIGHT, HotKey.PRESSED_FLAG | HotKey.SHIFTED_FLAG), null);
		computer.tick();
		assertTrue(drives.calls.isEmpty());
	}

	/**
	 * A target directive (a blip clicked on the client) is read by its key
	 * and sets the target the computer hands to the torpedoes it launches.
	 */
	@Test
	public void targetDirectiveSetsTheComputersTarget() throws Exception
	{
		VehicleComputer computer = new VehicleComputer();
		computer.attachPlugin(new DefaultRemoteControlPlugin());

		OutputMessage out = new OutputMessage();
		OutputMessage sub = out.beginChild(new MessageType((byte) 2));
		TargetDirective directive = new TargetDirective(42);
		sub.writeString(directive.getDirectiveKey());
		directive.transmitDirective(sub, null);
		out.flush();
		computer.processCommand(new InboundMessage(out.getBytes()).readChild(), null);
		computer.tick();

		assertTrue(computer.hasTarget());
		assertEquals(42, computer.getTargetId());
	}

	/** The key part of a message as HotKey.transmit writes it. */
	private static InboundMessage key(int code, int flags)
	{
		OutputMessage out = new OutputMessage();
		OutputMessage sub = out.beginChild(HotKey.KEY_MESSAGE_TYPE);
		sub.writeInt(code);
		sub.writeByte((byte) flags);
		out.flush();
		return new InboundMessage(out.getBytes()).readChild();
	}
}
