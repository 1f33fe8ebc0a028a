/*
 * A tab header: a style-1 assembled button whose outline is cut diagonally at the top right
 * corner.
 */
package quaronia.gui.widget;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

import quaronia.gui.GuiStyle;

public class WTab
    extends WAssembledButton
{
    public WTab(String title)
    {
        super(title);
        setStyle(1);
    }

    /**
     * The outline runs up the left side, across the top, diagonally down by one border width, then
     * down the right side, leaving the bottom open. With width 75 and a border of 2, the cut goes
     * from (72, 0) to (74, 2).
     */
    protected Shape createTopRightCut()
    {
        GeneralPath path = new GeneralPath();
        float westWidth = getWidth() - 1;
        float southHeight = getHeight() - 1;
        float notchWidth = westWidth - GuiStyle.getBorderWidth();
        float notchHeight = GuiStyle.getBorderWidth();
        path.moveTo(0.0F, southHeight);
        path.lineTo(0.0F, 0.0F);
        path.lineTo(notchWidth, 0.0F);
        path.lineTo(westWidth, notchHeight);
        path.lineTo(westWidth, southHeight);
        return path;
    }
}
