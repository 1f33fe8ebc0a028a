/*
 * Shows a 320 by 80 start-up window centred on the screen, with the name text at the top and the
 * value text at the bottom. The labels are created with the object and outlive the window, so
 * setName and setValue take effect before show and after hide.
 */
package quaronia.game;

import java.awt.BorderLayout;

import javax.swing.JLabel;

import quaronia.util.NamedValue;

/**
 * A splash window shown during start-up; its name and value are shown as
 * the progress text.
 */
public class SplashScreen implements NamedValue
{
	private SplashWindow window;
	private JLabel nameLabel = new JLabel();
	private JLabel valueLabel = new JLabel();
	private String name;
	private String value;

	public void show()
	{
		window = new SplashWindow();
		window.getContentPane().add(nameLabel, BorderLayout.NORTH);
		window.getContentPane().add(valueLabel, BorderLayout.SOUTH);
		window.setSize(320, 80);
		// Passing null centres the window on the screen.
		window.setLocationRelativeTo(null);
		window.setVisible(true);
	}

	public void hide()
	{
		// Calling hide before show, or twice, does nothing.
		if (window == null)
			return;
		window.setVisible(false);
		window.dispose();
		window = null;
	}

	public void setName(String name)
	{
		this.name = name;
		nameLabel.setText(name);
	}

	public String getName()
	{
		return name;
	}

	public void setValue(String value)
	{
		this.value = value;
		valueLabel.setText(value);
	}

	public String getValue()
	{
		return value;
	}
}
