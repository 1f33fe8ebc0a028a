package quaronia.update;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import quaronia.game.Version;

public class UpdateInfoTest
{
	/**
	 * A client running the very build the update server offers is up to
	 * date (else QuaroNia.go() asks for the same update again and again).
	 */
	@Test
	public void runningBuildIsUpToDateWithTheSameRelease()
	{
		assertTrue(new UpdateInfo(new Version(), new Version(1, 0, 3, 0L, null), "", "", 0).applyPrimary());
	}
}
