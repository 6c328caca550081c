package aw;

import java.io.File;
import java.io.FileFilter;

/**
 * The files of a folder that ZipUtils.trimOldFiles prunes.
 */
public class TrimFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isFile();
    }
}
