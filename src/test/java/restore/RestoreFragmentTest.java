/*
 * Drives the recover page. setUp removes backups left on external storage, signs in under
 * Screens.REGION and keeps the preferences that Screens.ready returns. recover ticks the box,
 * presses recover, confirms and picks the single listed backup. It then waits for a final progress
 * message, starting the host's report service when the app asks for it. Tests make backups with
 * Screens.backup and restore them under plugin metadata from pluginMetas, varying the version, the
 * schema, the account and the app name. One case has no backup record, and one checks that the
 * file dialog does not survive the page being recreated.
 */
package restore;

import static com.jalroria.android.settingplugin.Screens.backup;
import static com.jalroria.android.settingplugin.Screens.confirm;
import static com.jalroria.android.settingplugin.Screens.pluginMetas;
import static com.jalroria.android.settingplugin.Screens.progressMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import app.resource.IdRes;

import aw.ZipUtils;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.widget.FileListDialog;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.Screens;
import com.jalroria.android.settingplugin.module.function.FunctionActivity;

import host.HostStandIn;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;

/** The recover page: a backup's data, preferences and database put back; a backup of another installation refused. */
@RunWith(RobolectricTestRunner.class)
public class RestoreFragmentTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // external storage outlives a test: no backups of earlier tests
        FileUtils.deleteDirectory(new File(Environment.getExternalStorageDirectory(), "JPMD/backup"));
        // Signs in with the region code; the refusal test switches to another code and back.
        Screens.signIn(Screens.REGION, true);
        prefs = Screens.ready();
    }

    /** Ticks the box, confirms, picks the backup from the list; returns the last progress message. */
    private String recover(HashMap<String, Bundle> metas) throws Exception {
        FunctionActivity activity = Screens.openFunction("recover", "recover", metas);
        Button recoverButton = activity.findViewById(R.id.recover_bt);
        // The recover button stays disabled until the checkbox is ticked.
        assertFalse(recoverButton.isEnabled());
        activity.findViewById(R.id.button_click_cb).performClick();
        assertTrue(recoverButton.isEnabled());
        Screens.click(recoverButton);
        confirm();
        DialogFragment files = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(FileListDialog.class.getName());
        ListView list = files.getDialog().findViewById(IdRes.docopen_dialog_filelist);
        // Exactly one backup is expected, which setUp's cleanup makes possible even when one test
        // restores several times.
        assertEquals(1, list.getAdapter().getCount());
        // Selects the backup; OK acts on the selected row.
        shadowOf(list).performItemClick(0);
        Screens.click(files.getDialog().findViewById(IdRes.docopen_dialog_ok));
        // the app waits for the host's report service once the data is back
        Screens.waitFor(() -> {
            // The default true means the service is started only once the app has written the flag
            // as false.
            if (!prefs.getBoolean("keyPrefsInitVerfiy", true)) {
                try {
                    HostStandIn.serve(RuntimeEnvironment.getApplication());
                } catch (Exception e) {
                    // A checked exception cannot leave the lambda, so it is rethrown as an error
                    // that fails the test.
                    throw new AssertionError(e);
                }
            }
            // Stops on either outcome, so a refused restore ends the wait as quickly as a
            // successful one.
            return progressMessage().startsWith("恢复失败") || progressMessage().startsWith("数据恢复成功");
        });
        return progressMessage();
    }

    private static int dataRows() {
        // Counts every row of DATA_A101; the signed-in state holds three, the count the tests
        // expect when nothing is lost.
        return AppDatabase.getInstance().queryList("SELECT * FROM DATA_A101", null).size();
    }

    @Test
    public void theFileListRebuiltWithThePageCloses() throws Exception {
        FunctionActivity activity = Screens.openFunction("recover", "recover", null);
        activity.findViewById(R.id.button_click_cb).performClick();
        Screens.click(activity.findViewById(R.id.recover_bt));
        confirm();
        // Recreates the activity while the file dialog is showing.
        activity = Screens.lastFunction.recreate().get();
        // Runs pending main-thread work, including fragment transactions, before looking the
        // dialog up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag(FileListDialog.class.getName()));
        assertNotNull(activity.findViewById(R.id.recover_bt));
    }

    @Test
    public void recoverPutsTheBackupsDataAndPreferencesBack() throws Exception {
        // The backup holds three data rows and no AFTER_BACKUP preference; both changes below must
        // be undone by the restore.
        backup(pluginMetas("1.0", "1"));
        AppDatabase.getInstance().execSql("DELETE FROM DATA_A101");
        prefs.edit().putString("AFTER_BACKUP", "1").commit();

        assertEquals("数据恢复成功\r\n\r\n触摸屏幕后提示框消失", recover(pluginMetas("1.0", "1")));
        assertEquals(3, dataRows());
        assertFalse(prefs.contains("AFTER_BACKUP"));
        assertTrue(prefs.getBoolean("IF_NEED_REFRESH", false));
    }

    @Test
    public void backupWithoutItsRecordEndsInAFailureAndTheDataStays() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "JPMD/backup");
        File data = new File(folder, "data.txt");
        FileUtils.writeStringToFile(data, "x", "UTF-8");
        // An encrypted zip holding only a data file, so the restore finds no backup record.
        ZipUtils.zipEncryptedFile(data.getPath(), new File(folder, "BACKUP_1.zip").getPath(), "jpmd1234");
        FileUtils.forceDelete(data);

        assertTrue(recover(pluginMetas("1.0", "1")).startsWith("恢复失败"));
        // Still three rows: a failed restore leaves the current data alone.
        assertEquals(3, dataRows());
    }

    @Test
    public void backupOfAnotherRegionTaskSchemaOrVersionIsRefusedAndTheDataStays() throws Exception {
        backup(pluginMetas("1.0", "1"));
        // Removes some rows, so any restore that went through would show in the final count.
        AppDatabase.getInstance().execSql("DELETE FROM DATA_A101 WHERE ZZID = '1'");

        // An account with a different region code than the backup's.
        HostStandIn.writeAccount("dcy02", "pwd", "120101001001001");
        assertTrue(recover(pluginMetas("1.0", "1")).contains("当前用户的行政区划代码与备份文件中的行政区划代码不一致，不能恢复数据。"));
        // Back to the original account, so each following attempt fails on one mismatch only.
        HostStandIn.writeAccount("dcy01", "pwd", Screens.REGION);
        // this installation reads an older schema than the backup's
        assertTrue(recover(pluginMetas("1.0", "0")).contains("当前系统不支持该备份包"));
        // this installation takes data of version 2.0 on only
        assertTrue(recover(pluginMetas("2.0", "1")).contains("备份文件，与当前应用不匹配。不能恢复数据"));
        // A different app name stands for a different survey task.
        prefs.edit().putString("keyPrefsAppName", "OTHER").commit();
        assertTrue(recover(pluginMetas("1.0", "1")).contains("调查任务不一致，不允许恢复。"));
        // Two rows, the count after the delete, show that none of the four refused attempts
        // restored anything.
        assertEquals(2, dataRows());
    }
}
