/*
 * Runs a BlindMotionPlugin through a VehicleComputer, with a recording propulsion driver and a
 * warhead that counts detonations. Burning and detonation are then checked against the number of
 * ticks.
 */
package quaronia.plugin.standard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import quaronia.computer.VehicleComputer;
import quaronia.plugin.PropulsionDriver;
import quaronia.plugin.WarheadDriver;

public class BlindMotionPluginTest
{
	/**
	 * Ticked by its computer, a blind rocket burns for its 15 cycle countdown,
	 * detonates at the end of it, and is not run again.
	 */
	@Test
	public void blindRocketDetonatesOnceAtTheEndOfItsCountdown() throws Exception
	{
		RecordingPropulsionDriver drives = new RecordingPropulsionDriver();
		final int[] detonations = new int[1];
		WarheadDriver warhead = new WarheadDriver()
		{
			public void detonate() { detonations[0]++; }
		};
		VehicleComputer computer = new VehicleComputer();
		TestPluginContext context = new TestPluginContext(computer);
		context.drivers.put(PropulsionDriver.propulsionKey, drives);
		context.drivers.put(WarheadDriver.DRIVER_KEY, warhead);
		BlindMotionPlugin rocket = new BlindMotionPlugin();
		computer.attachPlugin(rocket);
		rocket.setContext(context);

		// Fourteen ticks fall inside the 15 cycle countdown: one propulsion call per tick and no
		// detonation yet.
		for (int i = 0; i < 14; i++)
			computer.tick();
		assertEquals(0, detonations[0]);
		assertEquals(14, drives.calls.size());

		// Five more ticks, four of them past the countdown: only one more propulsion call and a
		// single detonation, so the plugin is not run again after it detonates.
		for (int i = 0; i < 5; i++)
			computer.tick();
		assertEquals(1, detonations[0]);
		assertEquals(15, drives.calls.size());
	}
}
