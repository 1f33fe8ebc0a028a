package quaronia.computer;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import quaronia.plugin.Plugin;

public class VehicleComputerTest
{
	/**
	 * A collision that another thread queues while the computer runs the
	 * queued ones is kept, and reaches the plugin once, at the next tick.
	 */
	@Test(timeout = 10000)
	public void collisionQueuedDuringATickReachesThePluginAtTheNext() throws Exception
	{
		final VehicleComputer computer = new VehicleComputer();
		final List seen = new ArrayList();
		final Thread other = new Thread()
		{
			public void run() { computer.queueCollision(2); }
		};
		computer.attachPlugin(new Plugin()
		{
			public void execute() {}

			public void fireCollisionEvent(int id)
			{
				seen.add(Integer.valueOf(id));
				if (id == 1 && other.getState() == Thread.State.NEW)
				{
					other.start();
					try { other.join(500); } catch (InterruptedException e) {}
				}
			}
		});
		computer.queueCollision(1);

		computer.tick();
		other.join();
		computer.tick();

		assertEquals(Arrays.asList(Integer.valueOf(1), Integer.valueOf(2)), seen);
	}
}
