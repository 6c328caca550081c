/*
 * Checks the signature export screen. setUp clears the export folder, writes two small images into
 * the host's thtfsign folder and stores an account whose region code names the zips. tap opens
 * mireVia, waits for its two export rows, clicks one and waits for the dialog text. Row 0 must
 * give a plain zip named after the region code. Row 1 must give a password zip prefixed QM_ and
 * trim older exports. In both, the images must come back renamed with the PAD0001_ prefix and
 * unchanged bytes.
 */
package mirevia;

import static com.jalroria.android.settingplugin.Screens.dialogText;
import static com.jalroria.android.settingplugin.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.Screens;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.module.function.FunctionActivity;

import host.HostStandIn;

import net.lingala.zip4j.ZipFile;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** mireVia: the signature images zipped for export, named with the pad id. */
@RunWith(RobolectricTestRunner.class)
public class MireViaFragmentTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Deleted before each test, so only() sees just the zips this test produced.
     */
    private final File exports = new File(AppConfig.externalDir, "JPMD/sign");
    private final File signs = new File(HostStandIn.appRoot(), "thtfsign");

    @Before
    public void placeSignatures() throws Exception {
        FileUtils.deleteDirectory(exports);
        signs.mkdirs();
        Files.write(new File(signs, "a.png").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(signs, "b.png").toPath(), new byte[] {4, 5});
        // 110101001001001 is the region code the expected zip names start with.
        HostStandIn.writeAccount("张三", "123456", "110101001001001");
    }

    private void tap(int row, String ending) throws Exception {
        FunctionActivity activity = Screens.openFunction("mireVia", "mireVia", null);
        Screens.ready();
        final LinearLayout rows = activity.findViewById(R.id.setting_content_linear_export_group);
        // Clicking before both rows exist would index a child that is not there yet.
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(row).findViewById(R.id.setting_content_btn).performClick();
        waitFor(() -> dialogText().contains(ending));
    }

    private File only(String regex) {
        File[] zips = exports.listFiles((dir, name) -> name.matches(regex));
        // The message lists every file in the folder, so a failure shows what was actually
        // written.
        assertEquals(Arrays.toString(exports.list()), 1, zips.length);
        return zips[0];
    }

    private void assertSignatures(ZipFile zip) throws Exception {
        zip.extractAll(temp.getRoot().getPath());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(temp.getRoot(), "PAD0001_a.png").toPath()));
        assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(new File(temp.getRoot(), "PAD0001_b.png").toPath()));
        // Two entries in the extraction folder prove the archive holds nothing besides the two
        // images.
        assertEquals(2, temp.getRoot().list().length);
    }

    @Test
    public void signaturesAreZippedWithThePadIdUnderTheRegionCode() throws Exception {
        tap(0, "导出签名完成");
        // The name is the region code, an underscore, 14 digits and .zip.
        ZipFile zip = new ZipFile(only("110101001001001_\\d{14}\\.zip"));
        assertFalse(zip.isEncrypted());
        assertSignatures(zip);
        // The staging folder used while zipping must be gone after the export.
        assertFalse(new File(exports, "temp").exists());
    }

    @Test
    public void passwordRowZipsWithThePasswordAndTrimsOldExports() throws Exception {
        exports.mkdirs();
        for (int i = 1; i <= 3; i++) {
            File old = new File(exports, "old" + i + ".zip");
            Files.write(old.toPath(), new byte[] {1});
            // Timestamps of 1000, 2000 and 3000 ms make old1 the oldest; the export is expected to
            // remove it and keep old2 and old3.
            old.setLastModified(i * 1000L);
        }
        tap(1, "导出签名完成");
        // Opened with the password; the entries can only be extracted with it.
        ZipFile zip = new ZipFile(only("QM_110101001001001_\\d{14}\\.zip"), "jpmd1234".toCharArray());
        assertTrue(zip.isEncrypted());
        assertSignatures(zip);
        String[] kept = exports.list((dir, name) -> name.startsWith("old"));
        Arrays.sort(kept);
        assertEquals("[old2.zip, old3.zip]", Arrays.toString(kept));
    }

    @Test
    public void missingSignatureFolderIsReported() throws Exception {
        FileUtils.deleteDirectory(signs);
        tap(0, "签名文件不存在");
        // With no signatures the export folder is not even created.
        assertFalse(exports.exists());
    }
}
