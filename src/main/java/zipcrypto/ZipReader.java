package zipcrypto;

import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.LocalFileHeader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a zip archive entry by entry, like java.util.zip.ZipInputStream, decrypting entries
 * encrypted with the standard zip password (ZipCrypto). Backed by zip4j's streaming reader.
 */
public class ZipReader extends InputStream {

    private final ZipInputStream in;

    public ZipReader(InputStream in, String password) {
        this.in = new ZipInputStream(in, password == null ? null : password.toCharArray());
    }

    /** Returns null after the last entry; reading then gives this entry's data. */
    public ZipEntry2 getNextEntry() throws IOException {
        LocalFileHeader header = in.getNextEntry();
        return header == null ? null : new ZipEntry2(header.getFileName());
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
