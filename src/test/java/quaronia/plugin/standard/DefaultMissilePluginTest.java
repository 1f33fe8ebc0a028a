package quaronia.plugin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import quaronia.blip.Blip3;
import quaronia.blip.BlipAllocator;
import quaronia.blip.BlipArchetype;
import quaronia.computer.VehicleComputer;
import quaronia.entity.BulletArchetype;
import quaronia.entity.Entity;
import quaronia.environment.Clock;
import quaronia.environment.Spawner;
import quaronia.plugin.PropulsionDriver;
import quaronia.plugin.SensorDriver;
import quaronia.plugin.WarheadDriver;
import quaronia.vehicle.module.ModuleStatus;

import obrolia.coords.CoordsDouble;
import obrolia.coords.IPosition;
import obrolia.coords.Position;

public class DefaultMissilePluginTest
{
	/**
	 * Ticked by its computer, a missile waits 5 cycles, locks on to the
	 * target its launcher handed it, burns toward it, and detonates once it
	 * is within a cycle of the target.
	 */
	@Test
	public void missileWaitsLocksOnSeeksAndBlowsUp() throws Exception
	{
		final BlipArchetype blipArchetype = new BlipArchetype();
		blipArchetype.setMoveable(true);
		blipArchetype.setMaxVelocity(-1);
		Entity target = new BulletArchetype()
		{
			{
				setLifetime(1000);
			}

			public BlipArchetype getBlipArchetype()
			{
				return blipArchetype;
			}
		}.getEntity();
		target.setPosition(new Position(new CoordsDouble(1000, 0), 0));
		target.setVelocity(new Position(new CoordsDouble(0, 0), 0));
		Spawner.getInstance().addEntity(target);
		Clock.getInstance().tick();
		final Blip3 blip = new BlipAllocator().createBlip(target);

		RecordingPropulsionDriver drives = new RecordingPropulsionDriver();
		// A value of -1 means the sensor has not been asked for a blip yet.
		final short[] asked = new short[] {-1};
		SensorDriver sensor = new SensorDriver()
		{
			public void setBlipID(short id) { asked[0] = id; }
			// Returns the blip only after setBlipID has asked for its id, so getTarget can return
			// it only once the missile has locked on through the sensor.
			public Blip3 getBlip() { return asked[0] == blip.getBlipId().intValue() ? blip : null; }
		};
		final int[] detonations = new int[1];
		WarheadDriver warhead = new WarheadDriver()
		{
			public void detonate() { detonations[0]++; }
		};
		VehicleComputer computer = new VehicleComputer();
		TestPluginContext context = new TestPluginContext(computer);
		context.drivers.put(PropulsionDriver.propulsionKey, drives);
		context.drivers.put(SensorDriver.DRIVER_KEY, sensor);
		context.drivers.put(WarheadDriver.DRIVER_KEY, warhead);

		DefaultMissilePlugin missile = new DefaultMissilePlugin();
		// The ModuleStatus carries the target's serial, standing for the target the launcher hands
		// the missile.
		missile.setPluginInfo(new ModuleStatus(target.getSerial()));
		computer.attachPlugin(missile);
		missile.setContext(context);

		// Five ticks of waiting: the sensor is never asked, so asked stays at -1.
		for (int i = 0; i < 5; i++)
			computer.tick();
		assertEquals(-1, asked[0]);

		// The sixth tick locks on and starts the main burn.
		computer.tick();
		assertSame(blip, missile.getTarget());
		assertTrue(drives.calls.contains("doPrimaryPropulsion"));

		// Before the position is moved, two more ticks bring no detonation.
		computer.tick();
		computer.tick();
		assertEquals(0, detonations[0]);

		// Moving to (998, 0) puts the missile 2 from the target at (1000, 0), so it detonates
		// within the next two ticks.
		context.position.setLocation(new CoordsDouble(998, 0));
		computer.tick();
		computer.tick();
		assertEquals(1, detonations[0]);
	}

	/**
	 * A missile that must turn counter-clockwise while it spins clockwise
	 * first cancels the spin; spinning the right way it keeps turning.
	 */
	@Test
	public void turningAgainstTheSpinCancelsItFirst() throws Exception
	{
		final double[] spin = new double[1];
		RecordingPropulsionDriver drives = new RecordingPropulsionDriver();
		TestPluginContext context = new TestPluginContext(new VehicleComputer())
		{
			// Reports zero linear velocity and the angular velocity held in spin, so each case
			// sets the spin before it calls turnToward.
			public IPosition getVelocity() { return new Position(new CoordsDouble(0, 0), spin[0]); }
		};
		context.drivers.put(PropulsionDriver.propulsionKey, drives);
		DefaultMissilePlugin missile = new DefaultMissilePlugin();
		missile.setContext(context);

		// A spin of -1 opposes the requested turn of -1: turnToward returns false, and its only
		// call cancels the spin.
		spin[0] = -1;
		assertFalse(missile.turnToward(-1));
		assertEquals(Arrays.asList(new Object[] {"cancelAngularVelocity"}), drives.calls);
		// A spin of 1 goes the requested way, so the second recorded call, at index 1, is the
		// counter-clockwise turn.
		spin[0] = 1;
		missile.turnToward(-1);
		assertEquals("turnCounterClockwise", drives.calls.get(1));
	}
}
