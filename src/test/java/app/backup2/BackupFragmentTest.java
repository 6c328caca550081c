package app.backup2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.Screens;
import com.jalroria.android.settingplugin.module.function.FunctionActivity;

import host.HostStandIn;

import net.lingala.zip4j.ZipFile;

import org.apache.commons.io.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

/** The backup page: the data folder zipped with the configured password into BACKUP_FILEPATH, old backups pruned. */
@RunWith(RobolectricTestRunner.class)
public class BackupFragmentTest {

    /** The host's metadata of this plugin: its version, the oldest version whose data it takes, its schema. */
    public static HashMap<String, Bundle> pluginMetas(String minApkVersion, String dbForApk) {
        Bundle plugin = new Bundle();
        plugin.putString("APK_VERSION", "1.0");
        plugin.putString("MIN_APK_VERSION", minApkVersion);
        plugin.putString("MIN_ZD_VERSION_FOR_APK", "1.0.0");
        plugin.putString("MIN_DC_VERSION_FOR_APK", "1.0.0");
        plugin.putString("DB_FOR_APK", dbForApk);
        HashMap<String, Bundle> metas = new HashMap<>();
        metas.put("com.jalroria.android.settingplugin", plugin);
        return metas;
    }

    /**
     * A signed-in user whose setting package is current, so the pages' gates let the jobs run; no
     * backups of earlier tests (external storage outlives a test).
     */
    public static SharedPreferences signInReady() throws Exception {
        FileUtils.deleteDirectory(new File(Environment.getExternalStorageDirectory(), "JPMD/backup"));
        SharedPreferences prefs = Screens.signIn().getSharedPreferences("sharePre", 0);
        prefs.edit().putBoolean("keyPrefsIsNeedReet", false).putBoolean("keyPrefsIsNeedUpdataZd", false).commit();
        return prefs;
    }

    public static FunctionActivity open(String functionName, HashMap<String, Bundle> metas) {
        Intent intent = new Intent().putExtra("hostContextPackageNameKey", HostStandIn.PACKAGE)
                .putExtra("functionName", functionName).putExtra("title", functionName)
                .putExtra("PlUGINS_METAS", metas);
        return Robolectric.buildActivity(FunctionActivity.class, intent).setup().get();
    }

    public static void confirm() throws InterruptedException {
        Screens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    public static String progressMessage() {
        return String.valueOf(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    /** Backs up from the page and returns the zip. */
    public static File backup(HashMap<String, Bundle> metas) throws Exception {
        FunctionActivity activity = open("backup", metas);
        Screens.click(activity.findViewById(R.id.setting_content_backup));
        confirm();
        Screens.waitFor(() -> progressMessage().startsWith("数据备份"));
        assertEquals("数据备份成功\r\n\r\n触摸屏幕后提示框消失", progressMessage());
        SharedPreferences prefs = activity.getSharedPreferences("sharePre", 0);
        assertFalse(prefs.getBoolean("IS_NEED_BACKUP", true));
        return new File(Environment.getExternalStorageDirectory(), "JPMD/backup/" + prefs.getString("backupName", ""));
    }

    @Test
    public void backupZipsTheDataWithThePasswordAndKeepsTheLastThree() throws Exception {
        signInReady();
        File folder = new File(Environment.getExternalStorageDirectory(), "JPMD/backup");
        folder.mkdirs();
        for (int i = 1; i <= 3; i++) {
            File old = new File(folder, "BACKUP_2020-01-0" + i + "_10-00-00.zip");
            old.createNewFile();
            old.setLastModified(1577872800000L + i * 86400000L);
        }
        FunctionActivity activity = open("backup", pluginMetas("1.0", "1"));
        String warning = ((TextView) activity.findViewById(R.id.warn_content_bf_tv)).getText().toString();
        assertTrue(warning, warning.contains("最后三次备份数据") && warning.endsWith("/JPMD/backup"));

        File zip = backup(pluginMetas("1.0", "1"));
        assertTrue(zip.getName(), zip.getName().matches("BACKUP_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.zip"));
        ZipFile backup = new ZipFile(zip, "jpmd1234".toCharArray());
        assertTrue(backup.isEncrypted());
        assertTrue(backup.getFileHeader("JPMD/db/JPMD.db") != null);
        assertTrue(backup.getFileHeader("JPMD/config/sharePre.dat") != null);
        assertTrue(new String(backup.getInputStream(backup.getFileHeader("JPMD/config/config.properties")).readAllBytes(),
                "UTF-8").contains("RegionCode=" + Screens.REGION));
        String[] kept = folder.list();
        Arrays.sort(kept);
        assertArrayEquals(new String[] {"BACKUP_2020-01-02_10-00-00.zip", "BACKUP_2020-01-03_10-00-00.zip", zip.getName()}, kept);
    }
}
