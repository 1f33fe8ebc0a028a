/*
 * Holds a name, a value and a type, and passes all three to GameClient.addTriple on whichever
 * thread calls run.
 */
package quaronia.client;

/**
 * This runnable passes a triple to the client.
 */
public class ClientTripleHandler implements Runnable {
    private String name;
    private String value;
    private String type;
    private final GameClient client;

    public ClientTripleHandler(GameClient client, String name, String value, String type) {
        this.client = client;
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public void run() {
        client.addTriple(name, value, type);
    }
}
