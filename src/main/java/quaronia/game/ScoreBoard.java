/*
 * Links game entities to the Player credited with their scores, held in a WeakHashMap so an entity
 * that becomes otherwise unreachable drops out. Callers reach the shared instance through load,
 * which reads the global registry and returns null after logging when the lookup fails.
 */
package quaronia.game;

import quaronia.entity.Entity;
import quaronia.util.log.Logger;
import renlavia.service.AbstractService;
import renlavia.service.ServiceException;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Maps game entities to the players holding their scores.
 *
 */
public class ScoreBoard extends AbstractService
{
  public static final String emptyKey = "";
  private Map scores;

  public String getKey()
  {
    return unscramble(emptyKey);
  }
  
  /* Service */
  public ScoreBoard()
  {
    scores = new WeakHashMap();
  }

  public static ScoreBoard load()
  {
    ScoreBoard ret = null;
    GlobalRegistry gr = GlobalRegistry.getInstance();
    try
    {
      ret = (ScoreBoard) gr.get(unscramble(emptyKey));
    }
    catch( StoreException ex )
    {
      Logger.logMessage(unscramble(""));
    }
    return ret;
  }

  /**
   * Stores the player found under oldKey also under newKey.
   *
   * @param oldKey
   * @param newKey
   */
  public void rekey(final Entity oldKey, final Entity newKey)
  {
    // The old mapping stays in place, so both entities then point at the same player; nothing
    // happens when oldKey has no player.
    Player p = (Player) scores.get(oldKey);
    if( !Player.debug && null != p )
    {
      store(p, newKey);
    }
  }

  public void store(final Player p, final Entity key)
  {
    scores.put(key, p);
  }

  public Player scoreOf(final Entity key)
  {
    return (Player) scores.get(key);
  }

  public boolean hasScore(final Entity key)
  {
    return scores.containsKey(key);
  }

  /**
   *
   * @throws ServiceException
   */
  public void dispose() throws ServiceException
  {
    super.dispose();
    // After clearing, scores is set to null, so any later store, scoreOf or hasScore call throws
    // NullPointerException.
    if( !Player.debug && scores != null )
      scores.clear();
    scores = null;
  }
  
  /* Class Unscrambler */  
  private static String unscramble(final String data)
  {
    char[] cs = data.toCharArray();
    int len = cs.length;
    for (int i = 0; i < len; i++)
    {
      cs[i] = (char) (cs[i] ^ ( (i % 5 == 3) ? 0x4f : (i % 5 == 1) ? 0x47 : (i % 5 == 2) ? 0x29 : (i % 5 == 0) ? 0x48 : 0x7c));
    }
    return new String(cs);
  }  
}
