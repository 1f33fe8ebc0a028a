package quaronia.game;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class PlayerStateTest
{
	/**
	 * The player states of a session sit in a TreeSet (PlayerSessionService,
	 * shown by PlayerRoster): highest score first, players with equal scores
	 * both kept, by name.
	 */
	@Test
	public void statesAreOrderedByScoreAndAllKept()
	{
		Player ann = new Player("ann");
		Player bob = new Player("bob");
		Player cid = new Player("cid");
		bob.addScore((short)5);
		TreeSet set = new TreeSet();
		set.add(new PlayerState(cid));
		set.add(new PlayerState(bob));
		set.add(new PlayerState(ann));
		List names = new ArrayList();
		for (Iterator i = set.iterator(); i.hasNext();)
			names.add(((PlayerState)i.next()).getName());
		assertEquals("[bob, ann, cid]", names.toString());
	}
}
