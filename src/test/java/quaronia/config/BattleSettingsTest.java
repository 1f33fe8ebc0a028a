package quaronia.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BattleSettingsTest
{
	/**
	 * Settings whose switch was set and then reset to inherit equal fresh
	 * settings, and so share their hash code.
	 */
	@Test
	public void resetSettingsHashAsFreshOnes()
	{
		BattleSettings reset = new BattleSettings();
		reset.setEnabled(true);
		reset.resetEnabled();
		BattleSettings fresh = new BattleSettings();

		assertEquals(fresh, reset);
		assertEquals(fresh.hashCode(), reset.hashCode());
	}
}
