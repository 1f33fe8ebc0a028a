package quaronia.server;

public class GameTask implements Runnable {
    private final GameServer server;
    private quaronia.game.Player game;

    public GameTask(GameServer server, quaronia.game.Player game) {
        this.server = server;
        this.game = game;
    }
    
    public void run() {
        GameServer.runGame(server, game);
    }
}
