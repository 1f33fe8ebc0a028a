package quaronia.gui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SettingsEqualityTest {

	// Elements with the same fields set to the same values are equal; one more field set makes them differ.
	@Test
	public void elementsWithTheSameSetFieldsAreEqual() {
		ConfigElement a = new ConfigElement();
		ConfigElement b = new ConfigElement();
		a.setFirst(4);
		b.setFirst(4);
		assertEquals(a, b);
		b.setSecond(0);
		assertFalse(a.equals(b));
	}

	// A cleared value no longer counts: the settings equal fresh ones, hash code included.
	@Test
	public void clearedValueHashesAsUnset() {
		WindowSettings cleared = new WindowSettings();
		cleared.setWidth(300);
		cleared.clearWidth();
		assertEquals(new WindowSettings(), cleared);
		assertEquals(new WindowSettings().hashCode(), cleared.hashCode());
	}
}
