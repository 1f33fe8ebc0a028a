/*
 * Passes configuration and settings updates from the GUI callback base class to the station page,
 * which shows them as servers and players.
 */
package quaronia.gui.page.station;

import quaronia.gui.GuiPlaceholder;
import quaronia.server.config.EntryListRoot;
import quaronia.server.config.ItemListRoot;

public class StationPageListener extends GuiPlaceholder {
    private StationPage page;
    /**
     * Shared flag that StationButtonListener reads on each release.
     */
    public static boolean bypassEvents = false;

    public StationPageListener(StationPage page) {
        this.page = page;
    }

    @Override
    public void forwardConfig(EntryListRoot entries) {
        this.page.showServers(entries);
    }

    @Override
    public void forwardSettings(ItemListRoot settings) {
        this.page.showPlayers(settings);
    }
}
