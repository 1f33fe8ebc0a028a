package quaronia.tool.vehicle.module;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * The canvas holding the scaled module image and its fixtures; it keeps
 * the size of the scaled image.
 *
 */
public class ConnectorPlacer$SpecialJPanel extends JPanel
{
    public void setCanvasSize(int width, int height)
    {
        setPreferredSize(new Dimension(width, height));
        revalidate();
    }
}
