/*
 * Builds an opaque black layered pane whose layout and title come from a ConfigSection set through
 * setFrameConfig. On each doLayout the section's detail entry is handed to WidgetFactory, and the
 * widget it returns lays out this frame. setFrameConfig must run before doLayout or getLabel, and
 * refresh clears the section again.
 */
package quaronia.gui.widget;

import java.awt.Color;

import quaronia.gui.WidgetFactory;
import quaronia.gui.config.ConfigEntry2;
import quaronia.gui.config.ConfigSection;

public class WInternalFrame extends WLayeredPane
    implements ConfigurableWidget
{

    private ConfigSection frameConfig;

    public WInternalFrame()
    {
        setOpaque(true);
        setBackgroundColor(Color.black);
    }

    public void applyConfig()
    {
    }

    public void clear()
    {
    }

    public void setFrameConfig(ConfigSection configsection)
    {
        frameConfig = configsection;
    }

    public ConfigSection getFrameConfig()
    {
        return frameConfig;
    }

    public void doLayout()
    {
        // The detail is read outside the try block, so a missing section throws a
        // NullPointerException to the caller rather than being logged.
        ConfigEntry2 configentry2 = getFrameConfig().getDetail();
        try
        {
            // A fresh widget is built from the entry on every layout pass; any exception from
            // building or laying out is printed to stderr with its stack trace and not rethrown.
            WidgetFactory.createWidget(configentry2).layout(this);
        }
        catch(Exception exception)
        {
            System.err.println(unscramble(""));
            exception.printStackTrace();
        }
    }

    public String getLabel()
    {
        return getFrameConfig().getTitle();
    }

    public void refresh()
    {
        // Dropping the section after the parent refresh makes later doLayout or getLabel calls
        // fail until a new section is set.
        super.refresh();
        frameConfig = null;
    }

    // Decodes an obfuscated string literal.
    private static String unscramble(String s)
    {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so the
        // result has the same length as the input; for example, index 7 uses the case 2 key.
        char ac[] = s.toCharArray();
        int i = 0;
        for (; i < ac.length; i++)
        {
            switch(i % 5)
            {
            case 0: // '\0'
                ac[i] = (char)(ac[i] ^ 0x40);
                break;

            case 2: // '\002'
                ac[i] = (char)(ac[i] ^ 0x72);
                break;

            case 1: // '\001'
                ac[i] = (char)(ac[i] ^ 0x1c);
                break;

            case 3: // '\003'
                ac[i] = (char)(ac[i] ^ 0x67);
                break;

            case 4: // '\004'
                ac[i] = (char)(ac[i] ^ 0x6d);
                break;
            }
        }
        return new String(ac);
    }
}
