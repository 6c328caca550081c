package zipcrypto;

import java.util.zip.ZipEntry;

/**
 * One entry of a ZipWriter or ZipReader archive: its name, and a name ending in "/" for a directory.
 */
public class ZipEntry2 extends ZipEntry {

    public ZipEntry2(String name) {
        super(name);
    }
}
