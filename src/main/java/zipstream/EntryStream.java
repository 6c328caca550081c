package zipstream;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The data of one ZipArchive entry, decrypted and inflated.
 */
public class EntryStream extends FilterInputStream {

    public EntryStream(InputStream in) {
        super(in);
    }
}
