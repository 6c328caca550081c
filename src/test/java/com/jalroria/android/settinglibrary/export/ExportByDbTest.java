/*
 * Builds an app database with five small tables, one grown past ten thousand rows, and exports it
 * through ExportByDb with a JSON map of table keys to WHERE clauses. The zip's name must carry the
 * MD5 of its own bytes, and the working db must be gone afterwards. The unzipped db must hold
 * exactly the rows each key and condition select, and must leave out tables no key selects.
 */
package com.jalroria.android.settinglibrary.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.SingleDatabase;
import com.jalroria.android.settingplugin.congfig.AppConfig;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

import aw.ZipUtils;

/** The tables the keys match are copied whole (over many pages) into a db that is zipped and named by its MD5. */
@RunWith(RobolectricTestRunner.class)
public class ExportByDbTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void matchingTablesAreCopiedWithTheirConditionAndZipped() throws Exception {
        AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication(), AppConfig.dbDir2, AppConfig.dbName);
        for (String table : new String[]{"XP_BIG", "XP_ONE", "XP_ONEMORE", "LOG_XP", "XQ_SKIP"}) {
            db.execSql("CREATE TABLE " + table + " (ID INTEGER, NAME TEXT)");
            db.execSql("INSERT INTO " + table + " VALUES (1, 'a'), (2, 'b'), (3, 'c')");
        }
        // The recursive count from 4 to 10005 adds 10002 rows to the 3 already in XP_BIG, 10005 in
        // all, so a copy that stops early shows in the count below.
        db.execSql("WITH RECURSIVE N(X) AS (SELECT 4 UNION ALL SELECT X + 1 FROM N WHERE X < 10005) "
                + "INSERT INTO XP_BIG SELECT X, 'n' || X FROM N");

        ExportDTO dto = new ExportDTO();
        // XP_ONE@ with B.ID > 1 should give rows 2 and 3 of XP_ONE and leave XP_ONEMORE out. %_XP
        // with the :TABLENAME subquery should leave LOG_XP only its row of highest ID (3, 'c').
        // XP_B with an empty condition is expected to bring XP_BIG whole, and no key reaches
        // XQ_SKIP.
        dto.setExportDataJson("{\"XP_ONE@\":\"where B.ID > 1\",\"%_XP\":\"where B.ID = (SELECT MAX(ID) FROM :TABLENAME)\",\"XP_B\":\"\"}");
        dto.setExportAddress(tmp.getRoot().getPath());
        dto.setExportDbName("export.db");
        dto.setExportFileNamePreFix("");
        dto.setZipPassword("");
        ExportParames params = new ExportParames();
        params.setContext(RuntimeEnvironment.getApplication());
        params.setExportDTO(dto);

        ExportByDb export = new ExportByDb();
        assertTrue(export.exportData(params, new HashMap<String, String>()));

        File zip = new File(export.getExportPath());
        // The digest is read with signum 1 so it is never negative, and padded to 32 hex digits so
        // a digest with leading zero bytes still gives a full-length name.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(FileUtils.readFileToByteArray(zip))));
        assertEquals("db_export_" + md5 + ".zip", zip.getName());
        // The db named in the DTO is expected not to remain in the export folder once the zip is
        // made.
        assertFalse("the working db is removed", new File(tmp.getRoot(), "export.db").exists());
        File out = tmp.newFolder("out");
        ZipUtils.unzipFile(zip.getPath(), out.getPath());
        assertTrue(new File(out, "APK_PROPERTY.json").exists());

        SingleDatabase exported = new SingleDatabase(new File(out, "export.db").getPath());
        // 3 seed rows plus 10002 generated ones.
        assertEquals(10005, exported.count("SELECT * FROM XP_BIG", null));
        assertEquals(2, exported.count("SELECT * FROM XP_ONE", null));
        assertEquals(1, exported.count("SELECT * FROM LOG_XP", null));
        assertEquals("c", exported.queryOne("SELECT NAME FROM LOG_XP", null).getAsString("NAME"));
        assertFalse(exported.tableExists("XP_ONEMORE"));
        assertFalse(exported.tableExists("XQ_SKIP"));
    }
}
