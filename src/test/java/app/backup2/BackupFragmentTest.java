/*
 * Signs in and seeds three empty old backups, then opens the backup page to check its warning
 * text. It then runs a backup, opens the new zip with the password to check its contents, and
 * lists the folder to check which backups remain.
 */
package app.backup2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.Screens;
import com.jalroria.android.settingplugin.module.function.FunctionActivity;

import net.lingala.zip4j.ZipFile;

import org.apache.commons.io.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** The backup page: the data folder zipped with the configured password into BACKUP_FILEPATH, old backups pruned. */
@RunWith(RobolectricTestRunner.class)
public class BackupFragmentTest {

    @Test
    public void backupZipsTheDataWithThePasswordAndKeepsTheLastThree() throws Exception {
        // This is the fixed folder under external storage that the app writes backups to.
        File folder = new File(Environment.getExternalStorageDirectory(), "JPMD/backup");
        // external storage outlives a test: no backups of earlier tests
        FileUtils.deleteDirectory(folder);
        Screens.signIn(Screens.REGION, true);
        Screens.ready();
        folder.mkdirs();
        // Modification times rise by one day with i, so the file with suffix 01 is the oldest by
        // both name and time.
        for (int i = 1; i <= 3; i++) {
            File old = new File(folder, "BACKUP_2020-01-0" + i + "_10-00-00.zip");
            old.createNewFile();
            old.setLastModified(1577872800000L + i * 86400000L);
        }
        FunctionActivity activity = Screens.openFunction("backup", "backup", Screens.pluginMetas("1.0", "1"));
        String warning = ((TextView) activity.findViewById(R.id.warn_content_bf_tv)).getText().toString();
        // The warning names the three-backup limit and ends with the folder path.
        assertTrue(warning, warning.contains("最后三次备份数据") && warning.endsWith("/JPMD/backup"));

        File zip = Screens.backup(Screens.pluginMetas("1.0", "1"));
        assertTrue(zip.getName(), zip.getName().matches("BACKUP_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.zip"));
        ZipFile backup = new ZipFile(zip, "jpmd1234".toCharArray());
        assertTrue(backup.isEncrypted());
        assertTrue(backup.getFileHeader("JPMD/db/JPMD.db") != null);
        assertTrue(backup.getFileHeader("JPMD/config/sharePre.dat") != null);
        // config.properties holds the signed-in region, showing that the data came from this
        // sign-in.
        assertTrue(new String(backup.getInputStream(backup.getFileHeader("JPMD/config/config.properties")).readAllBytes(),
                "UTF-8").contains("RegionCode=" + Screens.REGION));
        String[] kept = folder.list();
        Arrays.sort(kept);
        // Three files are kept: the two newer seeds plus the new zip, because the 01 seed was
        // pruned.
        assertArrayEquals(new String[] {"BACKUP_2020-01-02_10-00-00.zip", "BACKUP_2020-01-03_10-00-00.zip", zip.getName()}, kept);
    }
}
