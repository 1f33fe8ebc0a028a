/*
 * Forwards a press on a fixture icon to the design panel as a request to connect this adapter's
 * stored icon with the pressed one, then schedules a refresh.
 */
package quaronia.gui.shipyard;

import quaronia.gui.GuiManager;
import quaronia.vehicle.module.FixtureIcon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class FixtureIconPressAdapter extends MouseAdapter
{
    private FixtureIcon icon;
    private final DesignPanel designPanel;

    public FixtureIconPressAdapter(DesignPanel panel, FixtureIcon icon)
    {
        this.designPanel = panel;
        this.icon = icon;
    }

    public void mousePressed(MouseEvent e)
    {
        designPanel.connectFixtures(this.icon, (FixtureIcon) e.getSource());
        GuiManager.scheduleRefresh();
    }
}
