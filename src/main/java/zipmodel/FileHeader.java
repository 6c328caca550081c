package zipmodel;

/**
 * One entry of a ZipArchive, as zip4j's central directory header gives it.
 */
public class FileHeader {

    private final net.lingala.zip4j.model.FileHeader header;

    public FileHeader(net.lingala.zip4j.model.FileHeader header) {
        this.header = header;
    }

    public net.lingala.zip4j.model.FileHeader getHeader() {
        return header;
    }

    public String getFileName() {
        return header.getFileName();
    }
}
