package quaronia.server;

import quaronia.vehicle.Schematic;

public class SchematicTask implements Runnable {
    private final GameServer server;
    private quaronia.game.Player game;
    private Schematic schematic;

    public SchematicTask(GameServer server, quaronia.game.Player game, Schematic schematic) {
        this.server = server;
        this.game = game;
        this.schematic = schematic;
    }
    
    public void run() {
        GameServer.runSchematic(server, game, schematic);
    }
}
