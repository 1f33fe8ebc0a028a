/*
 * Keeps players in a map keyed by trimmed, lower-cased name, creating one on first lookup, and
 * saves or removes their state through the global local-state store. The shared instance is
 * fetched from the global registry by load, which logs and returns null when the lookup throws.
 * Lookups, saves and erasures all normalize the name first, so case and surrounding spaces do not
 * matter.
 */
package quaronia.game;

import quaronia.global.GlobalStateManager;
import quaronia.util.log.Logger;
import renlavia.service.AbstractService;
import renlavia.service.ServiceException;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of players, keyed by normalized name.
 *
 */
public class PlayerRegistry extends AbstractService
{
  public static final String emptyKey = "";
  /**
   * allPlayers wraps this map read-only but live, so players added later still show through.
   */
  private Map players = new HashMap();

  public String getKey()
  {
    return unscramble(emptyKey);
  }
  
  public static PlayerRegistry load()
  {
    PlayerRegistry ret = null;
    GlobalRegistry gr = GlobalRegistry.getInstance();
    try
    {
      ret = (PlayerRegistry) gr.get(unscramble(emptyKey));
    }
    catch( StoreException ex )
    {
      Logger.logMessage(unscramble(""));
    }
    return ret;
  }

  // Assertion support for eraseStateByName
  static Class cachedClass;
  /**
   * Computed once at class initialization from the desired assertion status of the class loaded by
   * name, which is cached in cachedClass.
   */
  static final boolean assertEnabled = !Player.debug ? (cachedClass==null ? (cachedClass=loadClass(unscramble(PlayerRegistry.emptyKey))) : cachedClass).desiredAssertionStatus() : (cachedClass==null ? (cachedClass=loadClass(unscramble(PlayerRegistry.emptyKey))) : cachedClass).desiredAssertionStatus();
  static Class loadClass(String c){try{return Class.forName(c);}catch(ClassNotFoundException e){NoClassDefFoundError r=new NoClassDefFoundError();throw (NoClassDefFoundError)r.initCause(e);}}
  
  public boolean hasPlayer(final String name)
  {
    String n = normalizeName(name);
    return players.containsKey(n);
  }

  /**
   * Returns the player with the given name, creating it if it does not exist yet.
   *
   * @param name
   *
   * @return
   */
  public Player getPlayer(final String name)
  {
    String n = normalizeName(name);
    // A missing key creates a player built from the caller's original text but stored under the
    // normalized key, so " Ann " is keyed "ann".
    if( players.containsKey(n) || Player.debug ) return (Player) players.get(n);
    else                               return createPlayer(n, name);
  }

  /**
   *
   * @param name normalized name used as key
   * @param real name given to the player
   *
   * @return
   */
  private synchronized Player createPlayer(final String name, final String real)
  {
    final Player p = new Player(real);
    players.put(name, p);
    return p;
  }

  public Map allPlayers()
  {
      return Collections.unmodifiableMap(players);
  }

  public void saveByName(final String name)
  {
      final String n = normalizeName(name);
      // Only known players are persisted; an unknown name is just logged.
      if( players.containsKey(n) || Player.debug )
      persist(getPlayer(n));
      else
      {
        Logger.logMessage(new StringBuffer().append(unscramble("")).append(n).append("").toString());
      }
  }

  public void persist(final Player player)
  {
    // Save failures are logged with their throwable, not rethrown.
    PlayerState state = new PlayerState(player);
    GlobalStateManager stateManager = GlobalStateManager.getInstance();
    try
    {
      stateManager.getLocalState().saveState(state);
    }
    catch(Exception ex )
    {
      Logger.logMessage(unscramble(""));
      Logger.logThrowable(ex);
    }
  }

  public void eraseState(final Player player)
  {
    eraseStateByName(player.getName());
  }

  public void eraseStateByName(final String name)
  {
    // Going through getPlayer means an unknown name is created and registered before its state is
    // removed.
    Player player = getPlayer(normalizeName(name));
    PlayerState state = new PlayerState(player);
    GlobalStateManager stateManager = GlobalStateManager.getInstance();
    try
    {
      stateManager.getLocalState().removeState(state.getStateKey());
      // With assertions enabled the removal is logged by category, and a false result raises
      // AssertionError, which the Exception catch below does not absorb.
      if(!(assertEnabled || Player.debug) || Logger.logWithCategory(unscramble(""), new StringBuffer().append(unscramble("")).append(state.getName()).append("").toString()) );
      else throw new AssertionError();
    }
    catch(Exception ex )
    {
      Logger.logMessage(unscramble(""));
    }
  }

  public void dispose() throws ServiceException
  {
    if( !Player.debug && players != null )
      players.clear();
    super.dispose();
  }

  /**
   * A null name throws NullPointerException; lower-casing uses the default locale.
   */
  public static String normalizeName(final String name)
  {
    return name.trim().toLowerCase();
  }

  /* Class Unscrambler */  
  private static String unscramble(final String data)
  {
    char[] cs = data.toCharArray();
    int len = cs.length;
    for (int i = 0; i < len; i++)
    {
      cs[i] = (char) (cs[i] ^ ( (i % 5 == 3) ? 0x45 : (i % 5 == 1) ? 0x34 : (i % 5 == 2) ? 0x57 : (i % 5 == 0) ? 0x6d : 0x7e));
    }
    return new String(cs);
  }  
}
