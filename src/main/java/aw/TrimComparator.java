package aw;

import java.io.File;
import java.util.Comparator;

/**
 * Newest file first, so ZipUtils.trimOldFiles keeps the most recent ones.
 */
public class TrimComparator implements Comparator<File> {

    @Override
    public int compare(File lhs, File rhs) {
        return Long.compare(rhs.lastModified(), lhs.lastModified());
    }
}
