package quaronia.tool.vehicle.module;

import java.awt.Dimension;

import javax.swing.JLayeredPane;

/**
 * The layered pane with the module image below and the fixture icons above.
 *
 */
public class ConnectorPlacer$SpecialJLayeredPane extends JLayeredPane
{
    public void setLayerSize(int width, int height)
    {
        setPreferredSize(new Dimension(width, height));
        setSize(width, height);
    }
}
