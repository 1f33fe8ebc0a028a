package quaronia.options;

import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

public class GameSettingsTest
{
	/**
	 * Loading reads nothing while the settings file (hidden name) is
	 * absent, so the defaults apply (vsync, which also switches the sound
	 * on); storing stops at opening that file, which is only reported.
	 */
	@Test
	public void loadAndStoreWithoutTheSettingsFile() throws Exception
	{
		GameSettings settings = new GameSettings(new Properties());
		settings.load();
		assertTrue(settings.getProperties().isEmpty());
		assertTrue(settings.isVsyncEnabled() && GameSettings.getInstance().isVsyncEnabled());
		settings.save();
	}
}
