/*
 * Tracks which player drives which vehicle and spawns new vehicles. The service is fetched from
 * the GlobalRegistry. spawnVehicle builds a vehicle from a Schematic, attaches a remote-control
 * plugin, stores it on the ScoreBoard, places it at a random spawn point, hands it to the player's
 * ghost entity and binds it. Two maps hold each binding in both directions. bindPlayer and
 * unbindPlayer update them together, so a player has at most one vehicle.
 */
package quaronia.vehicle;

import quaronia.entity.GhostRegistry;
import quaronia.entity.Vehicle;
import quaronia.environment.Spawner;
import quaronia.game.Player;
import quaronia.game.ScoreBoard;
import quaronia.plugin.standard.DefaultRemoteControlPlugin;
import quaronia.util.log.Logger;
import renlavia.service.AbstractService;
import renlavia.service.ServiceException;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

import java.util.HashMap;
import java.util.Map;

public class VehicleService extends AbstractService
{

    public static final String EMPTY = ("");
    /**
     * Mirrors playerByVehicle: each binding puts one entry in each map.
     */
    private Map vehicleByPlayer;
    private Map playerByVehicle;

    public static VehicleService getInstance()
    {
        GlobalRegistry registry = GlobalRegistry.getInstance();
        VehicleService service = null;
        try
        {
            service = (VehicleService)registry.get(decode(""));
        }
        catch(StoreException storeException)
        {
            // A StoreException is logged and turned into a null return, so callers must check for
            // null.
            Logger.logMessage(decode(""));
            return null;
        }
        return service;
    }

    public final String getKey()
    {
        return decode("");
    }

    public void spawnVehicle(Player player, Schematic schematic)
        throws Exception
    {
        Vehicle vehicle = createVehicle(player, schematic);
        Spawner spawn = Spawner.getInstance();
        spawn.spawnRandomly(vehicle);
        GhostRegistry registry = GhostRegistry.getInstance();
        registry.getEntity(player).setVehicle(vehicle);
        bindPlayer(player, vehicle);
    }

    public void bindPlayer(Player player, Vehicle vehicle)
    {
        // Dropping the old binding first keeps the maps in step: if P was bound to V1,
        // bindPlayer(P, V2) removes both entries for V1 before adding the pair for V2.
        removePlayer(player);
        playerByVehicle.put(vehicle, player);
        vehicleByPlayer.put(player, vehicle);
    }

    public boolean hasVehicleFor(Player player)
    {
        return vehicleByPlayer.containsKey(player);
    }

    public Vehicle getVehicleFor(Player player)
    {
        return (Vehicle)vehicleByPlayer.get(player);
    }

    public boolean isRegistered(Vehicle vehicle)
    {
        return playerByVehicle.containsKey(vehicle);
    }

    public Player getPlayerFor(Vehicle vehicle)
    {
        return (Player)playerByVehicle.get(vehicle);
    }

    private Vehicle createVehicle(Player player, Schematic schematic)
        throws Exception
    {
        // Any earlier vehicle is unbound before the new one is built.
        removePlayer(player);
        VehicleBuilder vb = new VehicleBuilder();
        Vehicle vehicle = vb.build(schematic);
        vehicle.getComputer().attachPlugin(new DefaultRemoteControlPlugin());
        ScoreBoard sc = ScoreBoard.load();
        sc.store(player, vehicle);
        return vehicle;
    }

    public void removePlayer(Player player)
    {
        if(!vehicleByPlayer.containsKey(player))
            return;
        Vehicle vehicle = getVehicleFor(player);
        unbindPlayer(player, vehicle);
    }

    public void unbindPlayer(Player player, Vehicle vehicle)
    {
        if(!vehicleByPlayer.containsKey(player))
            return;
        Vehicle storedVehicle = getVehicleFor(player);
        // The vehicles are compared by identity; if the player is bound to a different vehicle,
        // both maps stay unchanged.
        if(storedVehicle != vehicle)
        {
            return;
        } else
        {
            playerByVehicle.remove(vehicle);
            vehicleByPlayer.remove(player);
            return;
        }
    }

    public void dispose()
        throws ServiceException
    {
        if(vehicleByPlayer != null)
            vehicleByPlayer.clear();
        vehicleByPlayer = null;
        // The player map is released before the base class disposes the service.
        super.dispose();
    }

    // XORs each character with a repeating five-value key
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 7;
                break;
            case 1:
                key = 86;
                break;
            case 2:
                key = 86;
                break;
            case 3:
                key = 105;
                break;
            default:
                key = 88;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

    public VehicleService()
    {
        // Both maps start empty for every new service.
        vehicleByPlayer = new HashMap();
        playerByVehicle = new HashMap();
    }
}
