/*
 * Checks PAD_PZ_QX_Util.buildQxResult for the DELDCFW rule type with DC type XQ. Rows of
 * TB_PDA_COMMON_QX with DCTYPE XQ or ALL_TYPE run in ascending PXM, with @KEY placeholders filled
 * from the parameters. The first rule whose query gives 0 stops the check with its TSXX as the
 * message, and when all pass the result is granted.
 */
package com.jalroria.android.commonlibrary.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.jalroria.android.settingplugin.congfig.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TB_PDA_COMMON_QX rules of the type and DC type (or ALL_TYPE) run in PXM order with @KEY filled in. */
@RunWith(RobolectricTestRunner.class)
public class PAD_PZ_QX_UtilTest {

    private static QxResult check(String dcqbm, String name) {
        ContentValues params = new ContentValues();
        params.put("DCQBM", dcqbm);
        params.put("NAME", name);
        return PAD_PZ_QX_Util.buildQxResult(params, PAD_PZ_QX_Util.QX_TYPE.DELDCFW.name(), "XQ");
    }

    @Test
    public void firstFailingRuleGivesItsTsxxAndAllPassingGrants() {
        AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication(), AppConfig.dbDir2, AppConfig.dbName);
        db.execSql("CREATE TABLE IF NOT EXISTS TB_PDA_COMMON_QX (QXTYPE TEXT, DCTYPE TEXT, PXM INTEGER, QXSQL TEXT, TSXX TEXT)");
        // Removes DELDCFW rows left in the table, since it is only created when missing.
        db.execSql("DELETE FROM TB_PDA_COMMON_QX WHERE QXTYPE = 'DELDCFW'");
        db.execSql("CREATE TABLE QX_NAMES (NAME TEXT)");
        // The doubled quote stores one apostrophe, so the last check passes only if the @NAME
        // value is filled in with its apostrophe intact.
        db.execSql("INSERT INTO QX_NAMES VALUES ('O''Neil')");
        // A rule for another DC type that always gives 0; since the last check is granted, it is
        // never run.
        db.execSql("INSERT INTO TB_PDA_COMMON_QX VALUES ('DELDCFW', 'OTHER', 0, 'SELECT 0', 'other type')");
        db.execSql("INSERT INTO TB_PDA_COMMON_QX VALUES ('DELDCFW', 'XQ', 2, "
                + "'SELECT COUNT(1) FROM QX_NAMES WHERE NAME = @NAME', 'unknown name')");
        // ALL_TYPE with PXM 1 runs before the XQ rule with PXM 2.
        db.execSql("INSERT INTO TB_PDA_COMMON_QX VALUES ('DELDCFW', 'ALL_TYPE', 1, "
                + "'SELECT CASE WHEN @DCQBM = ''A1'' THEN 1 ELSE 0 END', 'not A1')");

        // With B2 the PXM 1 rule gives 0 first, so its message is returned and the name rule is
        // not reached.
        QxResult result = check("B2", "nobody");
        assertFalse(result.isGranted());
        assertEquals("not A1", result.getMessage());

        // A1 passes PXM 1, but the name is not in QX_NAMES, so PXM 2 gives 0.
        result = check("A1", "nobody");
        assertFalse(result.isGranted());
        assertEquals("unknown name", result.getMessage());

        assertTrue(check("A1", "O'Neil").isGranted());
    }
}
