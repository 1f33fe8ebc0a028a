package quaronia.client;

import quaronia.server.config.ServerSettings;

/**
 * A task that passes a server entry to the {@link GameClient}.
 */
public class ClientEntryLoader implements Runnable {
    private ServerSettings entry;
    private final GameClient client;

    public ClientEntryLoader(GameClient client, ServerSettings entry) {
        this.client = client;
        this.entry = entry;
    }

    public void run() {
        client.addServer(entry);
    }
}
