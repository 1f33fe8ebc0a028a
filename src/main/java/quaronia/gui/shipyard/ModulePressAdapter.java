/*
 * Reports a press on one of a module's fixture icons to the design panel, passing the module this
 * adapter was built for along with the pressed icon, then schedules a refresh.
 */
package quaronia.gui.shipyard;

import quaronia.gui.GuiManager;
import quaronia.vehicle.module.FixtureIcon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ModulePressAdapter extends MouseAdapter
{
    private ModuleDesignComponent module;
    private final DesignPanel designPanel;

    public ModulePressAdapter(DesignPanel panel, ModuleDesignComponent module)
    {
        this.designPanel = panel;
        this.module = module;
    }

    public void mousePressed(MouseEvent e)
    {
        designPanel.onFixturePressed(module, (FixtureIcon)e.getSource());
        GuiManager.scheduleRefresh();
    }
}
