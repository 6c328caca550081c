package aw;

import java.io.File;
import java.io.FileFilter;

/**
 * The sub-folders of a folder that ZipUtils.trimOldFiles prunes.
 */
public class DirTrimFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
