/*
 * Holds the per-client state of one connected player: the message Connection, the Player and a
 * private LocalStateManager created at construction. The ghost entity and vehicle are looked up in
 * the GhostRegistry and VehicleService singletons on every call rather than cached. release()
 * tears this down by closing the connection and removing the player from both services.
 */
package quaronia.server.connection;

import quaronia.entity.GhostEntity;
import quaronia.entity.GhostRegistry;
import quaronia.entity.ShortDataSink;
import quaronia.entity.Vehicle;
import quaronia.game.Player;
import quaronia.misc.TextConstantsExtra;
import quaronia.util.log.Logger;
import quaronia.util.statecom.LocalStateManager;
import quaronia.util.statecom.StateKey;
import quaronia.vehicle.VehicleService;

import obrolia.message.Connection;

public class ClientConnection
implements
ShortDataSink,
TextConstantsExtra {
  // Declared before the constants below, whose initialization decodes with it.
  private static final int[] KEY = {0x00002A, 0x000004, 0x00003D, 0x00000E, 0x00002A};

  public static final String NAME = "";
  public static final String LABEL = "";
  public static final StateKey CODE_KEY = new StateKey(xorDecode(""));

  private Player player;
  private Connection conn;
  private LocalStateManager state;

  /**
   * Static flag shared by every connection and read by the forwarder and the registry; while it is
   * set, release() leaves the connection open.
   */
  public static boolean disabled;

  // -- Implementation of Methods ---------------------------------------------

  protected ClientConnection(Connection conn, Player player) {
    this.conn   = conn;
    this.player = player;
    this.state = new LocalStateManager();
  }

  public Player getPlayer() {
    return player;
  }

  public Connection getSession() {
    return conn;
  }

  protected LocalStateManager getState() {
    return state;
  }

  public GhostEntity getGhostEntity() {
    return GhostRegistry.getInstance().getEntity(player);
  }

  public boolean hasVehicle() {
    return VehicleService.getInstance().hasVehicleFor(player);
  }

  public Vehicle getVehicle() {
    return VehicleService.getInstance().getVehicleFor(player);
  }

  /**
   * Removing stateTemplate first keeps a sub value left by an earlier setCodePair call from
   * lingering next to the new single code.
   */
  public void setCode(short code) {
    getState().remove(stateTemplate);
    getState().setShort(CODE_KEY, code);
  }

  public void setCodePair(short main, short sub) {
    getState().setShort(stateTemplate, sub);
    getState().setShort(CODE_KEY, main);
  }

  public void release() {
    if (!disabled) {
      if (conn != null) {
        conn.close();
      }
      conn = null;
    }
    // Each removal has its own try block, so a failure in the vehicle service still lets the ghost
    // entity be removed; clearing player afterwards makes a second release skip both removals.
    if (player != null) {
      try {
        VehicleService.getInstance().removePlayer(player);
      }
      catch (Throwable th) {
        Logger.logMessage(xorDecode(""));
      }
      try {
        GhostRegistry.getInstance().removeEntity(player);
      }
      catch (Throwable th) {
        Logger.logMessage(xorDecode(""));
      }
      player = null;
    }
  }

  private static String xorDecode(String base) {
    final char[] chars = base.toCharArray();
    final int len = chars.length;
    int i = 0;
    while (i < len) {
      // The key repeats every five characters, so index 7 uses KEY[2]; applying the same XOR twice
      // restores the input.
      chars[i] = (char) (chars[i] ^ KEY[i % 5]);
      i++;
    }
    return new String(chars);
  }
}
