/*
 * Tests how ModuleBuilder turns archetypes into placed modules, and some module behaviour. serve
 * puts a ResourceManager singleton in place that returns the given archetype for any name, null
 * for any icon and each path unchanged. forgetArchetype sets the singleton back to null after each
 * test, so a served archetype does not outlive its test. build serves the archetype, wraps it in a
 * ModuleInstance, has ModuleBuilder create the module at the coordinates and rotation, and checks
 * that the instance then holds that same module.
 */
package quaronia.vehicle.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.ImageIcon;

import quaronia.vehicle.module.sensor.Camera;

import obrolia.coords.CoordsDouble;
import obrolia.resource.Resource;
import obrolia.resource.ResourceManager;

import org.junit.After;
import org.junit.Test;

public class ModuleBuilderTest {

	/** Serves the one archetype that is looked up by name (the module images, a scenario's entities). */
	public static void serve(final Resource archetype) {
		ResourceManager.setInstance(new ResourceManager() {
			public Resource loadResource(String s) { return archetype; }
			public ImageIcon loadIcon(String s) { return null; }
			public String relativePath(String s) { return s; }
		});
	}

	@After
	public void forgetArchetype() {
		ResourceManager.setInstance(null);
	}

	static Module build(ModuleArchetype archetype, int x, int y, int rotation) throws Exception {
		serve(archetype);
		ModuleInstance instance = new ModuleInstance(archetype);
		Module module = new ModuleBuilder().createModule(instance, new CoordsDouble(x, y), rotation);
		assertSame(module, instance.getModule());
		return module;
	}

	@Test
	public void buildsTheArchetypesModuleAtItsPlacement() throws Exception {
		BatteryArchetype archetype = new BatteryArchetype();
		archetype.setName("battery");
		archetype.setImplClassName(Battery.class.getName());
		archetype.setRecoveryRate(30);
		Battery battery = (Battery) build(archetype, 10, -5, 90);
		assertEquals(10.0, battery.getCoords().getX(), 1e-9);
		assertEquals(-5.0, battery.getCoords().getY(), 1e-9);
		// A rotation of 90 must come back from getDistance as 90 × π / 180 = π / 2.
		assertEquals(Math.PI / 2, battery.getDistance(), 1e-9);
		// The charge must equal the recovery rate of 30 set on the archetype.
		assertEquals(30, battery.getCharge());
	}

	@Test
	public void reserveBatteryStoresAtMostItsOutputUpToItsCapacity() throws Exception {
		ReserveBatteryArchetype archetype = new ReserveBatteryArchetype();
		archetype.setName("reserve");
		archetype.setImplClassName(ReserveBattery.class.getName());
		archetype.setPowerOutput(10);
		archetype.setRecoveryRate(25);
		ReserveBattery battery = (ReserveBattery) build(archetype, 0, 0, 0);
		// The expected figures follow from keeping at most the output of 10 per pass, up to the
		// recovery rate of 25. The first pass of 50 keeps 10 and lets 40 through. The unchecked
		// second pass keeps 10 more, so 20 is held. The third pass can keep only the 5 left before
		// 25, so 45 goes through and the charge ends at 25.
		assertEquals(40, battery.passThrough(50));
		battery.passThrough(50);
		assertEquals(45, battery.passThrough(50));
		assertEquals(25, battery.getCharge());
	}

	/** Each update starts the camera's image afresh: it can be filled again after it. */
	@Test
	public void cameraImageIsEmptyAndUsableAfterEachUpdate() {
		Camera camera = new Camera();
		// The second update runs on an image the first one already started afresh.
		camera.onUpdate();
		camera.onUpdate();
		assertEquals(0, camera.getImage3().blipCount());
	}

	/** A port that is no connector (a vent) finds no compatible port on another module. */
	@Test
	public void portThatIsNoConnectorHasNoCompatiblePorts() {
		ModFixArchetype conduits = new ModFixArchetype();
		conduits.attachFixture(new ModuleFixture(new ConduitArchetype()));
		ModFixArchetype vents = new ModFixArchetype();
		vents.attachFixture(new ModuleFixture(new VentArchetype()));
		// The vent module's first port is the one offered to the conduit module, which must find
		// nothing compatible with it.
		ModulePort vent = (ModulePort) new ModuleInstance(vents).getPorts().get(0);
		assertTrue(new ModuleInstance(conduits).findCompatiblePorts(vent).isEmpty());
	}

	@Test
	public void thrusterRefusesAThrottleAbove100() {
		// Only a plain RuntimeException passes: a subclass fails the class check, and no exception
		// at all reaches the AssertionError.
		try {
			new Thruster().setIndex(101);
		} catch (RuntimeException e) {
			assertEquals(RuntimeException.class, e.getClass());
			return;
		}
		throw new AssertionError("accepted");
	}
}
