package quaronia.client;

import quaronia.server.config.ServerSettings2;

/**
 * A task that passes a level to the {@link GameClient}.
 */
public class ClientLevelLoader implements Runnable {
    private ServerSettings2 level;
    private final GameClient client;

    public ClientLevelLoader(GameClient client, ServerSettings2 level) {
        this.client = client;
        this.level = level;
    }

    public void run() {
        client.addLevel(level);
    }
}
