/*
 * Keeps a two-way map between players and their ghost entities, and ties ghosts to vehicles
 * through the vehicle service. createEntity replaces any existing ghost for the player, records
 * the new one in both maps and stores it on the score board. spawnEntity does the same, then adds
 * the ghost to the spawner and logs it. Lookups from a vehicle go from vehicle to player through
 * the service, then from player to ghost here. The shared instance comes from the global registry
 * by key, and dispose empties both maps before the base service disposes.
 */
package quaronia.entity;

import quaronia.environment.Spawner;
import quaronia.game.Player;
import quaronia.game.ScoreBoard;
import quaronia.util.log.Logger;
import quaronia.vehicle.VehicleService;
import renlavia.service.AbstractService;
import renlavia.service.ServiceException;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

import java.util.HashMap;
import java.util.Map;

public abstract class GhostRegistry extends AbstractService
{
    /**
     * Maps player to ghost, while keysByEntity holds the reverse mapping; every add and every
     * removal updates both maps so they stay mirrored.
     */
    private Map entitiesByKey;
    private Map keysByEntity;
    
    /**
     * When the registry lookup throws StoreException, this logs and returns null, so callers must
     * handle a null instance.
     */
    public static GhostRegistry getInstance()
    {
        final GlobalRegistry registry = GlobalRegistry.getInstance();
        GhostRegistry instance;
        try
        {
            instance = (GhostRegistry)registry.get(decodeText(""));
        }
        catch (StoreException exception)
        {
            Logger.logMessage(decodeText(""));
            instance = null;
        }
        
        return instance;
    }
    
    public static final String EMPTY_TEXT = "";
    
    public final String getKey()
    {
        return decodeText("");
    }
    
    public GhostRegistry()
    {
        this.entitiesByKey = new HashMap();
        this.keysByEntity = new HashMap();
    }
    
    public GhostEntity spawnEntity(Player player)
    {
        // createEntity has already removed and destroyed any previous ghost for this player.
        final GhostEntity ghost = createEntity(player);
        Spawner.getInstance().addEntity(ghost);
        Logger.logMessage(decodeText("") + player.getName() + "");
        return ghost;
    }
    
    public boolean hasEntity(Player player)
    {
        return this.entitiesByKey.containsKey(player);
    }
    
    public GhostEntity getEntity(Player player)
    {
        return (GhostEntity)this.entitiesByKey.get(player);
    }
    
    public GhostEntity createEntity(Player player)
    {
        // The player's old ghost is destroyed first, so each player maps to at most one ghost and
        // the reverse map keeps no stale entry.
        removeEntity(player);
        final GhostEntity ghost = new GhostEntity();
        this.entitiesByKey.put(player, ghost);
        this.keysByEntity.put(ghost, player);
        ScoreBoard.load().store(player, ghost);
        return ghost;
    }
    
    public void removeEntity(Player player)
    {
        // In debug mode, removal also runs for unknown players: remove yields null, removing a
        // null key from the reverse HashMap changes nothing, and destroy is skipped.
        if (Entity.debugMode)
        {
            final GhostEntity ghost = (GhostEntity)entitiesByKey.remove(player);
            keysByEntity.remove(ghost);
            if (ghost != null) ghost.destroy();
            return;
        }
        
        // Outside debug mode, the containsKey check ensures that remove returns the ghost stored
        // by createEntity.
        if (this.entitiesByKey.containsKey(player) || Entity.debugMode)
        {
            final GhostEntity ghost = (GhostEntity)this.entitiesByKey.remove(player);
            this.keysByEntity.remove(ghost);
            ghost.destroy();
        }
    }
    
    public boolean isTracked(GhostEntity ghost)
    {
        return this.keysByEntity.containsKey(ghost);
    }
    
    public Player getPlayer(GhostEntity ghost)
    {
        return (Player)this.keysByEntity.get(ghost);
    }
    
    /**
     * A ghost counts as active when it is tracked and, outside debug mode, when the vehicle
     * service also has a vehicle for its player.
     */
    public boolean isActive(GhostEntity ghost)
    {
        return Entity.debugMode
            ? isTracked(ghost)
            : isTracked(ghost) && VehicleService.getInstance().hasVehicleFor(getPlayer(ghost));
    }
    
    public boolean isLinked(GhostEntity ghost, Vehicle vehicle)
    {
        return vehicle == getVehicle(ghost);
    }
    
    public boolean isVehicleBound(Vehicle vehicle)
    {
        return getEntityFor(vehicle) != null;
    }
    
    public GhostEntity getEntityFor(Vehicle vehicle)
    {
        // Returns null when the service knows no player for the vehicle or when that player has no
        // ghost.
        final Player player = VehicleService.getInstance().getPlayerFor(vehicle);
        return player != null ? getEntity(player) : null;
    }
    
    public Vehicle getVehicle(GhostEntity ghost)
    {
        final VehicleService service = VehicleService.getInstance();
        final Player key = getPlayer(ghost);
        
        // An untracked ghost has no player key, so it gets null instead of a service lookup.
        return key == null ?  null : service.getVehicleFor(key);
    }
    
    public void bindVehicle(GhostEntity ghost, Vehicle vehicle)
    {
        // Outside debug mode, untracked ghosts are ignored.
        if (Entity.debugMode || isTracked(ghost))
        {
            final Player player = getPlayer(ghost);
            VehicleService.getInstance().unbindPlayer(player, vehicle);
        }
    }
    
    public void dispose()
    throws ServiceException
    {
        this.entitiesByKey.clear();
        this.keysByEntity.clear();
        super.dispose();
    }
    
    /**
     * Each character is XOR-ed with the keys 85, 41, 33, 96 and 29, cycled by index modulo 5; for
     * example, index 4 uses 29.
     */
    private static String decodeText(String encodedText)
    {
        final char[] buffer = encodedText.toCharArray();
        final int length = buffer.length;
        int i = 0;

        while (i < length)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 29;
                    break;
            }
            buffer[i] ^= (char) key;
            i++;
        }
        
        return new String(buffer);
    }
}
