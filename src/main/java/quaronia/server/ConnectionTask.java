/*
 * A Runnable that holds a server and a client connection and passes both to
 * GameServer.handleConnection on whatever thread runs it.
 */
package quaronia.server;

import quaronia.server.connection.ClientConnection;

public class ConnectionTask implements Runnable {
    private final GameServer server;
    private ClientConnection connection;

    public ConnectionTask(GameServer server, ClientConnection connection) {
        this.server = server;
        this.connection = connection;
    }
    
    public void run() {
        GameServer.handleConnection(server, connection);
    }
}
