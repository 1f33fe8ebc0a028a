package quaronia.util.statecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import obrolia.message.InboundMessage;
import obrolia.message.OutputMessage;

import org.junit.Test;

public class StateReplicationTest
{
	private static InboundMessage send(LocalStateManager local, boolean all) throws Exception
	{
		OutputMessage out = new OutputMessage();
		if (all)
			local.transmit(out, null);
		else
			local.transmitChanges(out, null);
		out.flush();
		return new InboundMessage(out.getBytes()).readChild();
	}

	/**
	 * A ShortState set on the sending depot is created on the receiving one
	 * (ADDED to its listener), and a later change reaches it as CHANGED.
	 */
	@Test
	public void elementSetOnOneDepotReachesTheOther() throws Exception
	{
		StateKey key = new StateKey("energy", (short)3);
		LocalStateManager local = new LocalStateManager();
		local.setValue(key, (short)40);

		StateDirection remote = new StateDirection();
		final List events = new ArrayList();
		remote.addDirListener(ShortState.class.getName(), new DirListener() {
			public void fireDirEvent(byte type, IStateElement elem, StateDirection dir, boolean pre)
			{ events.add(new Byte(type)); }
		});

		remote.receive(send(local, true), null);
		assertEquals(40, remote.getShort(key));

		local.setValue(key, (short)25);
		remote.receive(send(local, false), null);
		assertEquals(25, remote.getShort(key));
		assertEquals("[1, 2]", events.toString());
	}

	/**
	 * An element added under the key of another takes its place: destroying
	 * the element it replaced leaves it in the depot.
	 */
	@Test
	public void replacedElementNoLongerRemovesItsKey()
	{
		StateKey key = new StateKey("energy", (short)3);
		LocalStateManager depot = new LocalStateManager();
		ShortState first = new ShortState(key);
		ShortState second = new ShortState(key);
		depot.add(first);
		depot.add(second);
		first.destroy();
		assertSame(second, depot.getState(key));
	}
}
