/*
 * Popup showing a title and message taken from a Labeled source. It also has a toggle button next
 * to a label built from the popup id, and an OK button whose clicks go to a
 * WarningPopupMouseHandler. The constructor stores the source and page, makes the label and
 * toggle, then calls clear. clear creates the other widgets, adds all five and lays them out at
 * 350 by 200. setBounds stacks the rows and sets the popup's own height to end just below the OK
 * button, ignoring the requested height.
 */
package quaronia.gui.widget;

import java.awt.Graphics;

import quaronia.client.page.Page2;
import quaronia.gui.GuiStyle;
import quaronia.gui.config.ConfigOptions;
import quaronia.util.Labeled;

/**
 * A warning popup.
 * */
public class WWarningPopup extends WPopup {

    public static final String DEFAULT_TITLE = "";


    private WLabel titleLabel13;
    private WParagraph messageParagraph;
    private WButton okButton;
    private Page2 page16;
    private Labeled messageSource;

    private WToggleButton toggleButton;

    private WLabel detailLabel;

    /**
     * A warning popup.
     * */
    public WWarningPopup(Labeled message, Page2 page, String popupId) {

        this.messageSource = message;
        this.page16 = page;

        // Created before clear because clear adds these two widgets and setBounds positions them.
        detailLabel = new WLabel(popupId);
        toggleButton = new WToggleButton();

        setOpaque(true);

        // clear must run after messageSource is assigned, since it reads the source's label and
        // tooltip.
        clear();
    }


    public boolean isDontShowAgain() {
        return toggleButton.isSelected();
    }


    /**
     * Builds the popup's components.
     * */
    public void clear() {
		// The title, message and OK button are recreated on each clear call, while the detail
		// label and toggle are reused.
		titleLabel13 = new WLabel(xorDecode11(""));
		messageParagraph = new WParagraph(xorDecode11(""));
        messageParagraph.setFont(GuiStyle.getSmallFont());

        ConfigOptions options = new ConfigOptions();
        options.setPublisher(xorDecode11(""));
        options.setSubtitle(xorDecode11(""));

        okButton = new WAssembledButton();
        okButton.setConfig(options);

		add(titleLabel13);
		add(messageParagraph);
		add(okButton);
        add(detailLabel);
        add(toggleButton);

        detailLabel.setVisible(true);
        toggleButton.setVisible(true);

		// The title comes from getLabel and the message body from getTooltip.
		titleLabel13.setText(messageSource.getLabel());
		messageParagraph.setText(messageSource.getTooltip());
        setBounds(0,0,350, 200);

    }

    public void setBounds(int x, int y, int w, int h) {

        int gap = GuiStyle.getBorderWidth();

        // fitToFont runs before setBounds, so the height it yields sets the title row.
        titleLabel13.setFont(GuiStyle.loadFontSized(24f));
		titleLabel13.setForeground(GuiStyle.getBorderColor());
        titleLabel13.fitToFont();
        titleLabel13.setBounds(gap, gap, w - 2 * gap, titleLabel13.getHeight());
		titleLabel13.applyAlignment(xorDecode11(""));
        titleLabel13.setVisible(true);

        int id = titleLabel13.getY() + titleLabel13.getHeight() + gap;
        // The message row starts one gap below the title. Its height after fitToFont decides where
        // the toggle row goes.
        messageParagraph.setBounds(10, id, w - 20, 220);
        messageParagraph.fitToFont();
        messageParagraph.setVisible(true);

        int y2 = messageParagraph.getY() + messageParagraph.getHeight() + 2*gap;
        // Only the location is set, because WToggleButton forces its size to its image.
        toggleButton.setLocation(gap, y2);

        int x2 = toggleButton.getX() + toggleButton.getWidth() + gap;
        // Example: with gap 4 and the toggle at x 4 with width 20, x2 is 28 and the label width is
        // 350 - 32 = 318.
        detailLabel.setBounds(x2, y2, w - (x2  + gap), 1);
        detailLabel.fitToFont();

        int y3 = toggleButton.getY() + toggleButton.getHeight() + 2*gap;
        int width = 60;
        // The 60-pixel button is centred; for w 350 its x is 175 - 30 = 145.
        okButton.setBounds((w / 2) - width / 2, y3, width, 25);
        okButton.setVisible(true);

        okButton.addMouseListener(new WarningPopupMouseHandler(this));

        // The height ends one gap below the OK button. Example: the button at y 150, height 25,
        // with gap 4 gives 179.
        super.setBounds(x, y, w, okButton.getY() + okButton.getHeight()+gap);
    }




	public void paint(Graphics graphics) {
		super.paint(graphics);
  }

	/**
	 * Releases the child references, page and message source; the toggle and detail label are
	 * kept.
	 */
	public void refresh() {
		super.refresh();
		titleLabel13 = null;
		messageParagraph = null;
		okButton = null;
		page16 = null;
		messageSource = null;
	}

	/**
	 * Static accessor that lets package classes reach the stored page.
	 */
	static Page2 getPage(WWarningPopup input) {
		return input.page16;
	}

	// XOR-decodes a string with a repeating five-value key
	private static String xorDecode11(String input) {
		char[] array = input.toCharArray();
		int len = array.length;
		int p = 0;
		int k = 0;

		while (p < len) {
			char c = array[p];
			char c1 = 0;
			// Key selection cycles on p % 5, so the same key repeats every five characters.
			switch (p % 5) {
				default: {
					c1 = 96;
					break;
				}
                case 0: {
                    c1 = 113;
                    break;
                }
				case 1: {
					c1 = 96;
					break;
				}
				case 2: {
					c1 = 106;
					break;
				}
				case 3: {
					c1 = 51;
					break;
				}
			}
			k = c ^ c1;
			array[p] = (char) k;
			p++;
		}
		return new String(array);
	}
}
