/*
 * Each test clears the export folder first. export then opens the exportData page, waits for its
 * five mode rows, clicks one row's button and confirms, and returns the folder that mode writes
 * to. Helpers find the single new file by name pattern and check the package content. For the db
 * modes that means the encryption state, a JSON property file and row counts in the exported
 * database; for gfsjdc, a region folder with a properties file and a data file.
 */
package app.export;

import static com.jalroria.android.settingplugin.Screens.dialogText;
import static com.jalroria.android.settingplugin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;

import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.Screens;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.module.function.FunctionActivity;

import net.lingala.zip4j.ZipFile;

import org.apache.commons.io.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** exportData: each working mode, from the page's button through the confirmation to the package. */
@RunWith(RobolectricTestRunner.class)
public class ExportFragmentTest {

    /**
     * A fresh folder per test, used as the extraction target.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void clearEarlierExports() throws Exception {
        // The export root is fixed when the app's classes load, so it outlives one test's storage.
        FileUtils.deleteDirectory(new File(AppConfig.exportRootDir, "JPMD/export"));
    }

    /** Clicks the row's button, confirms, and returns the folder the mode exports to. */
    private File export(int row, String folder) throws Exception {
        FunctionActivity activity = Screens.openFunction("exportData", "exportData", null);
        Screens.ready();
        final LinearLayout rows = activity.findViewById(R.id.setting_content_linear_export_group);
        // Rows are added after the page opens, so the helper waits for all five before indexing.
        waitFor(() -> rows.getChildCount() == 5);
        // The row index picks the mode: 0 is db, 1 is dbpwd and 2 is gfsjdc in the tests below.
        rows.getChildAt(row).findViewById(R.id.setting_content_btn).performClick();
        waitFor(() -> dialogText().contains("确定要导出数据？"));
        Screens.clickInDialog("确定");
        waitFor(() -> dialogText().contains("数据导出成功"));
        return new File(AppConfig.exportRootDir, "JPMD/export/" + folder);
    }

    private static File only(File folder, String regex) {
        File[] files = folder.listFiles((dir, name) -> name.matches(regex));
        // Exactly one file must match, so leftovers from a second export also fail here.
        assertEquals(folder + " " + regex, 1, files.length);
        return files[0];
    }

    private void assertDatabaseExported(File zip, String password) throws Exception {
        ZipFile archive = password == null ? new ZipFile(zip) : new ZipFile(zip, password.toCharArray());
        // A plain export must be unencrypted, and a password export must be encrypted.
        assertEquals(password != null, archive.isEncrypted());
        archive.extractAll(temp.getRoot().getPath());
        assertEquals("{\"PADID\":\"PAD0001\"}",
                new String(Files.readAllBytes(new File(temp.getRoot(), "APK_PROPERTY.json").toPath()),
                        StandardCharsets.UTF_8));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(temp.getRoot(), "export.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor data = db.rawQuery("SELECT COUNT(*) FROM DATA_A101", null);
             Cursor areas = db.rawQuery("SELECT COUNT(*) FROM TB_PDA_DCFW", null)) {
            assertTrue(data.moveToFirst() && areas.moveToFirst());
            // Three DATA_A101 rows and two TB_PDA_DCFW rows are expected in the exported database.
            assertEquals(3, data.getInt(0));
            assertEquals(2, areas.getInt(0));
        } finally {
            db.close();
        }
    }

    @Test
    public void dbExportZipsTheTablesNamedByTheRuleAndCounts() throws Exception {
        File folder = export(0, "db");
        // The name is DB_, then the 12 digits 110101001001, then 14 digits, then 32 lowercase hex
        // characters.
        File zip = only(folder, "DB_110101001001_\\d{14}_[0-9a-f]{32}\\.zip");
        assertTrue(dialogText().contains(zip.getPath()));
        assertDatabaseExported(zip, null);
        // The working export.db is gone from the folder once it has been zipped.
        assertFalse(new File(folder, "export.db").exists());
        SharedPreferences prefs = AppConfig.getPreferences(RuntimeEnvironment.getApplication());
        // The count is read with a default of 1, so a missing key fails the check.
        assertEquals(2, prefs.getInt("EXPORT_COUNT", 1));
        SQLiteDatabase log = SQLiteDatabase.openDatabase(prefs.getString("keyPrefsDirNameLog", "") + "/JPMD_log.db",
                null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor rows = log.rawQuery("SELECT MESSAGE FROM LOG_THTF WHERE OPERATE_TYPE = '导出数据'"
                + " AND OPERATE_RESULT = 'true'", null)) {
            // Two successful 导出数据 log rows are expected after this one export.
            assertEquals(2, rows.getCount());
        } finally {
            log.close();
        }
    }

    @Test
    public void dbExportWithPasswordZipsWithThePassword() throws Exception {
        assertDatabaseExported(only(export(1, "dbpwd"), "DB_110101001001_\\d{14}_[0-9a-f]{32}\\.zip"), "jpmd1234");
    }

    @Test
    public void gfsjdcExportWritesTheReportPackage() throws Exception {
        File[] packages = export(2, "gfsjdc").listFiles();
        assertEquals(1, packages.length);
        // There is one package folder, named by the region prefix, 14 digits and 4 digits; inside
        // it sits a zip whose name starts with 908_A101_0_.
        assertTrue(packages[0].getName().matches("110101001001_\\d{14}_\\d{4}"));
        File zip = only(packages[0], "908_A101_0_110101001001_.*\\.zip");
        new ZipFile(zip).extractAll(temp.getRoot().getPath());
        File[] files = new File(temp.getRoot(), "110101001001").listFiles();
        // The zip extracts to a region folder of exactly two files: Version.properties and the
        // A101 data file.
        assertEquals(2, files.length);
        assertTrue(new File(temp.getRoot(), "110101001001/Version.properties").isFile());
        String data = new String(Files.readAllBytes(
                new File(temp.getRoot(), "110101001001/110101-A-1-2026-00(A101).dat").toPath()), StandardCharsets.UTF_8);
        // All three ids must appear in the data file.
        for (String id : new String[] {"1101010010010010001", "1101010010010010002", "1101010010010020001"}) {
            assertTrue(data, data.contains(id));
        }
    }

    @Test
    public void oldExportsBeyondTheCountAreTrimmed() throws Exception {
        File folder = new File(AppConfig.exportRootDir, "JPMD/export/db");
        folder.mkdirs();
        for (int i = 1; i <= 3; i++) {
            File old = new File(folder, "old" + i + ".zip");
            Files.write(old.toPath(), new byte[] {1});
            // The times are 1000, 2000 and 3000 ms, so old1 is the oldest.
            old.setLastModified(i * 1000L);
        }
        export(0, "db");
        // The export removes only old1 here, the oldest, while old2 survives beside the one new
        // DB_ zip.
        assertFalse(new File(folder, "old1.zip").exists());
        assertTrue(new File(folder, "old2.zip").exists());
        only(folder, "DB_.*\\.zip");
    }
}
