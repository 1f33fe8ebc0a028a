/*
 * Places a WLoginStatusButton and a fixed-width action button side by side and sizes itself to
 * wrap both. Clicks on the action button go to a LoginStatusPanelMouseHandler that holds this
 * panel.
 */
package quaronia.gui.widget;

import quaronia.gui.GuiStyle;

public class WLoginStatusPanel extends WLayeredPane {
	public static final int buttonWidth = 75;
	private WLoginStatusButton loginButton;
	private WAssembledButton actionButton;
	
	public WLoginStatusPanel() {
		setOpaque(false);
		setBackgroundColor(GuiStyle.getHighlightColor());
		
		loginButton = new WLoginStatusButton();
		add(loginButton);
		
		actionButton = new WAssembledButton(decodeText(""));
		actionButton.addMouseListener(new LoginStatusPanelMouseHandler(this));
		add(actionButton);
	}
	
	/**
	 * The requested w and h are ignored. Height follows the login button, and width is login width
	 * + border + 75 + border, so a 150-wide button with border 2 gives 229.
	 */
	public void setBounds(int x, int y, int w, int h) {
		int border = GuiStyle.getBorderWidth();
		
		loginButton.setLocation(0, 0);
		h = loginButton.getHeight();
		
		actionButton.setBounds(loginButton.getWidth() + border,
				0, buttonWidth, loginButton.getHeight());
		
		w = actionButton.getX() + actionButton.getWidth() + border;
		super.setBounds(x, y, w, h);
	}
	
	/**
	 * Slot i % 5 picks the key, so index 7 uses the third value; running it twice restores the
	 * input.
	 */
	private static String decodeText(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		// XOR every character with a repeating five-value key
		while (i < length) {
			int k;
			switch(i % 5)
			{
			case 0:
				k = 25;
				break;

			case 1:
				k = 11;
				break;

			case 2:
				k = 70;
				break;

			case 3:
				k = 116;
				break;

			default:
				k = 127;
				break;
			}
			chars[i] = (char)(chars[i] ^ k);
			i++;
		}

		return new String(chars);
	}
}
