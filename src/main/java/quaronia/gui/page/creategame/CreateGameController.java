/*
 * Controller for the create-game page that hands each game-info display request to the
 * CreateGameFrame it was built with.
 */
package quaronia.gui.page.creategame;

import quaronia.config.ConfigElement;
import quaronia.gui.GuiPlaceholder;

public class CreateGameController extends GuiPlaceholder {

    private CreateGameFrame frame;

    public CreateGameController(final CreateGameFrame frame) {
        this.frame = frame;
    }

    public void showGameInfo(final ConfigElement ge) {
        frame.showGameInfo(ge);
    }

}
