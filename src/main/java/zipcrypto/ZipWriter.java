/*
 * Holds the compression choice in method and level, and turns it into fresh zip4j ZipParameters at
 * every putNextEntry, so a setter affects only entries opened after it. The password is fixed at
 * construction and decides encryption for every entry. Calls follow the java.util.zip order:
 * putNextEntry, writes, closeEntry, repeated, then close.
 */
package zipcrypto;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a zip archive entry by entry, like java.util.zip.ZipOutputStream, with each entry
 * encrypted by the standard zip password (ZipCrypto) when the password is not empty. Backed by
 * zip4j's streaming writer.
 */
public class ZipWriter extends OutputStream {

    private final ZipOutputStream out;
    private final String password;
    private int method = java.util.zip.ZipOutputStream.DEFLATED;
    private int level = CompressionLevel.NORMAL.getLevel();

    public ZipWriter(OutputStream out, String password) throws IOException {
        this.password = password;
        // An empty password gives zip4j no password at all, matching the entries that putNextEntry
        // then leaves unencrypted.
        this.out = new ZipOutputStream(out, isEncrypted() ? password.toCharArray() : null);
    }

    /**
     * Both null and an empty string count as no encryption.
     */
    private boolean isEncrypted() {
        return password != null && password.length() > 0;
    }

    /** java.util.zip.ZipOutputStream.DEFLATED or STORED. */
    public void setMethod(int method) {
        this.method = method;
    }

    /** 0 (none) to 9 (best). */
    public void setLevel(int level) {
        this.level = level;
    }

    public void putNextEntry(ZipEntry2 entry) throws IOException {
        ZipParameters parameters = new ZipParameters();
        parameters.setFileNameInZip(entry.getName());
        if (method == java.util.zip.ZipOutputStream.STORED) {
            parameters.setCompressionMethod(CompressionMethod.STORE);
            // Stored entries take their size from the entry, and an entry whose size was never set
            // reports -1.
            parameters.setEntrySize(entry.getSize());
        } else {
            parameters.setCompressionMethod(CompressionMethod.DEFLATE);
            // Picks the constant whose level equals the int; when none matches, the parameters
            // keep zip4j's default level.
            for (CompressionLevel compressionLevel : CompressionLevel.values()) {
                if (compressionLevel.getLevel() == level) {
                    parameters.setCompressionLevel(compressionLevel);
                }
            }
        }
        if (isEncrypted()) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        }
        out.putNextEntry(parameters);
    }

    public void closeEntry() throws IOException {
        out.closeEntry();
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}
