/*
 * Shows a popup with a title, a wrapped body and one button for a Labeled content item. It also
 * keeps an optional Page2 that the button's mouse handler can read through getPage. clear builds
 * the three children and calls setBounds, which stacks them top to bottom. setBounds then sets the
 * popup's own height to end just below the button, ignoring the requested height. paint re-reads
 * the label and tooltip from content on every call, so the shown text follows changes to that
 * object.
 */
package quaronia.gui.widget;

import java.awt.Graphics;

import quaronia.client.page.Page2;
import quaronia.gui.GuiStyle;
import quaronia.gui.config.ConfigOptions;
import quaronia.util.Labeled;

// Referenced classes of package quaronia.gui.widget:
//            WPopup, ErrorPopupMouseHandler, WLabel, WParagraph,
//            WAssembledButton, WButton

public class WErrorPopup extends WPopup
{

    private Page2 parentPage;
    private WLabel titleLabel;
    private WParagraph bodyText;
    private Labeled content;
    private WButton button;
    public static final String EMPTY_TEXT = "";

    public WErrorPopup(Labeled content)
    {
        // With this constructor no parent page is stored, so getPage returns null.
        this(content, null);
    }

    public WErrorPopup(Labeled content, Page2 parentPage)
    {
        this.content = content;
        this.parentPage = parentPage;
        setOpaque(true);
        clear();
    }

    public void clear()
    {
        titleLabel = new WLabel(decode(""));
        bodyText = new WParagraph(decode(""));
        bodyText.setFont(GuiStyle.getSmallFont());
        // The body gets the tooltip now so it exists before the first paint; paint sets it again
        // each time.
        bodyText.setText(content.getTooltip());
        ConfigOptions config = new ConfigOptions();
        config.setPublisher(decode(""));
        config.setSubtitle(decode(""));
        button = new WAssembledButton();
        button.setConfig(config);
        add(titleLabel);
        add(bodyText);
        add(button);
        // The 200 height is only a request; setBounds replaces it with the computed total.
        setBounds(0, 0, 350, 200);
    }

    public void setBounds(int x, int y, int width, int height)
    {
        int paddingSize = GuiStyle.getBorderWidth();
        titleLabel.setFont(GuiStyle.loadFontSized(24F));
        titleLabel.setForeground(GuiStyle.getBorderColor());
        titleLabel.fitToFont();
        // The title spans the width inside the border on both sides and keeps the height fitToFont
        // gave it.
        titleLabel.setBounds(paddingSize, paddingSize, width - 2 * paddingSize, titleLabel.getHeight());
        titleLabel.applyAlignment(decode(""));
        titleLabel.setVisible(true);
        int yPos = titleLabel.getY() + titleLabel.getHeight() + paddingSize;
        // The body has a fixed 10 pixel side inset and a fixed 220 height, whatever the content
        // length.
        bodyText.setBounds(10, yPos, width - 20, 220);
        bodyText.setVisible(true);
        yPos = bodyText.getY() + bodyText.getHeight() + 2 * paddingSize;
        int buttonWidth = 60;
        int buttonHeight = 25;
        // Centers the 60 by 25 button. Example: width 350 gives x = 175 - 30 = 145. With a border
        // width of 5 and a title 30 tall, the body sits at y 40 and the button at y 40 + 220 + 10
        // = 270.
        button.setBounds(width / 2 - buttonWidth / 2, yPos, buttonWidth, buttonHeight);
        button.setVisible(true);
        // A new handler is attached on each setBounds call, including the one clear makes.
        button.addMouseListener(new ErrorPopupMouseHandler(this));
        int totalHeight = button.getY() + button.getHeight() + paddingSize;
        // Continuing the example, the popup's height becomes 270 + 25 + 5 = 300, not the height
        // passed in.
        super.setBounds(x, y, width, totalHeight);
    }

    public void paint(Graphics g)
    {
        // Text is set before super.paint so the children draw the current label and tooltip.
        titleLabel.setText(content.getLabel());
        bodyText.setText(content.getTooltip());
        super.paint(g);
    }

    public void refresh()
    {
        super.refresh();
        titleLabel = null;
        bodyText = null;
        button = null;
        parentPage = null;
        content = null;
    }

    /**
     * A static accessor that lets ErrorPopupMouseHandler read the private parent page of the given
     * popup.
     */
    static Page2 getPage(WErrorPopup e)
    {
        return e.parentPage;
    }

    // XORs each character with a key cycling over five values.
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        int length = ac.length;
        int i = 0;
        while (i < length)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 104;
                break;
            case 1:
                key = 100;
                break;
            case 2:
                key = 104;
                break;
            case 3:
                key = 115;
                break;
            default:
                key = 72;
                break;
            }
            // Each character is changed in place in a copy of the input, so the result has the
            // same length.
            ac[i] ^= key;
            i++;
        }

        return new String(ac);
    }

}
