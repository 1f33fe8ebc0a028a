/*
 * A press on a fixture icon raises that icon above the others in the layered pane and loads its
 * fixture into the properties panel.
 */
package quaronia.tool.vehicle.module;

import quaronia.vehicle.module.FixtureIcon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Selects a clicked fixture icon: brings it to the front and shows its
 * properties.
 *
 */
public class FixtureClickListener extends MouseAdapter
{
    private ConnectorPlacer$SpecialJLayeredPane layeredPane;
    private ConnectorPlacer$PropertiesPanel propertiesPanel;

    public FixtureClickListener(ConnectorPlacer$SpecialJLayeredPane layeredPane, ConnectorPlacer$PropertiesPanel propertiesPanel)
    {
        this.layeredPane = layeredPane;
        this.propertiesPanel = propertiesPanel;
    }
    public void mousePressed(MouseEvent ev)
    {
        // The cast holds only when this listener is registered on FixtureIcon components; anywhere
        // else it throws ClassCastException.
        FixtureIcon icon = (FixtureIcon) ev.getComponent();
        layeredPane.moveToFront(icon);
        propertiesPanel.showFixture(icon.getFixture(), icon);
    }
}
