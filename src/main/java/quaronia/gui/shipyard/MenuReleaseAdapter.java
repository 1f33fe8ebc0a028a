/*
 * Maps a mouse release on one of the SMenu's five buttons to a shipyard action: leave, reset, load
 * dialog, save or open menu. Buttons are matched by identity, and a release on any other source
 * does nothing.
 */
package quaronia.gui.shipyard;

import quaronia.client.GameClient;
import quaronia.gui.page.shipyard.ShipyardPage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class MenuReleaseAdapter extends MouseAdapter
{
    private final SMenu menu;

    public MenuReleaseAdapter(SMenu sMenu)
    {
        this.menu = sMenu;
    }

    public void mouseReleased(MouseEvent e)
    {
        GameClient client = GameClient.getInstance();

        // The parent is cast to ShipyardPage before the source is checked, so this cast runs on
        // every release.
        ShipyardPage shipyard = (ShipyardPage)menu.getParent();

        if (SMenu.getFifthButton(menu) == e.getSource())
            client.leaveShipyard();

        else if (SMenu.getFirstButton(menu) == e.getSource())
            shipyard.resetDesign();

        else if (SMenu.getSecondButton(menu) == e.getSource())
            shipyard.showLoadDialog();

        else if (SMenu.getThirdButton(menu) == e.getSource())
            shipyard.save();

        else if (SMenu.getFourthButton(menu) == e.getSource())
            shipyard.openMenu();
    }
}
