package quaronia.server;

public class ServerMain
{
  public static void main(String[] args) throws Exception
  {
    ServerLauncher.start();
  }
}
