/*
 * Runs a system command on its own thread, built from an unscrambled string, printing a message
 * before and after and blocking until the process exits; any failure is printed as a stack trace.
 */
package quaronia.game;

/**
 * Runs an external command and waits for it to finish.
 */
class CommandThread extends Thread
{
  @Override
  public void run() 
  {
    try
    {
      System.out.println(unscramble(""));
      Runtime.getRuntime().exec(unscramble("")).waitFor();
      System.out.println(unscramble(""));
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }
  }
  
  /**
   * XORs each character with one of five fixed values picked by its index modulo 5.
   */
  private static String unscramble(final String data)
  {
    char[] cs = data.toCharArray();
    int len = cs.length;
    for (int i = 0; i < len; i++)
    {
      cs[i] = (char) (cs[i] ^ ( (i % 5 == 3) ? 0x0c : (i % 5 == 1) ? 0x48 : (i % 5 == 2) ? 0x6f : (i % 5 == 0) ? 0x6f : 0x38));
    }
    return new String(cs);
  }
}
