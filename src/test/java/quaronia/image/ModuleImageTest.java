/*
 * Round-trips a ModuleImage through the message codec: one image transmits into an OutputMessage,
 * and a second image, built with a different path, slot and position, receives those bytes and
 * must end up with the sender's values. ModuleBuilderTest.serve makes the battery archetype
 * available under the name both images use, and the After method puts the ResourceManager instance
 * back to null.
 */
package quaronia.image;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import quaronia.vehicle.module.ModuleBuilderTest;
import quaronia.vehicle.module.ReserveBatteryArchetype;

import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;
import obrolia.message.Connection;
import obrolia.message.DefaultDispatcher;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;
import obrolia.message.OutputMessage;
import obrolia.message.summary.MessageCodec;
import obrolia.resource.ResourceManager;

public class ModuleImageTest {

	@After
	public void forgetArchetype() {
		// Runs after each test, even a failing one, so the served archetype does not carry over
		// into later tests.
		ResourceManager.setInstance(null);
	}

	// An image received into an existing one takes what the sender transmitted: slot, image path and place.
	@Test
	public void receivesWhatItTransmits() throws Exception {
		ReserveBatteryArchetype archetype = new ReserveBatteryArchetype();
		archetype.setName("battery");
		ModuleBuilderTest.serve(archetype);
		// Slot 7 and place (3, 4) are the values the receiver must end with.
		ModuleImage sent = new ModuleImage("battery.png", "battery", (short) 7, new Position(new CoordsDouble(3, 4), 0));
		OutputMessage out = new OutputMessage();
		sent.transmit(out, new MessageContext(new Connection(null, new DefaultDispatcher())));
		out.flush();

		// The receiver starts with other.png, slot 0 and a default position, so each assertion
		// passes only if receive overwrote that value.
		ModuleImage received = new ModuleImage("other.png", "battery", (short) 0, new Position());
		// Copies only the written length of the buffer, then readChild steps into the child that
		// transmit wrote.
		InboundMessage in = new InboundMessage(MessageCodec.copyOf(out.getBytes(), out.getLength()));
		received.receive(in.readChild(), new MessageContext(new Connection(null, new DefaultDispatcher())));
		assertEquals(7, received.getTypeId());
		assertEquals("battery.png", received.getPath());
		assertEquals(3, received.getPosition().getLocation().getX(), 0);
		assertEquals(4, received.getPosition().getLocation().getY(), 0);
	}
}
