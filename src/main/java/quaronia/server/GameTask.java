/*
 * A Runnable that holds a server and a player and calls GameServer.runGame with them when it runs.
 */
package quaronia.server;

public class GameTask implements Runnable {
    private final GameServer server;
    private quaronia.game.Player player;

    public GameTask(GameServer server, quaronia.game.Player player) {
        this.server = server;
        this.player = player;
    }
    
    public void run() {
        GameServer.runGame(server, player);
    }
}
