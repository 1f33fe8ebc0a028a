/*
 * Groups three game services under one service whose name and key come from unscrambled strings;
 * start, stop and dispose each hand off to the matching ServiceGroup operation over every added
 * service.
 */
package quaronia.game;

import renlavia.service.Service;
import renlavia.service.ServiceException;
import renlavia.service.ServiceGroup;

/**
 * A Service object. Consolidates PlayerRegistry ScoreBoard and ScoreService
 */

public class GameServices extends ServiceGroup implements Service
{
  public static final String blank = "";

  public GameServices()
  {
    this.setName(unscramble(""));

    // Services are added in this order: score board, player registry, then score service.
    addService(new ScoreBoard());
    addService(new PlayerRegistry());
    addService(new ScoreService());
  }

  public String getKey()
  {
    return unscramble(blank);
  }

  public void start() throws ServiceException
  {
    startServices();
  }  
  
  public void stop() throws ServiceException
  {
    stopServices();
  }
  
  public void dispose() throws ServiceException
  {
    disposeServices();
  }
  
  /* Class Unscrambler */
  private static String unscramble(final String data)
  {
    char[] cs = data.toCharArray();
    int len = cs.length;
    for (int i = 0; i < len; i++)
    {
      cs[i] = (char) (cs[i] ^ ( (i % 5 == 3) ? 0x16 : (i % 5 == 1) ? 0x3f : (i % 5 == 2) ? 0x4 : (i % 5 == 0) ? 0x46 : 0x24));
    }
    return new String(cs);
  }  
}
