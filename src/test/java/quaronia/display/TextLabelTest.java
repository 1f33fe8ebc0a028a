package quaronia.display;

import org.junit.Test;

public class TextLabelTest
{
	/**
	 * A label made without a text paints its name alone.
	 */
	@Test
	public void labelWithoutTextPaints() throws Exception
	{
		TextLabel label = new TextLabel("Hull", null, false);
		label.setBounds(0, 0, 200, 20);

		label.paint();
	}
}
