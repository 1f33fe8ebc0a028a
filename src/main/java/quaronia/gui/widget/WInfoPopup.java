/*
 * Shows a popup with a title, a wrapped body and one button for a Labeled content item, plus an
 * optional Runnable that InfoPopupMouseHandler can read through getCallback. clear builds the
 * children and calls setBounds, which stacks them top to bottom and sets the popup's height to end
 * just below the button. The button text can be changed through setButtonText, which only works
 * once clear has created the button. paint re-reads the label and tooltip from content on every
 * call.
 */
package quaronia.gui.widget;

import java.awt.Graphics;

import quaronia.gui.GuiStyle;
import quaronia.gui.config.ConfigOptions;
import quaronia.util.Labeled;

// Referenced classes of package quaronia.gui.widget:
//            WPopup, InfoPopupMouseHandler, WLabel, WParagraph,
//            WAssembledButton

public class WInfoPopup extends WPopup
{

    private Runnable callback;
    private WLabel titleLabel;
    private WParagraph bodyText;
    private Labeled content;
    private WAssembledButton button;
    public static final String EMPTY_TEXT = "";

    public WInfoPopup(Labeled infoPage)
    {
        content = infoPage;
        setOpaque(true);
        clear();
    }

    public void setCallback(Runnable callback)
    {
        // Stored only for the mouse handler to read; no callback is set by default.
        this.callback = callback;
    }

    public void setButtonText(String buttonText)
    {
        button.setText(buttonText);
    }

    public void clear()
    {
        titleLabel = new WLabel(decode(""));
        // The title color is set once here; setBounds changes only its font, unlike the error
        // popup.
        titleLabel.setForeground(GuiStyle.getBackgroundColor());
        bodyText = new WParagraph(decode(""));
        bodyText.setFont(GuiStyle.getSmallFont());
        ConfigOptions config = new ConfigOptions();
        config.setPublisher(decode(""));
        button = new WAssembledButton();
        button.setConfig(config);
        add(titleLabel);
        add(bodyText);
        add(button);
        // The requested height of 200 is replaced by the computed total in setBounds.
        setBounds(0, 0, 350, 200);
    }

    public void setBounds(int x, int y, int width, int height)
    {
        int paddingSize = GuiStyle.getBorderWidth();
        titleLabel.setFont(GuiStyle.loadFontSized(24F));
        titleLabel.fitToFont();
        titleLabel.setBounds(paddingSize, paddingSize, width - 2 * paddingSize, titleLabel.getHeight());
        titleLabel.applyAlignment(decode(""));
        titleLabel.setVisible(true);
        int yPos = titleLabel.getY() + titleLabel.getHeight() + paddingSize;
        // The body has a fixed 10 pixel side inset and a fixed 220 height.
        bodyText.setBounds(10, yPos, width - 20, 220);
        bodyText.setVisible(true);
        yPos = bodyText.getY() + bodyText.getHeight() + 2 * paddingSize;
        int buttonWidth = 120;
        int buttonHeight = 25;
        // Centers the 120 by 25 button. Example: width 350 gives x = 175 - 60 = 115.
        button.setBounds(width / 2 - buttonWidth / 2, yPos, buttonWidth, buttonHeight);
        button.setVisible(true);
        // A new handler is attached on each setBounds call.
        button.addMouseListener(new InfoPopupMouseHandler(this));
        int totalHeight = button.getY() + button.getHeight() + paddingSize;
        // Example: with a border width of 5 and a title 30 tall, the button sits at y 270 and the
        // popup becomes 270 + 25 + 5 = 300 tall.
        super.setBounds(x, y, width, totalHeight);
    }

    public void paint(Graphics g)
    {
        // Text is set before super.paint so the children draw the content's current label and
        // tooltip.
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
        content = null;
        callback = null;
    }

    /**
     * A static accessor that lets InfoPopupMouseHandler read the private callback of the given
     * popup.
     */
    static Runnable getCallback(WInfoPopup p)
    {
        return p.callback;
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
                key = 45;
                break;
            case 1:
                key = 16;
                break;
            case 2:
                key = 66;
                break;
            case 3:
                key = 9;
                break;
            default:
                key = 95;
                break;
            }
            // The key repeats every five characters, so character i uses key number i % 5.
            ac[i] ^= key;
            i++;
        }

        return new String(ac);
    }

}
