/*
 * Shows text in the accent colour and default font, and registers each instance with
 * WidgetTracker. A GuiSettings object, once set, supplies bounds, text, caption and an alignment
 * hint through applyConfig. When the label is checked, paint fills it with a highlight colour
 * before drawing the text. setText skips null and unchanged text, and refresh drops both the
 * settings and any custom font.
 */
package quaronia.gui.widget;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

import quaronia.gui.DisplayManager;
import quaronia.gui.GuiStyle;
import quaronia.gui.config.GuiSettings;
import quaronia.util.Releasable;

public class WLabel extends JLabel
    implements TextWidget, ConfigurableWidget, Releasable
{

    public static final String ALIGN_CENTER = "";
    public static final String ALIGN_RIGHT = "";
    public static final String ALIGN_LEFT = "";
    /**
     * Null until setLabelConfig is called and again after refresh; hasConfig and getLabel check
     * it.
     */
    private GuiSettings labelConfig;
    private boolean highlighted;
    /**
     * Holds the font last given to setFont; while it is null, getFont falls back to the JLabel
     * font.
     */
    private Font customFont;

    public WLabel()
    {
        setForeground(GuiStyle.getAccentColor());
        setFont(GuiStyle.getDefaultFont());
        WidgetTracker.registerComponent(this);
    }

    public WLabel(String s)
    {
        super(s);
        setForeground(GuiStyle.getAccentColor());
        setFont(GuiStyle.getDefaultFont());
        WidgetTracker.registerComponent(this);
    }

    public void applyConfig()
    {
        int guardFlag = WLayeredPane.guardFlag;
        if(guardFlag == 0)
        {
            if(!hasConfig())
                return;
            // The four settings values map, in order, to x, y, width and height.
            setBounds(labelConfig.getPrimary(), labelConfig.getSecondary(), labelConfig.getTertiary(), labelConfig.getQuaternary());
            setText(labelConfig.getTooltip());
        }
        String s = labelConfig.getHint();
        if(guardFlag == 0)
        {
            if(s == null)
                return;
            // Trimming and lower-casing the hint means case and surrounding spaces do not change
            // which alignment matches.
            s = labelConfig.getHint().trim().toLowerCase();
        }
        applyAlignment(s);
    }

    public void fitToFont()
    {
        // A 1x1 image is created only to obtain a Graphics2D for font metrics; the height becomes
        // the font's line height while x, y and width stay unchanged.
        Graphics2D graphics2d = (Graphics2D)DisplayManager.getInstance().createImage(1, 1).getGraphics();
        graphics2d.setFont(getFont());
        FontMetrics fontmetrics = graphics2d.getFontMetrics();
        setBounds(getX(), getY(), getWidth(), fontmetrics.getHeight());
    }

    public void applyAlignment(String s)
    {
        // The hint is compared against three decoded constants in turn, setting SwingConstants
        // CENTER (0), RIGHT (4) or LEFT (2); the first match returns, and no match leaves the
        // alignment as it was.
        boolean flag = unscramble("").equals(s);
        if(WLayeredPane.guardFlag == 0)
        {
            if(flag)
            {
                setHorizontalAlignment(0);
                if(WLayeredPane.guardFlag == 0)
                    return;
            }
            flag = unscramble("").equals(s);
        }
        if(WLayeredPane.guardFlag == 0)
        {
            if(flag)
            {
                setHorizontalAlignment(4);
                if(WLayeredPane.guardFlag == 0)
                    return;
            }
            flag = unscramble("").equals(s);
        }
        if(flag)
            setHorizontalAlignment(2);
    }

    public boolean hasConfig()
    {
        return labelConfig != null;
    }

    public void setLabelConfig(GuiSettings guisettings)
    {
        labelConfig = guisettings;
    }

    public GuiSettings getLabelConfig()
    {
        return labelConfig;
    }

    public String getLabel()
    {
        GuiSettings settings = getLabelConfig();
        if(WLayeredPane.guardFlag == 0)
        {
            if(settings == null)
                return null;
            settings = getLabelConfig();
        }
        return settings.getCaption();
    }

    public Font getFont()
    {
        if(WLayeredPane.guardFlag == 0)
            if(customFont == null)
                return super.getFont();
        return customFont;
    }

    public void setFont(Font font)
    {
        customFont = font;
        super.setFont(font);
    }

    public Color getHighlightColor()
    {
        // When the flag is zero, a checked label uses palette entry 3 and an unchecked one uses
        // entry 2.
        int index = isChecked() ? 1 : 0;
        if(WLayeredPane.guardFlag == 0)
        {
            if(index != 0)
                return GuiStyle.getHighlightPaletteColor(3);
            index = 2;
        }
        return GuiStyle.getHighlightPaletteColor(index);
    }

    public boolean isChecked()
    {
        return highlighted;
    }

    public void setChecked(boolean flag)
    {
        highlighted = flag;
    }

    // Ignores null and leaves the label untouched when the text is unchanged.
    public void setText(String s)
    {
        int guardFlag = WLayeredPane.guardFlag;
        String current = s;
        if(guardFlag == 0)
        {
            if(current == null)
                return;
            current = getText();
        }
        // Returning on equal text skips JLabel.setText, so no property change or repaint follows
        // an unchanged value.
        if(current != null && guardFlag == 0 && getText().equals(s))
            return;
        super.setText(s);
    }

    public void paint(Graphics g)
    {
        Graphics2D graphics2d = (Graphics2D)g;
        // The style's rendering hints are set before any drawing, so both the fill and the text
        // use them.
        graphics2d.setRenderingHints(GuiStyle.getRenderingHints());
        if(WLayeredPane.guardFlag == 0)
        {
            if(isChecked())
            {
                // The fill covers the whole label before super.paint, so the text is drawn on top
                // of the highlight.
                g.setColor(getHighlightColor());
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        }
        super.paint(g);
    }

    public void refresh()
    {
        // Afterwards hasConfig is false, applyConfig returns early, getLabel returns null, and
        // getFont falls back to the JLabel font.
        labelConfig = null;
        customFont = null;
    }

    // Decodes an obfuscated string literal.
    private static String unscramble(String s)
    {
        // Each character is XORed with a key picked by its index modulo 5, using keys different
        // from those in WInternalFrame; for example, index 5 uses the case 0 key 0x58.
        char ac[] = s.toCharArray();
        int j = 0;
        for (; j < ac.length; j++)
        {
            switch(j % 5)
            {
            case 0: // '\0'
                ac[j] = (char)(ac[j] ^ 0x58);
                break;

            case 2: // '\002'
                ac[j] = (char)(ac[j] ^ 0x25);
                break;

            case 1: // '\001'
                ac[j] = (char)(ac[j] ^ 0x79);
                break;

            case 3: // '\003'
                ac[j] = (char)(ac[j] ^ 0x4c);
                break;

            case 4: // '\004'
                ac[j] = (char)(ac[j] ^ 0x3e);
                break;
            }
        }
        return new String(ac);
    }
}
