/*
 * Shows a fixed 150 by 35 block of three stacked labels that reports whether GameClient is logged
 * in and, if so, the logged-in name. The panel and all three labels share one
 * LoginStatusButtonMouseHandler, so a click anywhere on the block reaches the same handler. paint
 * rereads the client state on every repaint and rewrites the label texts before drawing, so login
 * state is never cached between paints.
 */
package quaronia.gui.widget;

import java.awt.Graphics;
import java.awt.event.MouseListener;

import quaronia.client.GameClient;
import quaronia.gui.GuiStyle;

/**
 * Displays current login status and name if logged in.
 *
 */
public class WLoginStatusButton extends WBorderPanel {
	private WLabel topLabel;
	private WLabel middleLabel;
	private WLabel bottomLabel;
	private MouseListener mouseListener;
	
	private static String loggedInText = decodeText("");
	private static String loggedOutText = decodeText("");
	
	public WLoginStatusButton() {
		// Must run before the label creation calls, because each of them registers the listener
		// stored here on its label.
		initMouseListener();
		
		createTopLabel();
		createMiddleLabel();
		createBottomLabel();
	}
	
	private void createTopLabel() {
		GuiStyle.getBorderWidth();
		topLabel = new WLabel(decodeText(""));
		topLabel.applyAlignment(decodeText(""));
		topLabel.setFont(GuiStyle.getSmallFont());
		topLabel.setVisible(true);
		
		add(topLabel);
		topLabel.addMouseListener(mouseListener);
	}
	
	private void createMiddleLabel() {
		GuiStyle.getBorderWidth();
		middleLabel = new WLabel(decodeText(""));
		middleLabel.applyAlignment(decodeText(""));
		middleLabel.setForeground(GuiStyle.getBackgroundColor());
		middleLabel.setVisible(true);
		
		add(middleLabel);
		middleLabel.addMouseListener(mouseListener);
	}
	
	private void createBottomLabel() {
		GuiStyle.getBorderWidth();
		// Starts with the logged-in text; the first paint replaces it to match the client state.
		bottomLabel = new WLabel(loggedInText);
		bottomLabel.applyAlignment(decodeText(""));
		bottomLabel.setFont(GuiStyle.getSmallFont());
		bottomLabel.setVisible(true);
		
		add(bottomLabel);
		bottomLabel.addMouseListener(mouseListener);
	}
	
	private void initMouseListener() {
		mouseListener = new LoginStatusButtonMouseHandler(this);
		addMouseListener(mouseListener);
	}
	
	public void setBounds(int x, int y, int w, int h) {
		// The requested size is discarded and only the position comes from the caller:
		// setBounds(10, 20, 500, 500) yields a 150 by 35 block at (10, 20).
		w = 150;
		h = 35;
		super.setBounds(x, y, w, h);
		
		int border = GuiStyle.getBorderWidth();
		
		topLabel.fitToFont();
		topLabel.setBounds(border, 1, getWidth() - 2 * border, topLabel.getHeight());
		middleLabel.fitToFont();
		// The middle label overlaps the top one by one border width: with border 2 and a top label
		// at y 1 with height 12, it starts at y 11.
		middleLabel.setBounds(border, topLabel.getY() + topLabel.getHeight() - border, getWidth() - 2 * border, middleLabel.getHeight());
		bottomLabel.fitToFont();
		bottomLabel.setBounds(border, middleLabel.getY() + middleLabel.getHeight(), getWidth() - 2 * border, bottomLabel.getHeight());
	}
	
	public void paint(Graphics g) {
		int i = WLayeredPane.guardFlag;
		
		GameClient client = GameClient.getInstance();
		// With WLayeredPane.guardFlag at zero, one branch sets the labels: logged in shows the top
		// label and the name, logged out hides the top label and shows the logged-out text.
		if(i == 0) {
			if(client.isLoggedIn()) {
				topLabel.setVisible(true);
				bottomLabel.setText(loggedInText);
				middleLabel.setForeground(GuiStyle.getBackgroundColor());
				middleLabel.setText(client.getLoggedInName());
				// Returning here keeps the reset of the middle text below from overwriting the
				// logged-in name.
				if(i == 0) {
					super.paint(g);
					return;
				}
			}
			topLabel.setVisible(false);
			bottomLabel.setText(loggedOutText);
			middleLabel.setForeground(GuiStyle.getBackgroundColor());
		}
		middleLabel.setText(decodeText(""));
		super.paint(g);
	}

	/**
	 * Position i uses key slot i % 5, so index 7 takes the third value; the length is kept, and
	 * applying the method twice returns the input.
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
				k = 20;
				break;

			case 1:
				k = 117;
				break;

			case 2:
				k = 75;
				break;

			case 3:
				k = 88;
				break;

			default:
				k = 11;
				break;
			}
			chars[i] = (char)(chars[i] ^ k);
			i++;
		}

		return new String(chars);
	}
}
