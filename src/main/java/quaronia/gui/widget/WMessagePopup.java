/*
 * A popup that shows a title and message taken from a Labeled source, confirm and cancel buttons
 * bound to Runnable actions, and two toggle buttons with labels. The constructor stores its inputs
 * and then calls clear, which builds and adds every component and lays them out. The buttons share
 * a MessagePopupMouseHandler, which reaches the private buttons and actions through the static
 * accessors at the end of the class. Enter and Escape run the same actions through
 * GameClient.runAction. paint pulls fresh text from the Labeled source each time.
 */
package quaronia.gui.widget;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import quaronia.client.GameClient;
import quaronia.gui.GuiStyle;
import quaronia.util.Labeled;

public class WMessagePopup extends WPopup implements KeyListener {

	public static final int buttonWidth = 75;
	public static final int buttonHeight = 25;
	
	private WLabel titleLabel;
	private WParagraph messageParagraph;
	private Labeled messageContent;
	private WAssembledButton confirmButton;
	private WAssembledButton cancelButton;
	private Runnable confirmAction;
	private Runnable cancelAction;
	private WToggleButton toggleButton;
	private WLabel detailLabel;
	private WToggleButton secondToggleButton;
	private WLabel extraLabel;
	private String extraText;
	
	/**
	 * Both fields must be set before clear runs, because clear reads the tooltip from
	 * messageContent and builds a label text that includes extraText.
	 */
	public WMessagePopup(Labeled messageContent, String extraText) {
		this.extraText = extraText;
		this.messageContent = messageContent;
		this.setOpaque(true);
		clear();
	}
	
	/**
	 * Works only after clear has created confirmButton; the action stored here is the one run both
	 * by Enter and by the mouse handler through getConfirmAction.
	 */
	public void setConfirmAction(String text, Runnable action) {
		confirmButton.setText(text);
		this.confirmAction = action;
	}
	
	public void setCancelAction(String text, Runnable action) {
		cancelButton.setText(text);
		this.cancelAction = action;
	}
	
	public void clear() {
		titleLabel = new WLabel(decodeText(""));
		titleLabel.setForeground(GuiStyle.getBackgroundColor());
		messageParagraph = new WParagraph(decodeText(""));
		messageParagraph.setFont(new Font(decodeText(""), Font.PLAIN, 12));
		messageParagraph.setText(messageContent.getTooltip());
		confirmButton = new WAssembledButton(decodeText(""));
		cancelButton = new WAssembledButton(decodeText(""));
		
		MessagePopupMouseHandler mouseHandler = new MessagePopupMouseHandler(this);
		confirmButton.addMouseListener(mouseHandler);
		cancelButton.addMouseListener(mouseHandler);
		
		toggleButton = new WToggleButton();
		
		detailLabel = new WLabel(decodeText(""));
		detailLabel.setFont(GuiStyle.getSmallFont());
		secondToggleButton = new WToggleButton();
		// String concatenation turns a null extraText into the text "null" instead of failing.
		extraLabel = new WLabel(decodeText("") + extraText + decodeText(""));
		extraLabel.setFont(GuiStyle.getSmallFont());
		// Start the toggle from the client's current setting
		GameClient client = GameClient.getInstance();
		// The toggle starts out matching the client's sound setting when the popup is built.
		toggleButton.setSelected(client.isSoundEnabled());
		
		add(titleLabel);
		add(messageParagraph);
		add(confirmButton);
		add(cancelButton);
		add(toggleButton);
		add(detailLabel);
		add(secondToggleButton);
		add(extraLabel);
		// Only the 350 width matters here, because setBounds recomputes the height from the
		// components.
		setBounds(0, 0, 350, 200);
	}
	
	/**
	 * Lays the components out top to bottom from w, and replaces h with the bottom of the second
	 * toggle plus one border. With w 350 and border 2, the confirm button spans x 98 to 173 and
	 * the cancel button spans x 175 to 250, so the pair sits on the centre with a border-wide gap.
	 */
	public void setBounds(int x, int y, int w, int h) {
		int border = GuiStyle.getBorderWidth();
		
		titleLabel.setFont(GuiStyle.loadFontSized(24f));
		titleLabel.fitToFont();
		titleLabel.setBounds(border, border, w - 2 * border, titleLabel.getHeight());
		titleLabel.applyAlignment(decodeText(""));
		titleLabel.setVisible(true);
		
		int bottomY = titleLabel.getY() + titleLabel.getHeight() + border;
		// The paragraph keeps a fixed 220-pixel height and a 10-pixel margin on each side,
		// whatever the text length.
		messageParagraph.setBounds(10, bottomY, w - 20, 220);
		messageParagraph.setVisible(true);
		
		bottomY = messageParagraph.getY() + messageParagraph.getHeight() + 2 * border;
		int confirmX = w / 2 - (border + buttonWidth);
		confirmButton.setBounds(confirmX, bottomY, buttonWidth, buttonHeight);
		confirmButton.setVisible(true);
		cancelButton.setBounds(confirmX + border + buttonWidth, bottomY,
				buttonWidth, buttonHeight);
		bottomY = cancelButton.getY() + cancelButton.getHeight() + 2 * border;
		
		toggleButton.setLocation(border, bottomY);
		int labelX = toggleButton.getX() + toggleButton.getWidth() + border;
		detailLabel.setBounds(labelX, bottomY, w - (labelX + border), 1);
		detailLabel.fitToFont();
		
		bottomY = toggleButton.getY() + toggleButton.getHeight() + 2 * border;
		secondToggleButton.setLocation(border, bottomY);
		
		labelX = toggleButton.getX() + toggleButton.getWidth() + border;
		extraLabel.setBounds(labelX, bottomY, w - (labelX + border), 1);
		extraLabel.fitToFont();
		
		bottomY = secondToggleButton.getY() + secondToggleButton.getHeight() + 2 * border;
		// The height is measured from the last toggle, so the total grows with the font-fitted
		// title and the border width.
		h = secondToggleButton.getY() + secondToggleButton.getHeight() + border;
		
		super.setBounds(x, y, w, h);
	}
	
	public void keyPressed(KeyEvent e) {
		int i = WLayeredPane.guardFlag;
		char keyChar = e.getKeyChar();
		// Enter confirms, Escape cancels
		int targetKey = 10;
		// The test uses the key character, not the key code: 10 for Enter and 27 for Escape.
		if(i == 0) {
			if(keyChar == targetKey) {
				GameClient.getInstance().runAction(confirmAction);
				// Returning after confirm means one press never fires both actions.
				if(i == 0) {
					return;
				}
			}
			keyChar = e.getKeyChar();
			targetKey = 27;
		}
		if(keyChar == targetKey)
			GameClient.getInstance().runAction(cancelAction);
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}

	/**
	 * Because the text is reread on every repaint, changes to messageContent appear on the next
	 * paint without rebuilding the popup.
	 */
	public void paint(Graphics g) {
		titleLabel.setText(messageContent.getLabel());
		messageParagraph.setText(messageContent.getTooltip());
		super.paint(g);
	}
	
	public void refresh() {
		super.refresh();
		
		this.titleLabel = null;
		this.messageParagraph = null;
		this.messageContent = null;
		this.confirmButton = null;
		this.cancelButton = null;
		this.confirmAction = null;
		this.cancelAction = null;
		this.toggleButton = null;
		this.detailLabel = null;
	}

	/**
	 * These static accessors give the mouse handler in this package access to the popup's private
	 * buttons, toggle and actions.
	 */
	static WToggleButton getToggleButton(WMessagePopup popup)
	{
		return popup.toggleButton;
	}

	static WAssembledButton getConfirmButton(WMessagePopup popup)
	{
		return popup.confirmButton;
	}

	static Runnable getConfirmAction(WMessagePopup popup)
	{
		return popup.confirmAction;
	}

	static WAssembledButton getCancelButton(WMessagePopup popup)
	{
		return popup.cancelButton;
	}

	static Runnable getCancelAction(WMessagePopup popup)
	{
		return popup.cancelAction;
	}

	/**
	 * Slot i % 5 chooses the key, so index 7 uses the third value; applying it twice gives back
	 * the input.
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
				k = 43;
				break;

			case 1:
				k = 90;
				break;

			case 2:
				k = 120;
				break;

			case 3:
				k = 92;
				break;

			default:
				k = 19;
				break;
			}
			chars[i] = (char)(chars[i] ^ k);
			i++;
		}

		return new String(chars);
	}
}
