/*
 * Builds a highlighted panel with a title label above a group of six option buttons whose labels
 * come from decodeString. setDesignPanel routes button selection to a DesignPanel, and setBounds
 * lays out the title and buttons and sizes the panel's height to fit them, ignoring the height it
 * is given.
 */
package quaronia.gui.shipyard;

import quaronia.gui.GuiStyle;
import quaronia.gui.widget.WButtonGroupPanel;
import quaronia.gui.widget.WLabel;
import quaronia.gui.widget.WLayeredPane;

import java.awt.Graphics;

public class DesignControlPanel extends WLayeredPane {

	public static final int BUTTON_GROUP_HEIGHT = 75;

	// Keys
	public static final String KEY_TITLE = "";
	public static final String KEY_OPTION_ONE = "";
	public static final String KEY_OPTION_TWO = "";
	public static final String KEY_OPTION_THREE = "";
	public static final String KEY_OPTION_FOUR = "";
	public static final String KEY_OPTION_FIVE = "";

	private WButtonGroupPanel buttonGroup;
	private WLabel titleLabel;

	public DesignControlPanel() {
		initButtons();
		
		this.titleLabel = new WLabel(decodeString(KEY_TITLE));
		this.titleLabel.applyAlignment(decodeString(""));
		this.titleLabel.setForeground(GuiStyle.getBackgroundColor());
		this.add(this.titleLabel);
		this.titleLabel.setVisible(true);
		
		this.setOpaque(true);
		this.setBackgroundColor(GuiStyle.getHighlightColor());
	}

	public void initButtons() {
		this.buttonGroup = new WButtonGroupPanel(2);
		
		this.buttonGroup.addButton(decodeString(KEY_OPTION_ONE));
		this.buttonGroup.addButton(decodeString(KEY_OPTION_TWO));
		this.buttonGroup.addButton(decodeString(KEY_OPTION_THREE));
		this.buttonGroup.addButton(decodeString(KEY_OPTION_FOUR));
		this.buttonGroup.addButton(decodeString(KEY_OPTION_FIVE));
		this.buttonGroup.addButton(decodeString(""));
		
		this.add(this.buttonGroup);
	}

	public void clearSelection() {
		this.buttonGroup.selectFirst();
	}

	public void setDesignPanel(DesignPanel panel) {
		this.buttonGroup.setSelectionListener(panel);
	}
	
	public void setBounds(int x, int y, int width, int height) {
		int borderWidth = GuiStyle.getBorderWidth();
		// The title is first given 20 pixels, then fitToFont may change that height before the
		// buttons are placed below it.
		this.titleLabel.setBounds(borderWidth, borderWidth, width-2*borderWidth, 20);
		this.titleLabel.fitToFont();
		this.buttonGroup.setBounds(borderWidth, this.titleLabel.getY()
				+this.titleLabel.getHeight()+borderWidth, width-2*borderWidth, BUTTON_GROUP_HEIGHT);
		// The passed height is replaced: with a border of 2 and a 20 pixel title the buttons start
		// at 24, so the height is 24 + 75 + 2 = 101.
		super.setBounds(x, y, width, this.buttonGroup.getY()+this.buttonGroup.getHeight()+borderWidth);
	}
	
	public void clearBackground(Graphics graphics) {
		super.clearBackground(graphics);
		graphics.setColor(GuiStyle.getDefaultColor());
		// Width and height minus one keep the one-pixel outline inside the component.
		graphics.drawRect(0, 0, this.getWidth()-1, this.getHeight()-1);
	}

	// XOR-decodes the string with a rotating five-value key
	private static String decodeString(final String input) {
		final char[] chars = input.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			// Index 8 gives 8 % 5 = 3 and key 115; the same call also encodes, since XOR with one
			// key twice restores a character.
			switch (i % 5) {
				case 0: {
					key = 120;
					break;
				}
				case 1: {
					key = 77;
					break;
				}
				case 2: {
					key = 76;
					break;
				}
				case 3: {
					key = 115;
					break;
				}
				default: {
					key = 86;
					break;
				}
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
