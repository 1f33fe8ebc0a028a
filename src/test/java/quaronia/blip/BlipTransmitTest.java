package quaronia.blip;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import quaronia.entity.BulletArchetype;
import quaronia.entity.Entity;

import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;
import obrolia.message.InboundMessage;
import obrolia.message.OutputMessage;

public class BlipTransmitTest
{
	/**
	 * The server blip of an entity writes the entity's position and velocity under the entity's
	 * serial; a client blip reading it (as BlipState.receive does) ends with the same identity,
	 * position and velocity. The blip is marked as sent once (clean, not solid, inactive) so it
	 * skips the archetype index, whose summary resource has a hidden name.
	 */
	@Test
	public void clientBlipReadsBackWhatTheServerBlipWrote() throws Exception
	{
		final BlipArchetype kind = new BlipArchetype();
		kind.setMoveable(true);
		kind.setVelocity(true);
		kind.setMaxVelocity(-1);
		Entity bullet = new BulletArchetype()
		{
			public BlipArchetype getBlipArchetype()
			{
				return kind;
			}
		}.getEntity();
		bullet.setPosition(new Position(new CoordsDouble(120, -45), 0.5));
		bullet.setVelocity(new Position(new CoordsDouble(3, 4), 0));

		Blip3 server = new BlipAllocator().createBlip(bullet);
		server.clearDirty();
		server.deactivate();
		server.onTransmitted();
		OutputMessage out = new OutputMessage();
		server.transmit(out, null);
		out.flush();

		InboundMessage message = new InboundMessage(out.getBytes()).child();
		Blip2 client = (Blip2) SmallBlipPool.getInstance().acquire();
		client.setBlipId(message.readShort());
		client.readState(message, null);

		assertEquals(bullet.getSerial(), client.getBlipId().intValue());
		assertEquals(bullet.getPosition(), client.getPrimaryPosition());
		assertEquals(bullet.getVelocity(), client.getSecondaryPosition());
	}
}
