package quaronia.display.controlpanel;

import quaronia.client.GameClient;
import quaronia.display.ControlPanel;
import quaronia.gui.GuiStyle;
import quaronia.gui.widget.WAssembledButton;
import quaronia.gui.widget.WDecoratedBar;
import quaronia.gui.widget.WLabel;

import java.awt.Font;
import java.awt.Graphics;

/**
 * A control panel that displays game status messages above three buttons
 * along the bottom of the panel.
 */
public class GamePanel extends ControlPanel {
	/**
	 * An empty text.
	 */
	public static final String EMPTY_TEXT = "";
	
	/**
	 * Height reserved at the top of the panel.
	 */
	public static final int TOP_MARGIN = 9;
	
	/**
	 * This is the height of the status label.
	 */
	public static final int LABEL_HEIGHT = 20;
	
	/**
	 * Each of the buttons that appear at the bottom of the panel will be this
	 * tall.
	 */
	public static final int BUTTON_HEIGHT = 12;
	
	public static final int PANEL_HEIGHT = TOP_MARGIN + GuiStyle.getMarginSize() + LABEL_HEIGHT + GuiStyle.getMarginSize() + BUTTON_HEIGHT + GuiStyle.getMarginSize();
	
	/**
	 * Used to present status information from the client to the user.
	 */
	private WLabel statusLabel;
	private WAssembledButton leftButton;
	private WAssembledButton middleButton;
	private WAssembledButton rightButton;
	private WDecoratedBar progressBar;
	
	private int blinkCount = 0;

	/**
	 * Sole constructor.
	 */
	public GamePanel() {
		setInteractive(true);
		setBufferingEnabled(true);
	}

	/**
	 * Creates the status label, the buttons and the bar, and lays them out.
	 */
	public void refreshTitle() {
		super.refreshTitle();
		
		statusLabel = new WLabel();
		statusLabel.setVisible(true);
		statusLabel.setForeground(GuiStyle.getTextColor());
		statusLabel.applyAlignment(decrypt(""));
		
		initButtons();
		initProgressBar();

		add(statusLabel);
	
		setBounds(getX(), getY(), getDragHandler().getPaneWidth(), PANEL_HEIGHT);

		//Register this panel with the drag handler.
		getDragHandler().addPanel(this);
    }

    /**
     * Creates the decorated bar and adds it to the panel.
     */
    private void initProgressBar() {
        progressBar = new WDecoratedBar(
                decrypt(""),
                decrypt(""),
                decrypt(""),
                2);

        add(progressBar);
    }

	/**
	 * Creates the three buttons of the panel.
	 */
	private void initButtons() {
		leftButton = new WAssembledButton(decrypt(""));
		middleButton = new WAssembledButton(decrypt(""));
		rightButton = new WAssembledButton(decrypt(""));
		
		leftButton.setStyle(2);
		rightButton.setStyle(1);

		leftButton.addMouseListener(new DisplayInterruptListener());
		middleButton.addMouseListener(new DisplayBackListener());
		rightButton.addMouseListener(new ClientMessageListener());
		
		Font font = GuiStyle.getSmallFont();
		leftButton.setFont(font);
		middleButton.setFont(font);
		rightButton.setFont(font);
		
		leftButton.setVisible(true);
		middleButton.setVisible(true);
		rightButton.setVisible(true);
		
		leftButton.setBounds(0,0,100,100);
		
		add(leftButton);
		add(middleButton);
		add(rightButton);
	}

	/**
	 * Lays out the bar, the status label and the buttons.
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
        final int xDist = w - 2 * GuiStyle.getMarginSize();
        progressBar.setBounds(0, 0, w, h);

		statusLabel.setBounds(
                GuiStyle.getMarginSize(),
				progressBar.getHeight() + GuiStyle.getMarginSize(),
				xDist,
                LABEL_HEIGHT);

        int ybot = statusLabel.getY() + statusLabel.getHeight();
        int xLeft = GuiStyle.getMarginSize();
        int butW = (int)(w / 3.0F) + 3 - xLeft; //even out
		leftButton.setBounds(xLeft, ybot, butW, BUTTON_HEIGHT);
		int xMiddle = xLeft + (butW - 1);
		middleButton.setBounds(xMiddle, ybot, butW, BUTTON_HEIGHT);
		rightButton.setBounds(xMiddle + (butW - 1), ybot, butW, BUTTON_HEIGHT);
	}

	/**
	 * This is responsible for displaying messages on the panel.
	 */
	public void paint(Graphics g) {
		String newText;
		if(GameClient.isStatusAvailable()) {
			newText = GameClient.getStatusText();
			
			//Blink.
			blinkCount++;
			setBufferReady(false);
			if(blinkCount % 2 == 0) {
				statusLabel.setForeground(GuiStyle.getHighlightColor());
			} else {
				statusLabel.setForeground(GuiStyle.getTextColor());
			}
		} else {
			newText = decrypt("");
		}
		//There would be no point in wasting time to reattach
		//the text if the text has not changed.
		if(newText != statusLabel.getText()) {
			statusLabel.setForeground(GuiStyle.getTextColor());
			statusLabel.setText(newText);
			setBufferReady(false);
		}
		super.paint(g);
	}

	/**
	 * Decodes a string by XOR-ing each character with a repeating five-value key.
	 */
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0: key = 84; break;
				case 1: key = 50; break;
				case 2: key = 20; break;
				case 3: key = 100; break;
				default: key = 92; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
