package quaronia.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.Iterator;

import org.junit.Test;

import quaronia.blip.Blip;
import quaronia.blip.BlipAllocator;
import quaronia.blip.BlipArchetype;
import quaronia.blip.Blip3;
import quaronia.entity.BulletArchetype;
import quaronia.entity.Entity;
import quaronia.util.log.TestLog;

import obrolia.coords.CoordsDouble;
import obrolia.coords.Position;
import obrolia.message.InboundMessage;
import obrolia.message.OutputMessage;

// The in-game display draws the blips its DisplayManager keeps in view (the
// overlay) after each view-zone update. The Display itself cannot be made:
// its static block loads a class by a hidden name (NoClassDefFoundError), and
// a blip's image comes from its archetype's resource under a hidden name; a
// hot key cannot reach the server either, as HotKey.transmit loads its
// handler class by a hidden name. So the test follows the blips from the
// server's blip messages into the manager and into the view, the steps
// Display.updateScene takes before BoardRenderer draws the view's blips.
public class DisplayManagerTest {

	private static Blip3 serverBlip(double x, double y) throws Exception {
		final BlipArchetype kind = new BlipArchetype();
		kind.setMoveable(true);
		kind.setVelocity(true);
		kind.setMaxVelocity(-1);
		Entity bullet = new BulletArchetype() {
			public BlipArchetype getBlipArchetype() {
				return kind;
			}
		}.getEntity();
		bullet.setPosition(new Position(new CoordsDouble(x, y), 0));
		bullet.setVelocity(new Position(new CoordsDouble(3, 4), 0));
		Blip3 blip = new BlipAllocator().createBlip(bullet);
		blip.clearDirty();
		blip.deactivate();
		blip.onTransmitted();
		return blip;
	}

	@Test
	public void keepsReceivedBlipsAndPutsThoseInViewInTheOverlay() throws Exception {
		TestLog.install(File.createTempFile("display", ".log"));
		Blip3 near = serverBlip(120, -45);
		Blip3 far = serverBlip(5000, 5000);
		OutputMessage out = new OutputMessage();
		OutputMessage zone = out.beginChild();
		near.transmit(zone, null);
		far.transmit(zone, null);
		out.flush();

		DisplayManager manager = new DisplayManager();
		manager.receive(new InboundMessage(out.getBytes()).child(), null);
		assertEquals(2, manager.blipCount());

		manager.getOverlay().setBounds(new CoordsDouble(100, -40));
		manager.getOverlay().setSize(400, 300);
		manager.updateAll();
		Iterator inView = manager.getOverlay().blipIterator();
		Blip shown = (Blip) inView.next();
		assertEquals(false, inView.hasNext());
		assertSame(shown, manager.getBlip(near.getBlipId()));
	}

	// the display's zoom levels: a level put in after one that has a next
	// level keeps that next level after it
	@Test
	public void zoomLevelPutInBetweenKeepsTheLevelsAfterIt() {
		ListNode low = new ListNode(5);
		ListNode high = low.insertAfter(new ListNode(20));
		ListNode middle = low.insertAfter(new ListNode(10));
		assertSame(high, middle.getNext());
		assertSame(middle, high.getPrev());
		assertSame(high, high.getNext());
	}
}
