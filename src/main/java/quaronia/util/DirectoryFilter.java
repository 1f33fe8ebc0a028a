package quaronia.util;

import java.io.File;
import java.io.FileFilter;

/**
 * A FileFilter for matching the status of a file to being a directory.
 * This class is associated with FileFinder.
 */
public class DirectoryFilter implements FileFilter {
    
    private final FileFinder finder;
    
    public DirectoryFilter(FileFinder f) {
        finder = f;
    }
    
    public boolean accept(File file) {
        return file.isDirectory();
    }

}
