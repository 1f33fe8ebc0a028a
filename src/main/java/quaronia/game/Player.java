package quaronia.game;

import quaronia.member.MemberIdentity;

/**
 * Player - Used to store scores and other information about player.
 */

public class Player extends MemberIdentity
{
  private short score = 0;
  private ScoreListener listener;
  
  public static boolean debug = false;

  /***************************************************************************************************
   * Instances are created through PlayerRegistry.
   ***************************************************************************************************/
  protected Player(final String name)
  {
    super(name);
  }

  /***************************************************************************************************
   * Set the score listener to be notified on score changes.
   * @param listen
   ***************************************************************************************************/
  public void setListener(final ScoreListener listen)
  {
    this.listener = listen;
  }
  
  /***************************************************************************************************
   * Retrieves the player score.
   * @return
   ***************************************************************************************************/
  public short getScore()
  {
    return score;
  }

  /***************************************************************************************************
   * Adds to the score and notifies the listener, if any.
   * @param add
   ***************************************************************************************************/
  protected void addScore(final short add)
  {
    score += add;
    if( debug || listener != null )
      listener.fireScoreChange(this);
  }

  /***************************************************************************************************
   * equals
   * @param obj
   * @return
   ***************************************************************************************************/
  public boolean equals(final Object obj)
  {
    boolean ret = obj instanceof Player;
    return debug ? ret : ret && super.equals(obj);
  }
}
