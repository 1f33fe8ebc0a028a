/*
 * Draws a running line chart into a transparent buffer. Each addSample moves one column right and
 * draws a segment from the previous scaled value to the new one, measured up from the bottom edge.
 * When the column reaches the width, reset clears the buffer and redraws the grid. Samples above
 * maxValue also get a highlight bar in their column. lastValue holds Integer.MIN_VALUE while there
 * is no previous point.
 */
package quaronia.gui.widget;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import quaronia.gui.DisplayManager;
import quaronia.gui.GuiStyle;

public class WGraph extends JComponent
{

    private BufferedImage buffer;
    private int spacing;
    private int column;
    private int scale;
    private int lastValue;
    private int maxValue;

    public WGraph(int trucks, int truckMax, int scale)
    {
        // Integer.MIN_VALUE marks that no sample has been recorded, so the first addSample only
        // stores a starting point.
        lastValue = 0x80000000;
        spacing = trucks;
        maxValue = truckMax;
        this.scale = scale;
        column = 0;
    }

    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        // A new buffer is made on each resize, so samples drawn so far are lost and only the grid
        // remains.
        updateBuffer();
    }

    private void updateBuffer()
    {
        buffer = DisplayManager.getInstance().createTransparentImage(getWidth(), getHeight(), 2);
        drawGrid();
    }

    private void drawGrid()
    {
        Graphics2D g2d = buffer.createGraphics();
        g2d.setColor(new Color(0, 0, 0, 0));
        g2d.clearRect(0, 0, getWidth(), getHeight());
        g2d.setColor(GuiStyle.getAccentColor());
        g2d.drawLine(0, 0, 0, getHeight());
        g2d.drawLine(0, 0, getWidth(), 0);
        // The limit line sits maxValue / scale pixels above the bottom. Example: height 100,
        // maxValue 400, scale 10 gives y = 60.
        int maxHeight = getHeight() - maxValue / scale;
        g2d.drawLine(0, maxHeight, getWidth(), maxHeight);
    }

    public void reset()
    {
        // The buffer is not recreated; drawGrid draws over the existing one.
        column = 0;
        lastValue = 0x80000000;
        drawGrid();
    }

    public void addSample(int value)
    {
        // The wrap happens before the increment, so after a reset the next sample goes to column
        // 1.
        if(column >= getWidth())
            reset();
        column++;
        if(this.lastValue == 0x80000000)
        {
            this.lastValue = value / scale;
            return;
        }
        Graphics2D g2d = buffer.createGraphics();
        int gaugeValue = value;
        // The raw value is compared before scaling, so the limit is in the same units as the
        // samples.
        boolean outOfRange = gaugeValue > maxValue;
        if(outOfRange)
        {
            g2d.setColor(GuiStyle.getHighlightColor());
            g2d.drawRect(column, 0, 1, getHeight());
        }
        // Scaled values are plotted from the bottom. Example: value 250, scale 10 and height 100
        // give endY = 75. lastValue keeps this scaled form for the next segment.
        value /= scale;
        g2d.setColor(GuiStyle.getBackgroundColor());
        int startY = getHeight() - lastValue;
        int endY = getHeight() - value;
        g2d.drawLine(column - 1, startY, column, endY);
        lastValue = value;
    }

    public void paint(Graphics g)
    {
        // Nothing is drawn until setBounds has created the buffer.
        if(buffer != null)
            g.drawImage(buffer, 0, 0, null);
    }
}
