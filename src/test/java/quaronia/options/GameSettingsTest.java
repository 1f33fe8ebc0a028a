package quaronia.options;

import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

public class GameSettingsTest
{
	/**
	 * Loading drops the settings held before and reads nothing while the
	 * settings file (hidden name) is absent; saving first keeps the (hidden)
	 * setting in the game's settings, then stops at opening that file,
	 * which is only reported.
	 */
	@Test
	public void loadAndStoreWithoutTheSettingsFile() throws Exception
	{
		Properties held = new Properties();
		held.setProperty("held", "1");
		GameSettings settings = new GameSettings(held);
		settings.load();
		assertTrue(settings.getProperties().isEmpty());
		settings.save();
		assertTrue(GameSettings.getInstance().getProperties().containsKey(""));
	}
}
