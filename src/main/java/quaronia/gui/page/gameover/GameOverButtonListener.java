/*
 * Listens to the game-over continue button. On mouse release it resets the game on the client
 * singleton and then shows the menu.
 */
package quaronia.gui.page.gameover;

import quaronia.client.GameClient;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class GameOverButtonListener extends MouseAdapter {

    private final GameOverFrame frame;

    public GameOverButtonListener(final GameOverFrame frame) {
        this.frame = frame;
    }

    public void mouseReleased(final MouseEvent me) {
        final GameClient gc = GameClient.getInstance();
        // The game is reset before the menu is shown, so the menu opens on a cleared game.
        gc.resetGame();
        gc.showMenu();
    }

}
