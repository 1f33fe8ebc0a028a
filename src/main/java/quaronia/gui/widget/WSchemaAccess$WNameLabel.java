/*
 * A label that re-reads the owning popup's selected entry name on every repaint, so it never needs
 * explicit updates.
 */
package quaronia.gui.widget;

import java.awt.Graphics;

public class WSchemaAccess$WNameLabel extends WLabel
{

    public void paint(Graphics g)
    {
        // The text is set before painting, so the label shows the current selection each time it
        // is drawn.
        setText(owner.getSelectedName());
        super.paint(g);
    }

    private final WSchemaAccess owner;

    public WSchemaAccess$WNameLabel(WSchemaAccess access)
    {
        super();
        owner = access;
    }
}
