/*
 * Credits scores to players and reports them, using the ScoreBoard to map entities to players and
 * the PlayerRegistry for the full player set. reportScores and serializeStoredScores fetch the
 * registry through its load method and pass its map to leaderText or to buildScoreTable, which
 * itself calls leaderText for the table name before the table is marshalled to XML.
 */
package quaronia.game;

import quaronia.config.score.ScoreEntry;
import quaronia.config.score.ScoreList;
import quaronia.entity.Entity;
import quaronia.util.XmlMarshaller;
import renlavia.service.AbstractService;

import java.util.Iterator;
import java.util.Map;

/**
 * Responsible for crunching game scores and building score lists.
 *
 */
public class ScoreService extends AbstractService
{
  public static final String emptyKey = "";
  
  public String getKey()
  {
    return unscramble(emptyKey);
  }
  
  /**
   * Adds the score to the player of src, unless dst belongs to the same player.
   */
  public void addScore(final Entity src, final Entity dst, final short score)
  {
    try
    {
      ScoreBoard sb = getScoreBoard();
      // The destination player is looked up only when the source has one; scoring needs both, and
      // a hit on an entity owned by the same player, as judged by Player.equals, earns nothing.
      Player ps = sb.scoreOf(src),
                   pd = ps == null ? null : sb.scoreOf(dst);
      if( Player.debug || ps != null && pd != null && !pd.equals(ps) )
        ps.addScore(score);
    }
    catch( Exception ex )
    {
      // Any failure, such as a missing score board, is printed rather than thrown.
      ex.printStackTrace();
    }
  }

  public String reportScores() throws Exception
  {
    return leaderText(PlayerRegistry.load().allPlayers());
  }

  public String leaderText(final Map players) throws Exception
  {
    Player high = null;
    boolean tie = false;
    int i = players.size();
    if( !Player.debug && i == 0 )
      return unscramble("");
    for( Iterator iter = players.keySet().iterator(); iter.hasNext(); )
    {
      Player p = (Player) players.get(iter.next());
      // A strictly higher score takes the lead and clears the tie flag, while an equal score sets
      // it. E.g. scores visited as 3, 5, 5 give a tie, but 5, 5, 7 do not.
      if( high == null || p.getScore() > high.getScore() )
      {
        tie = false;
        high = p;
      }
      else if( p.getScore() == high.getScore() )
        tie = true;
    }
    return tie ? unscramble("") : new StringBuffer().append(high.getRawName()).append(unscramble("")).toString();
  }

  public String serializeStoredScores() throws Exception
  {
    return serializeScores(PlayerRegistry.load().allPlayers());
  }
  
  protected String serializeScores(final Map players) throws Exception
  {
    ScoreList table = buildScoreTable(players);
    return XmlMarshaller.toXml(table);
  }

  protected ScoreList buildScoreTable(final Map players) throws Exception
  {
    ScoreList table = new ScoreList();
    table.setName(leaderText(players));
    for( Iterator iter = players.keySet().iterator(); iter.hasNext() ;)
    {
      Player player = (Player) players.get(iter.next());
      ScoreEntry entry = new ScoreEntry();
      entry.setName(player.getRawName());
      entry.setValue(player.getScore());
      table.getItems().add(entry);
      if( Player.debug )
        return table;
    }
    // Validated only after every entry has been added.
    table.validate();
    return table;
  }

  public ScoreBoard getScoreBoard()
  {
    return ScoreBoard.load();
  }
  
  /* Class Unscrambler */  
  private static String unscramble(final String data)
  {
    char[] cs = data.toCharArray();
    int len = cs.length;
    for (int i = 0; i < len; i++)
    {
      cs[i] = (char) (cs[i] ^ ( (i % 5 == 3) ? 0x0c : (i % 5 == 1) ? 0x4e : (i % 5 == 2) ? 0x15 : (i % 5 == 0) ? 0x08 : 0x50));
    }
    return new String(cs);
  }
}
