/*
 * Entry point: sets up logging, initializes the GlobalRegistry if getInstance throws, then starts
 * a dedicated server.
 */
package quaronia.server;

import quaronia.util.log.Logger;
import renlavia.store.GlobalRegistry;

public class ServerMain
{
  public static void main(String[] args) throws Exception
  {
    Logger.initialize();
    try { GlobalRegistry.getInstance(); } catch (RuntimeException e) { GlobalRegistry.initialize(); }
    ServerLauncher.start();
  }
}
