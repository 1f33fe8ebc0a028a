/*
 * A Runnable that holds a server, a player and a schematic and passes all three to
 * GameServer.runSchematic when it runs.
 */
package quaronia.server;

import quaronia.vehicle.Schematic;

public class SchematicTask implements Runnable {
    private final GameServer server;
    private quaronia.game.Player player;
    private Schematic schematic;

    public SchematicTask(GameServer server, quaronia.game.Player player, Schematic schematic) {
        this.server = server;
        this.player = player;
        this.schematic = schematic;
    }
    
    public void run() {
        GameServer.runSchematic(server, player, schematic);
    }
}
