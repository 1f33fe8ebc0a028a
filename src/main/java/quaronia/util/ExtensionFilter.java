package quaronia.util;

import java.io.File;
import java.io.FileFilter;

/**
 * A FileFilter for matching a specific file extension (e.g. .java).
 * This class is associated with FileFinder.
 */
public class ExtensionFilter implements FileFilter {
    
    private String extension;
    private final FileFinder finder;
    
    public ExtensionFilter(FileFinder f, String ext) {
        finder = f;
        extension = ext.toLowerCase();
    }

    public boolean accept(File file) {
        String fname = file.toString().toLowerCase();
        return fname.endsWith(extension);
    }

}
