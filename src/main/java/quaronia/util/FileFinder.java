package quaronia.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Recursively traverses the starting directory and child directories looking
 * for File extension.
 */
public class FileFinder {

    /** Returns a list of files in startingDir and all sub-directories with the specified extension */
    public List findFiles(File startingDir, String extension) {
        return collectFiles(startingDir, extension, new ArrayList());
    }
    
    /** Recursively called manual extension collection */
    private List collectFiles(File dir, String extension, List list) {
        File[] files = dir.listFiles(new ExtensionFilter(this, extension));
        for (int i = 0; i < files.length; i++) {
            list.add(files[i]);
        }

        files = dir.listFiles(new DirectoryFilter(this));
        for (int i = 0; i < files.length; i++) {
            list = collectFiles(files[i], extension, list);
        }
        return list;
    }

}
