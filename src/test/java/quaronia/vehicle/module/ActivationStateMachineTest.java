/*
 * Drives an ActivationStateMachine over a RayBeam and its archetype: after updateState(100) and
 * three ticks it must be LOCKED with the beam's getCapacity2() at 0, and three more ticks must
 * bring it back to IDLE.
 */
package quaronia.vehicle.module;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ActivationStateMachineTest {

	@Test
	public void consumerHeldTooLongLocksAndLosesItsPower() {
		RayBeamArchetype config = new RayBeamArchetype();
		config.setState(1);
		config.setLevel(2);
		config.setCost(3);
		RayBeam beam = new RayBeam();
		beam.setIndex(100);
		ActivationStateMachine machine = new ActivationStateMachine(beam, config);
		machine.updateState(100);
		for (int i = 0; i < 3; i++)
			machine.tick();
		assertEquals(ActivationStateMachine.LOCKED, machine.getState());
		assertEquals(0, beam.getCapacity2());
		for (int i = 0; i < 3; i++)
			machine.tick();
		assertEquals(ActivationStateMachine.IDLE, machine.getState());
	}
}
