package quaronia.data;

import java.io.File;

/**
 * The data directory of the installation, as given by DataPaths.
 */
public class DataPaths2
{
	public static File getDataDir() {
		return DataPaths.getDataDir();
	}

	public static String getDataDirectory() {
		return DataPaths.getDataDirectory().getPath();
	}
}
