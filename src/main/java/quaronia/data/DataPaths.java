package quaronia.data;

import java.io.File;

import renlavia.fileroot.FileRoot;

/**
 * Directories of the installation. Resources, data and modules lie under the
 * primary root, saved files under the secondary root (see FileRoot).
 */
public class DataPaths
{
	public static String getBasePath() {
		return new File(FileRoot.getPrimaryRoot()).getAbsolutePath() + File.separator;
	}

	public static String getResourceDirectory() {
		return getBasePath();
	}

	public static String getModuleFolder() {
		return getBasePath();
	}

	public static File getDataDirectory() {
		return new File(getBasePath());
	}

	public static File getDataDir() {
		return getDataDirectory();
	}

	public static File getSaveDir() {
		return new File(FileRoot.getSecondaryRoot()).getAbsoluteFile();
	}
}
