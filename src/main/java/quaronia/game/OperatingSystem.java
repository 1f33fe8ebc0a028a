package quaronia.game;

/**
 * The operating system the program runs on.
 */
public class OperatingSystem
{
	public static boolean isWindows()
	{
		return System.getProperties().getProperty("os.name", "").startsWith("Windows");
	}
}
