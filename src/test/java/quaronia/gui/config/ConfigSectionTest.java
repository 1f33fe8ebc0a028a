package quaronia.gui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ConfigSectionTest {

	@Test
	public void windowListRejectsOtherElements() {
		ConfigSection frame = new ConfigSection();
		frame.getItems().add(new WindowSettings());
		try {
			frame.getItems().add(new ConfigOptions());
			fail();
		} catch (IllegalArgumentException expected) {
		}
		assertEquals(1, frame.getItems().size());
	}
}
