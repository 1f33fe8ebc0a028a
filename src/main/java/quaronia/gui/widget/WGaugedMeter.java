/*
 * Adds a label strip above the meter image. labelHeight is measured once from the small font at
 * construction and returned as the image offset, which pushes the image down. Each updateDisplay
 * first lets WMeter redraw, then draws a separator line across the back buffer at 1.5 line
 * heights.
 */
package quaronia.gui.widget;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import quaronia.gui.GuiStyle;

// Referenced classes of package quaronia.gui.widget:
//            WMeter

public class WGaugedMeter extends WMeter
{

    private Font font = GuiStyle.getSmallFont();
    private int labelHeight;

    public WGaugedMeter(String image)
    {
        super(image);
        initMetrics();
    }

    private void initMetrics()
    {
        Graphics2D g = (Graphics2D)getBackBuffer().getGraphics();
        g.setFont(font);
        g.setColor(GuiStyle.getDefaultColorAlt());
        FontMetrics m = g.getFontMetrics();
        // Example: font height 12 and border width 4 give 12 * 1.5 + 4 = 22 pixels reserved.
        labelHeight = (int)((float)m.getHeight() * 1.5F + (float)GuiStyle.getBorderWidth());
    }

    protected int getImageOffset()
    {
        return labelHeight;
    }

    public void setMaxValue(int maxValue)
    {
        // An unchanged maximum returns early without calling the superclass.
        if(maxValue == getMaxValue())
            return;
        else
            super.setMaxValue(maxValue);
    }

    public void updateDisplay()
    {
        super.updateDisplay();
        Graphics2D g = (Graphics2D)getBackBuffer().getGraphics();
        g.setFont(font);
        g.setColor(GuiStyle.getDefaultColorAlt());
        FontMetrics m = g.getFontMetrics();
        // The line uses 1.5 line heights without the border width, so it lies one border width
        // above the image offset.
        int y = (int)(1.5F * (float)m.getHeight());
        g.draw(new Line2D.Double(0.0D, y, getWidth(), y));
    }
}
