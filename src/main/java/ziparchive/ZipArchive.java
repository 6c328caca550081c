/*
 * Exposes zip4j's ZipFile through the project's own types. Entry headers come back wrapped in
 * zipmodel.FileHeader and entry data in EntryStream, and getInputStream unwraps the header again
 * to reach zip4j. For an encrypted archive, setPassword is called before reading entries.
 */
package ziparchive;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import zipmodel.FileHeader;
import zipstream.EntryStream;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A zip file read through its central directory (zip4j's ZipFile), plain or password protected.
 */
public class ZipArchive {

    private final ZipFile zipFile;

    public ZipArchive(String path) throws ZipException {
        this(new File(path));
    }

    public ZipArchive(File file) throws ZipException {
        zipFile = new ZipFile(file);
    }

    public boolean isEncrypted() throws ZipException {
        return zipFile.isEncrypted();
    }

    public void setPassword(String password) throws ZipException {
        // A null password is passed on as null rather than converted.
        zipFile.setPassword(password == null ? null : password.toCharArray());
    }

    public List<FileHeader> getFileHeaders() throws ZipException {
        // Builds a fresh list on each call; its wrappers hold zip4j's own headers, which
        // getInputStream needs back.
        List<FileHeader> headers = new ArrayList<FileHeader>();
        for (net.lingala.zip4j.model.FileHeader header : zipFile.getFileHeaders()) {
            headers.add(new FileHeader(header));
        }
        return headers;
    }

    /** Returns null when the archive has no entry of that name. */
    public FileHeader getFileHeader(String fileName) throws ZipException {
        net.lingala.zip4j.model.FileHeader header = zipFile.getFileHeader(fileName);
        return header == null ? null : new FileHeader(header);
    }

    public EntryStream getInputStream(FileHeader fileHeader) throws IOException {
        return new EntryStream(zipFile.getInputStream(fileHeader.getHeader()));
    }
}
