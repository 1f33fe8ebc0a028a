/*
 * A login popup with user and password fields, a remember toggle and three buttons. The
 * constructor builds the parts and then calls setBounds, which stacks them in rows. Stored values
 * from SettingsStore fill the fields; a saved login from GameClient overrides the stored username,
 * and the password is restored only when the remember toggle is on. Key presses drive the dialog:
 * Enter saves the entries and switches page, and Tab moves focus. Other presses are forwarded to
 * the focused component. The static helpers let the mouse handler reach private fields.
 */
package quaronia.gui.widget;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;

import quaronia.client.GameClient;
import quaronia.client.SettingsStore;
import quaronia.client.page.Page2;
import quaronia.gui.GuiManager;
import quaronia.gui.GuiStyle;

public class WLoginPopup extends WPopup implements KeyListener {

	public static final String LABEL_USER = "";
	public static final String LABEL_PASSWORD = "";
	public static final String LABEL_REMEMBER = "";
	public static final int LABEL_WIDTH = 85;
	public static final int ROW_HEIGHT = 25;
	public static final int BUTTON_WIDTH = 65;
	public static final int POPUP_HEIGHT = 200;
	/**
	 * Adds the border on both sides; FIELD_WIDTH removes the label and both borders again.
	 * Example: a border of 5 gives a popup 340 wide and fields 245 wide, so the field width is 245
	 * for any border.
	 */
	public static final int POPUP_WIDTH = 330 + 2 * GuiStyle.getBorderWidth();
	public static final int FIELD_WIDTH = POPUP_WIDTH - LABEL_WIDTH
			- 2 * GuiStyle.getBorderWidth();

	private WLabel userLabel;
	private WLabel passwordLabel;
	private WTextField userField;
	private WTextField passwordField;
	private WToggleButton rememberToggle;
	private WLabel rememberLabel;
	private WAssembledButton leftButton;
	private WAssembledButton middleButton;
	private WAssembledButton rightButton;

	/**
	 * component that receives key input
	 */
	private JComponent focusedComponent;

	public WLoginPopup(Page2 owner) {
		super(owner, unscramble(""));
		this.initLabels();
		this.initButtons();
		// initRemember must run before initFields, which reads the toggle to decide whether to
		// restore the password.
		this.initRemember();
		this.initFields();
		setBounds(0, 0, POPUP_WIDTH, POPUP_HEIGHT);
	}

	public void clear() {
		super.clear();
	}

	private void initRemember() {
		this.rememberToggle = new WToggleButton();

        String remembers = SettingsStore.getInstance().getPropertyOr(unscramble(""), unscramble(""));
        // The toggle starts on only when the stored value equals the expected constant exactly.
        this.rememberToggle.setSelected(unscramble("").equals(remembers));

		this.rememberLabel = new WLabel(unscramble(""));
		this.rememberLabel.setFont(GuiStyle.getSmallFont());
		this.rememberLabel.setForeground(GuiStyle.getPaletteColor(3));
		add(rememberToggle);
		add(rememberLabel);
	}

	private void initLabels() {
		userLabel = new WLabel(unscramble(""));
		passwordLabel = new WLabel(unscramble(""));
		add(userLabel);
		add(passwordLabel);
	}

	private void initButtons() {
		this.leftButton = new WAssembledButton(unscramble(""));
		this.middleButton = new WAssembledButton(unscramble(""));
		this.rightButton = new WAssembledButton(unscramble(""));
		LoginPopupMouseHandler lm = new LoginPopupMouseHandler(this);
		leftButton.addMouseListener(lm);
		middleButton.addMouseListener(lm);
		rightButton.addMouseListener(lm);
		this.add(leftButton);
		this.add(middleButton);
		this.add(rightButton);

		leftButton.setStyle(2);
		rightButton.setStyle(1);
	}

	private void initFields() {
		userField = new WTextField();
		passwordField = new WTextField();
		passwordField.setMasked(true);
		userField.setMaxLength(20);
		passwordField.setMaxLength(20);
		add(userField);
		add(passwordField);
		LoginPopupMouseHandler lm = new LoginPopupMouseHandler(this);
		userField.addMouseListener(lm);
		passwordField.addMouseListener(lm);

        String lastUsername = SettingsStore.getInstance().getPropertyOr(unscramble(""), "");
        userField.setText(lastUsername);

		if (rememberToggle.isSelected()) {
            String lastPassword = SettingsStore.getInstance().getPropertyOr(unscramble(""), "");
			passwordField.setText(lastPassword);
		}
		// A saved login held by GameClient replaces the username read from the settings store.
		if (GameClient.getInstance().hasSavedLogin()) {
            userField.setText(GameClient.getInstance().getSavedLogin());
		}
		setFocus(userField);
	}

	public String getUsername() {
		return userField.getText();
	}

	public String getPassword() {
		return passwordField.getText();
	}

	/**
	 * Only text fields get a focus flag; buttons are just recorded as the key target.
	 */
	private void setFocus(JComponent comc) {
		if (focusedComponent instanceof WTextField)
			((WTextField) focusedComponent).setFocused(false);

		this.focusedComponent = comc;
		if (focusedComponent instanceof WTextField)
			((WTextField) focusedComponent).setFocused(true);

	}

	/**
	 * The height argument is ignored; the final height is the bottom of the button row plus
	 * padding. The three buttons overlap by one pixel. Example: with padding 5, the left button
	 * spans 5 to 71, the middle button starts at 70, and the right button starts at 270 and ends
	 * at 335.
	 */
	public void setBounds(int x, int y, int width, int height) {
		int pad = GuiStyle.getBorderWidth();
		int offset = pad;

		offset += getTitleLabel().getY() + getTitleLabel().getHeight();
		this.userLabel.setBounds(pad, offset, LABEL_WIDTH, 10);
		this.userLabel.fitToFont();
		this.userField.setBounds(pad + LABEL_WIDTH, offset, FIELD_WIDTH,
				this.userLabel.getHeight());

		offset = userLabel.getY() + userLabel.getHeight() + pad;
		this.passwordLabel.setBounds(pad, offset, LABEL_WIDTH, 10);
		this.passwordLabel.fitToFont();
		// Takes its height from userLabel, not passwordLabel.
		this.passwordField.setBounds(pad + LABEL_WIDTH, offset, FIELD_WIDTH,
				this.userLabel.getHeight());

		offset = passwordLabel.getY() + passwordLabel.getHeight() + pad;

		int offsetx = passwordField.getX();

		this.rememberToggle.setLocation(offsetx, offset);
		offsetx += rememberToggle.getWidth() + pad;

		this.rememberLabel.setBounds(offsetx, offset, width - (offsetx + pad),
				20);
		this.rememberLabel.fitToFont();
		// we want to hide the offset padding here by raising the label
		// appropriately
		int offsety = rememberToggle.getY() + rememberToggle.getHeight()
				- rememberLabel.getHeight();
		rememberLabel.setLocation(offsetx, offsety);

		offset = rememberToggle.getY() + rememberToggle.getHeight() + pad;
		int offsetL = pad;
		this.leftButton.setBounds(offsetL, offset, 66, ROW_HEIGHT);
		offsetL += leftButton.getWidth() - 1;
		this.middleButton.setBounds(offsetL, offset, 201, ROW_HEIGHT);
		offsetL += middleButton.getWidth() - 1;
		this.rightButton.setBounds(offsetL, offset, 65, ROW_HEIGHT);

		int endpos = rightButton.getY() + rightButton.getHeight();
		endpos += pad;
		super.setBounds(x, y, width, endpos);
	}

	// Move focus to the next component
	private void focusNext() {
		if (focusedComponent == userField) {
			setFocus(passwordField);
		} else if (focusedComponent == passwordField) {
			setFocus(leftButton);
		} else if (focusedComponent == leftButton) {
			setFocus(userField);
		}
		GuiManager.scheduleRefresh();
	}

	/**
	 * Stores the username and password whatever the toggle's state, then stores the remember flag
	 * and writes the settings out.
	 */
	private void submit() {
        SettingsStore bs = SettingsStore.getInstance();
        GameClient.getInstance();
        bs.setProperty(unscramble(""), this.userField.getText());
        bs.setProperty(unscramble(""), this.passwordField.getText());

		final String remember = (rememberToggle.isSelected()) ? unscramble("") : unscramble("");
		bs.setProperty(unscramble(""), remember);
		bs.saveProperties();

	}

	/**
	 * Enter saves the entries before switching page. Tab only moves focus. Anything else reaches
	 * the focused component only if that component is a KeyListener.
	 */
	public void keyPressed(final KeyEvent e) {
		if (e.getKeyChar() == '\n') {
			this.submit();
			this.getPage().select(unscramble(""));
			return;
		}
		if (e.getKeyChar() == '\t') {
			this.focusNext();
			return;
		}
		if (!(focusedComponent instanceof KeyListener))
			return;
		((KeyListener) focusedComponent).keyPressed(e);
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	static WTextField getUserField(WLoginPopup wp) {
		return wp.userField;
	}

	static void setFocus(WLoginPopup wp, JComponent comc) {
		wp.setFocus(comc);
	}

	static WTextField getPasswordField(WLoginPopup wp) {
		return wp.passwordField;
	}

	static WAssembledButton getLeftButton(WLoginPopup wp) {
		return wp.leftButton;
	}

	static void submitLogin(WLoginPopup wp) {
		wp.submit();
	}

	static WAssembledButton getRightButton(WLoginPopup wp) {
		return wp.rightButton;
	}

	static WAssembledButton getMiddleButton(WLoginPopup wp) {
		return wp.middleButton;
	}

	// XOR-decodes a scrambled string constant
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 109;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 69;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
