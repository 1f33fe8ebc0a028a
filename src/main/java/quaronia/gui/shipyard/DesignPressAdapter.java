/*
 * Routes a press on a module component through the design panel according to the panel's current
 * mode. Each press first records the source as the panel's picked component and raises it. Wire
 * mode then flips the module's membership in the page's wire set; place, rotate and delete modes
 * call onComponentPressed, releaseComponent or deleteComponent; any other mode passes the press
 * point to the canvas's dragOver. setEnabled turns the whole handler on or off.
 */
package quaronia.gui.shipyard;

import quaronia.gui.GuiManager;
import quaronia.gui.page.shipyard.ShipyardPage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DesignPressAdapter extends MouseAdapter
{
    private boolean enabled = true;
    private final DesignPanel designPanel;

    /**
     * Reachable only through the constructor taking an AccessToken, which delegates here.
     */
    private DesignPressAdapter(DesignPanel panel)
	{
        designPanel = panel;
	}

	public void mousePressed(MouseEvent e)
	{
	  // While disabled, a press changes neither the picked component nor its stacking.
	  if (!enabled)
	    return;

        // The picked component is set before any mode check so moveToFront and every branch act on
        // the pressed module; the event source must be a ModuleDesignComponent.
        DesignPanel.setPickedComponent(designPanel, (ModuleDesignComponent)e.getSource());
        designPanel.moveToFront(DesignPanel.getPickedComponent(designPanel));

        // Wire mode toggles the picked module's membership in the page's wire set.
        if (designPanel.getMode() == DesignPanel.MODE_WIRE)
        {
            ShipyardPage sp = (ShipyardPage)designPanel.getParent();

            boolean select = DesignPanel.getPickedComponent(designPanel).isSelected();
            select = !select;

            // With no wire set the press ends here, after picking and raising the module, leaving
            // its selection and wire membership unchanged.
            if (sp.getWireSet() == null)
                return;

            if (select)
            {
                DesignPanel.getPickedComponent(designPanel).getModule().attach(sp.getWireSet());
            } else
            {
                DesignPanel.getPickedComponent(designPanel).getModule().detach(sp.getWireSet());
            }

            // The selection flag is set after the attach or detach so the drawn state matches the
            // module's membership.
            DesignPanel.getPickedComponent(designPanel).setSelected(select);
            DesignPanel.getCanvas(designPanel).refresh();
            GuiManager.scheduleRefresh();
        } else if (designPanel.getMode() == DesignPanel.MODE_PLACE)
        {
            designPanel.onComponentPressed(DesignPanel.getPickedComponent(designPanel));
        } else if (designPanel.getMode() == DesignPanel.MODE_ROTATE)
        {
            designPanel.releaseComponent(DesignPanel.getPickedComponent(designPanel));
        } else if (designPanel.getMode() == DesignPanel.MODE_DELETE)
        {
            designPanel.deleteComponent(DesignPanel.getPickedComponent(designPanel));
        } else
        {
            DesignPanel.getCanvas(designPanel).dragOver((ModuleDesignComponent) e.getSource(), e.getPoint());
        }
	}

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * The token is not read; it only selects this overload.
     */
    DesignPressAdapter(DesignPanel panel, quaronia.gui.shipyard.AccessToken token)
    {
        this(panel);
    }
}
