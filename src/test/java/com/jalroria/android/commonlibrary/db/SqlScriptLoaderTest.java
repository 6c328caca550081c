/*
 * Runs scripts through SqlScriptLoader against the app database. A line of the form path@ALIAS
 * attaches the file at that path under AppConfig.dbDir2 as ALIAS, a line @ALIAS detaches it, and
 * other lines run as SQL. A failing line makes runScript return false and adds a LOG_THTF row to
 * JPMD_log.db that names the line number and the SQL. setUp creates the side database first so
 * that the attach has a file to open.
 */
package com.jalroria.android.commonlibrary.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.util.Pair;

import com.jalroria.android.settingplugin.congfig.AppConfig;

import app.storage.AppPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Scripts run line by line on the app database; `x/y.DB@ALIAS` attaches beside it, `@ALIAS` detaches. */
@RunWith(RobolectricTestRunner.class)
public class SqlScriptLoaderTest {

    private AppDatabase db;
    private File side;

    @Before
    public void openAppDatabase() {
        db = new AppDatabase(RuntimeEnvironment.getApplication(), AppConfig.dbDir2, AppConfig.dbName);
        // The app database is opened without CREATE and ATTACH opens alike, so the target must exist.
        side = new File(AppConfig.dbDir2, "sub/side.DB");
        side.getParentFile().mkdirs();
        new SingleDatabase(side.getPath()).close();
    }

    private static InputStream script(String... lines) {
        // Lines are joined with \n and carry no trailing newline, so the last line has no
        // terminator.
        return new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void attachLineAttachesBesideTheAppDatabaseAndAliasLineDetaches() {
        // The blank line between statements is skipped and does not count as a failure.
        assertTrue(SqlScriptLoader.runScript(script(
                "sub/side.DB@SIDE",
                "CREATE TABLE SIDE.T (V TEXT)",
                "",
                "INSERT INTO SIDE.T VALUES ('x')")));
        // getAttachedDbs2 gives alias and absolute-path pairs, so the relative script path must
        // resolve to the side file.
        assertTrue(db.getAttachedDbs2().contains(new Pair<>("SIDE", side.getAbsolutePath())));

        SqlScriptLoader.executeAttachLine("@SIDE");
        assertFalse(db.getAttachedDbs2().contains(new Pair<>("SIDE", side.getAbsolutePath())));
        // After the detach, the row written through SIDE.T is read straight from the side file as
        // table T.
        assertEquals("x", new SingleDatabase(side.getAbsolutePath()).queryOne("SELECT V FROM T", null).getAsString("V"));

        assertTrue("a missing script file counts as done", SqlScriptLoader.runFileScript(new File(side, "none.sql")));
    }

    @Test
    public void failingLineIsLoggedWithItsNumberAndReportedFalseKeepingWorkBeforeTheLastAttachLine() {
        assertFalse(SqlScriptLoader.runScript(script(
                "CREATE TABLE KEPT (V TEXT)",
                "INSERT INTO KEPT VALUES ('before')",
                "sub/side.DB@SIDE",
                "INSERT INTO KEPT VALUES ('after')",
                "INSERT INTO NO_SUCH_TABLE VALUES (1)")));

        // Only the row inserted before the attach line survives: the insert after it is lost
        // together with the failing fifth line.
        assertEquals(1, db.count("SELECT V FROM KEPT", null));
        assertEquals("before", db.queryOne("SELECT V FROM KEPT", null).getAsString("V"));

        // The log database sits in the directory stored under keyPrefsDirNameLog.
        String logDir = AppPaths.getPreferences(db.getContext()).getString("keyPrefsDirNameLog", "");
        ContentValues log = new SingleDatabase(logDir, "JPMD_log.db")
                .queryOne("SELECT * FROM LOG_THTF ORDER BY OPERATE_TIME DESC", null);
        assertEquals("执行sql", log.getAsString("OPERATE_TYPE"));
        assertEquals("false", log.getAsString("OPERATE_RESULT"));
        assertEquals("行数：5  sql:INSERT INTO NO_SUCH_TABLE VALUES (1)", log.getAsString("FAULT_REASON"));
        // MESSAGE carries SQLite's own error text for the missing table.
        assertTrue(log.getAsString("MESSAGE").contains("no such table"));
    }
}
