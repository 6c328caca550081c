/*
 * Zips a temporary folder with a password through ZipUtils and reads it back. ZipArchive confirms
 * the archive is encrypted, and ZipUtils checks that an entry is present and returns its text.
 * Unzipping with the right password restores the nested CSV, common_mb.db is left out of the
 * archive, and a wrong password ends in IOException.
 */
package aw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import ziparchive.ZipArchive;

/** A folder zipped with a password comes back whole with that password and not without it. */
@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void encryptedZipRoundTrip() throws Exception {
        File src = tmp.newFolder("src");
        FileUtils.writeStringToFile(new File(src, "BBZC.json"), "{\"ID\":\"Z1\"}", StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(new File(src, "data/a.csv"), "A,B\n1,2\n", StandardCharsets.UTF_8);
        // Its content does not matter; the file is left out because of its name.
        FileUtils.writeStringToFile(new File(src, "common_mb.db"), "skipped", StandardCharsets.UTF_8);
        String zip = new File(tmp.getRoot(), "out.zip").getPath();

        ZipUtils.zipEncryptedDirectoryContents(src.getPath(), zip, "pw");

        assertTrue(new ZipArchive(zip).isEncrypted());
        // Both the entry check and the text read need the same password that was used to zip.
        assertTrue(ZipUtils.hasEncryptedZipEntry(zip, "BBZC.json", "pw"));
        assertEquals("{\"ID\":\"Z1\"}", ZipUtils.readEncryptedTextEntry(zip, "BBZC.json", "pw"));

        File out = tmp.newFolder("out");
        new File(out, "data").mkdirs();
        ZipUtils.unzipEncryptedFile(zip, out.getPath(), "pw");
        assertEquals("A,B\n1,2\n", FileUtils.readFileToString(new File(out, "data/a.csv"), StandardCharsets.UTF_8));
        assertFalse("common_mb.db is never zipped", new File(out, "common_mb.db").exists());

        // A fresh folder is used for the wrong password; only IOException is accepted, and any
        // other exception fails the test.
        try {
            ZipUtils.unzipEncryptedFile(zip, tmp.newFolder("wrong").getPath(), "bad");
            fail("a wrong password must not unzip");
        } catch (IOException expected) {
        }
    }
}
