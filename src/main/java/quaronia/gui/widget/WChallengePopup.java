/*
 * Popup built around a Labeled content source: a title and a paragraph show its label and tooltip,
 * re-read on every paint, above a toggle with a caption and two side-by-side buttons. The toggle
 * starts from GameClient's isToggleOn value. setPrimary and setSecondary set each button's text
 * and its Runnable, and one ChallengePopupMouseHandler listens to both buttons. Package-level
 * static accessors expose the toggle, the buttons and the actions. setBounds stacks the parts
 * vertically and sets the height to end just below the buttons.
 */
package quaronia.gui.widget;

import java.awt.Graphics;

import quaronia.client.GameClient;
import quaronia.gui.GuiStyle;
import quaronia.util.Labeled;

/**
 * Challenge popup component.
 * Displays a title, message, toggle, and two action buttons.
 */
public class WChallengePopup extends WPopup {

	/**
	 * Size of each action button in pixels, the same values written as literals in setBounds.
	 */
	public static final int BUTTON_WIDTH = 75;
	public static final int BUTTON_HEIGHT = 35;
	private WLabel titleLabel6;
	private WParagraph messageText;
	private Labeled content;
	private WAssembledButton primaryButton;
	private WAssembledButton secondaryButton;
	private Runnable primaryAction;
	private Runnable secondaryAction;
	private WToggleButton toggle;
	private WLabel toggleLabel;

	/**
	 * The content has to be stored before clear runs, because clear reads its tooltip.
	 */
	public WChallengePopup(Labeled popup) {
		this.content = popup;
		this.setOpaque(true);
		this.clear();
	}

	public void setPrimary(String text, Runnable action) {
		this.primaryButton.setText(text);
		this.primaryAction = action;
	}

	public void setSecondary(String text, Runnable action) {
		this.secondaryButton.setText(text);
		this.secondaryAction = action;
	}

	/**
	 * Despite its name, this builds all the child widgets, adds them and lays them out at 350 by
	 * 200; each call adds a further set of children.
	 */
	public void clear() {
		this.titleLabel6 = new WLabel(xorDecode9(""));
		this.titleLabel6.setForeground(GuiStyle.getBackgroundColor());
		this.messageText = new WParagraph(xorDecode9(""));
		this.messageText.setFont(GuiStyle.getSmallFont());
		this.messageText.setText(this.content.getTooltip());
		this.primaryButton = new WAssembledButton(xorDecode9(""));
		this.secondaryButton = new WAssembledButton(xorDecode9(""));
		ChallengePopupMouseHandler handler = new ChallengePopupMouseHandler(this);
		this.primaryButton.addMouseListener(handler);
		this.secondaryButton.addMouseListener(handler);
		this.toggle = new WToggleButton();
		this.toggleLabel = new WLabel(xorDecode9(""));
		this.toggleLabel.setFont(GuiStyle.getSmallFont());
		GameClient client = GameClient.getInstance();
		this.toggle.setSelected(client.isToggleOn());
		this.add(this.titleLabel6);
		this.add(this.messageText);
		this.add(this.primaryButton);
		this.add(this.secondaryButton);
		this.add(this.toggle);
		this.add(this.toggleLabel);
		this.setBounds(0, 0, 350, 200);
	}

	/**
	 * Parts are stacked from the top: the title, a paragraph with a fixed height of 220, the
	 * toggle row and then the buttons. The height passed in is ignored and replaced by the stacked
	 * total.
	 */
	public void setBounds(int x, int y, int width, int height) {
		int border = GuiStyle.getBorderWidth();
		this.titleLabel6.setFont(GuiStyle.loadFontSized(24.0f));
		this.titleLabel6.fitToFont();
		this.titleLabel6.setBounds(border, border, width - 2 * border, this.titleLabel6.getHeight());
		this.titleLabel6.applyAlignment(xorDecode9(""));
		this.titleLabel6.setVisible(true);
		int titleBottom = this.titleLabel6.getY() + this.titleLabel6.getHeight();
		int messageY = titleBottom + border;
		int messageH = 220;
		this.messageText.setBounds(10, messageY, width - 20, messageH);
		this.messageText.setVisible(true);
		int paragraphBottom = this.messageText.getY() + this.messageText.getHeight();
		int toggleY = paragraphBottom + 2 * border;
		this.toggle.setLocation(border, toggleY);
		int toggleRight = this.toggle.getX() + this.toggle.getWidth();
		int labelX = toggleRight + border;
		this.toggleLabel.setBounds(labelX, toggleY, width - (labelX + border), 1);
		this.toggleLabel.fitToFont();
		int buttonY = this.toggle.getY() + this.toggle.getHeight() + 2 * border;
		// The two buttons sit on either side of the centre with a border gap: for width 350 and
		// border 5, the primary button starts at 95 and the secondary at 175.
		int btnX = width / 2 - (75 + border);
		int btnW = 75;
		int btnH = 35;
		this.primaryButton.setBounds(btnX, buttonY, btnW, btnH);
		this.primaryButton.setVisible(true);
		int secX = btnX + btnW + border;
		this.secondaryButton.setBounds(secX, buttonY, btnW, btnH);
		int newHeight = this.primaryButton.getY() + this.primaryButton.getHeight() + border;
		super.setBounds(x, y, width, newHeight);
	}

	/**
	 * The texts are re-read from the content on each paint, so changes in the Labeled source show
	 * without rebuilding the popup.
	 */
	public void paint(Graphics graphics) {
		this.titleLabel6.setText(this.content.getLabel());
		this.messageText.setText(this.content.getTooltip());
		super.paint(graphics);
	}

	/**
	 * After refresh every child reference and the content are null, so the popup cannot be painted
	 * or laid out again.
	 */
	public void refresh() {
		super.refresh();
		this.titleLabel6 = null;
		this.messageText = null;
		this.content = null;
		this.primaryButton = null;
		this.secondaryButton = null;
		this.primaryAction = null;
		this.secondaryAction = null;
		this.toggle = null;
		this.toggleLabel = null;
	}

	static WToggleButton getToggle(WChallengePopup popup) {
		return popup.toggle;
	}

	static WAssembledButton getPrimaryButton(WChallengePopup popup) {
		return popup.primaryButton;
	}

	static Runnable getPrimaryAction(WChallengePopup popup) {
		return popup.primaryAction;
	}

	static WAssembledButton getSecondaryButton(WChallengePopup popup) {
		return popup.secondaryButton;
	}

	static Runnable getSecondaryAction(WChallengePopup popup) {
		return popup.secondaryAction;
	}

	/**
	 * Uses the same scheme as WButton's helper with a different set of keys: each character is
	 * XORed with one of five values, chosen by its index modulo 5.
	 */
	private static String xorDecode9(String s) {
		char[] c = s.toCharArray();
		int n = c.length;
		int i = 0;
		int pending;
		if (n == 1) {
			pending = 0;
		} else {
			pending = 1;
		}
		while (true) {
			if (pending != 0) {
				if (i >= n) {
					return new String(c);
				}
				pending = 0;
				continue;
			}
			char[] charArray = c;
			int position = i;
			while (true) {
				char encoded = charArray[position];
				int keychar;
				switch (i % 5) {
				case 0:
					keychar = 76;
					break;
				case 1:
					keychar = 25;
					break;
				case 2:
					keychar = 115;
					break;
				case 3:
					keychar = 102;
					break;
				default:
					keychar = 75;
					break;
				}
				charArray[position] = (char)(encoded ^ keychar);
				i = i + 1;
				if (n != 0) {
					pending = 1;
					break;
				}
				charArray = c;
				position = n;
			}
		}
	}
}
