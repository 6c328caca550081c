/*
 * Runs the dc update from UpdateDcFactory on a zip built for each test. TB_PDA_COMMON_CONFIG
 * allows only DC_HH in DC_TABLES, renames the CSV column OLD_NAME to NAME through DC_ZD_CHANGE,
 * and names a cache folder that holds endUpdateDc.sql. TB_PDA_SETTING_DC_CSV_CONVERT maps HH.csv
 * to both DC_HH and DC_LOCKED, and BBZC holds ID Z1. When BBZC.json in the zip matches, DC_HH is
 * replaced by the CSV rows and the end script runs. The unzipped folder is then removed and CQSJ
 * and IF_NEED_REFRESH are updated, while a different ID throws DcException and leaves the tables
 * as they were.
 */
package com.jalroria.android.settinglibrary.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.config.ConfigConstants;
import com.jalroria.android.settinglibrary.exception.DcException;
import com.jalroria.android.settingplugin.congfig.AppConfig;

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

import app.report2.SettingDbHelper;
import aw.ZipUtils;

/** A dc zip's CSV files replace the rows of the DC tables that DC_TABLES allows, once BBZC.json matches. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDcForCsvSqlTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AppDatabase db;

    @Before
    public void tables() throws Exception {
        db = new AppDatabase(RuntimeEnvironment.getApplication(), AppConfig.dbDir2, AppConfig.dbName);
        db.execSql("CREATE TABLE IF NOT EXISTS TB_PDA_COMMON_CONFIG (ZD TEXT, MRSJZ TEXT)");
        db.execSql("CREATE TABLE IF NOT EXISTS TB_PDA_SETTING_DC_CSV_CONVERT (BM TEXT, CSV_WJM TEXT, PXM INTEGER)");
        db.execSql("CREATE TABLE IF NOT EXISTS BBZC (ID TEXT, CQSJ TEXT)");
        // Clears earlier values of these keys so each one has a single row; DC_ZIP_PASSWORD is
        // only removed and never inserted.
        db.execSql("DELETE FROM TB_PDA_COMMON_CONFIG WHERE ZD IN ('DC_ZIP_PASSWORD', 'DC_TABLES', 'DC_ZD_CHANGE', 'ZD_CACHE_FILEPATH')");
        // DC_TABLES names only DC_HH, so DC_LOCKED keeps its row although the convert table maps
        // HH.csv to it.
        db.execSql("INSERT INTO TB_PDA_COMMON_CONFIG (ZD, MRSJZ) VALUES ('DC_TABLES', '{\"DC_HH\":{}}'), "
                + "('DC_ZD_CHANGE', '{\"DC_HH\":{\"OLD_NAME\":\"NAME\"}}'), ('ZD_CACHE_FILEPATH', 'dc-test-zd')");
        db.execSql("INSERT INTO TB_PDA_SETTING_DC_CSV_CONVERT (BM, CSV_WJM, PXM) VALUES ('DC_HH', 'HH', 1), ('DC_LOCKED', 'HH', 2)");
        db.execSql("DELETE FROM BBZC");
        // CQSJ starts at '1' so that the success test can see the update change it.
        db.execSql("INSERT INTO BBZC (ID, CQSJ) VALUES ('Z1', '1')");
        db.execSql("CREATE TABLE DC_HH (ID TEXT, NAME TEXT, NOTE TEXT)");
        db.execSql("CREATE TABLE DC_LOCKED (ID TEXT, NAME TEXT, NOTE TEXT)");
        db.execSql("INSERT INTO DC_HH (ID) VALUES ('old')");
        db.execSql("INSERT INTO DC_LOCKED (ID) VALUES ('kept')");
        // The configured cache folder; the end script there sets NOTE on every DC_HH row once the
        // CSV import is done.
        File zd = new File(new SettingDbHelper().resolveConfiguredPath("ZD_CACHE_FILEPATH", ""));
        FileUtils.writeStringToFile(new File(zd, "endUpdateDc.sql"), "UPDATE DC_HH SET NOTE = 'end'\n", StandardCharsets.UTF_8);
    }

    private DcParames dcZip(String bbzcId) throws Exception {
        File src = tmp.newFolder();
        // OLD_NAME becomes NAME, and EXTRA matches no DC_HH column. The first row's quoted field
        // contains a comma that must stay inside the value.
        StringBuilder csv = new StringBuilder("ID,OLD_NAME,EXTRA\n1,\"Li, Ming\",x\n");
        // Rows 2 to 601 add 600 rows to the first, 601 in all, which is the count expected once
        // the old row is replaced.
        for (int i = 2; i <= 601; i++) {
            csv.append(i).append(",n").append(i).append(",x\n");
        }
        FileUtils.writeStringToFile(new File(src, "HH.csv"), csv.toString(), StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(new File(src, "BBZC.json"), "{\"ID\":\"" + bbzcId
                + "\",\"MINAPKVER\":\"1.0\",\"MINZDVER\":\"1.0\",\"DCVERSION\":\"2.0\"}", StandardCharsets.UTF_8);
        File zip = new File(tmp.getRoot(), "dc_" + bbzcId + ".zip");
        // A plain zip with no password.
        ZipUtils.zipDirectoryContents(src.getPath(), zip.getPath());

        DcParames params = new DcParames();
        params.setContext(RuntimeEnvironment.getApplication());
        params.setDcFilePath(zip.getPath());
        params.setApkVersion("1.0");
        params.setApkSuportMinDc("v1.0");
        params.setApkSuportMinZd("1.0");
        // The listener drops every progress message.
        params.setEvent(new ProgressListener() {
            public void publishProgress(String text) {
            }

            public void publishProgress(String text, int curSize, int maxSize) {
            }
        });
        return params;
    }

    @Test
    public void csvRowsReplaceTheAllowedTablesThenTheEndScriptRuns() throws Exception {
        assertTrue(UpdateDcFactory.createUpdateModle().updateDc(dcZip("Z1")));

        // Exactly 601 rows: the old row is gone, and no CSV row is lost or doubled.
        assertEquals(601, db.count("SELECT * FROM DC_HH", null));
        ContentValues first = db.queryOne("SELECT * FROM DC_HH WHERE ID = '1'", null);
        assertEquals("Li, Ming", first.getAsString("NAME"));
        assertEquals("end", first.getAsString("NOTE"));
        assertEquals(1, db.count("SELECT * FROM DC_LOCKED WHERE ID = 'kept'", null));
        // The unzip folder is named after the zip without its extension.
        assertFalse("the unzipped folder is removed", new File(tmp.getRoot(), "dc_Z1").exists());
        // The update wrote a new CQSJ for the matching BBZC row.
        assertFalse("1".equals(db.queryOne("SELECT CQSJ FROM BBZC WHERE ID = 'Z1'", null).getAsString("CQSJ")));
        assertTrue(ConfigConstants.getPreferences(RuntimeEnvironment.getApplication()).getBoolean("IF_NEED_REFRESH", false));
    }

    @Test
    public void aPackageWithAnUpperCaseExtensionIsImportedAndKept() throws Exception {
        DcParames params = dcZip("Z1");
        File upper = new File(tmp.getRoot(), "dc_Z1.ZIP");
        // Renaming to .ZIP checks that the extension is matched regardless of case.
        assertTrue(new File(params.getDcFilePath()).renameTo(upper));
        params.setDcFilePath(upper.getPath());
        assertTrue(UpdateDcFactory.createUpdateModle().updateDc(params));
        assertEquals(601, db.count("SELECT * FROM DC_HH", null));
        // The imported package file itself is still there afterwards.
        assertTrue(upper.exists());
    }

    @Test
    public void aZipForAnotherBbzcIsRefusedAndNothingChanges() throws Exception {
        try {
            // Z2 differs from the BBZC row Z1, so the update throws before touching the tables.
            UpdateDcFactory.createUpdateModle().updateDc(dcZip("Z2"));
            fail("a dc of another BBZC must be refused");
        } catch (DcException expected) {
            assertEquals("底册不匹配", expected.getMessage());
        }
        // DC_HH still holds its setup row.
        assertEquals("old", db.queryOne("SELECT ID FROM DC_HH", null).getAsString("ID"));
    }
}
