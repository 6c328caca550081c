/*
 * Drives the map import screen end to end under Robolectric. Each test opens the importMap
 * function, taps the import button and confirms. It then waits for the result dialog and for
 * IS_LOAD_MAP to be written before it checks the region tables, the common database and the
 * preferences. setUp and tearDown both clear the package area, so no map package carries over
 * between tests; only the success test places one, through Packages.mapPackage.
 */
package mapimport;

import static com.jalroria.android.settinglibrary.zd.Packages.external;
import static com.jalroria.android.settingplugin.Screens.click;
import static com.jalroria.android.settingplugin.Screens.clickInDialog;
import static com.jalroria.android.settingplugin.Screens.prefs;
import static com.jalroria.android.settingplugin.Screens.value;
import static com.jalroria.android.settingplugin.Screens.waitFor;
import static com.jalroria.android.settingplugin.Screens.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.jalroria.android.settinglibrary.zd.Packages;
import com.jalroria.android.settingplugin.Screens;

import host.HostStandIn;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** importMap from FunctionActivity: a SUPERMAP package into the region tables and the map tables. */
@RunWith(RobolectricTestRunner.class)
public class MapImportFragmentTest {

    /**
     * Relative to external storage; dcConfig.properties under it sets the naming type the import
     * reads.
     */
    private static final String ZD_CACHE = "Android/data/com.jalroria.JPMD/JPMD/zd/";

    @Before
    public void setUp() throws Exception {
        Packages.clean();
        // Written before any screen opens, so each test starts from the same value of this flag.
        prefs().edit().putBoolean("keyPrefsIsNeedReet", false).commit();
        // the setting package's naming rules (MAP_NAME_FILTER_GZ 5#map -> map.zip); the host's end script
        FileUtils.writeStringToFile(external(ZD_CACHE + "dcConfig.properties"), "MAP_NAME_TYPE=1\n", "UTF-8");
        // Sets the IS_LOAD_MAP row's MRSJZ to '1'; the success test's final assertion holds only
        // because the import runs this script before copying the value.
        FileUtils.writeStringToFile(new File(HostStandIn.appRoot(), ".assets/sql/importMapEnd.sql"),
                "UPDATE TB_PDA_COMMON_CONFIG SET MRSJZ='1' WHERE ZD='IS_LOAD_MAP';\n", "UTF-8");
    }

    @After
    public void tearDown() throws Exception {
        Packages.clean();
    }

    /**
     * Returns the app root so a test can open the host's common database by path.
     */
    private static String start() throws InterruptedException {
        View root = Screens.openFunction("importMap", "importMap", null).findViewById(android.R.id.content);
        click(root, "读入地图");
        clickInDialog("确定");
        return HostStandIn.appRoot();
    }

    /** The import's message, then its last step: the worker copies IS_LOAD_MAP from the configuration after the message. */
    private static void waitForEnd(String message) throws Exception {
        waitForDialog(message);
        // Waits on contains rather than the boolean, so the wait also ends in the failure test,
        // where the copied value is false.
        waitFor(() -> prefs().contains("IS_LOAD_MAP"));
    }

    @Test
    public void mapPackageFillsRegionAndMapTables() throws Exception {
        Packages.mapPackage();

        String appRoot = start();
        waitForEnd("地图读入完成");

        assertEquals("新社区第一小区", value("SELECT XQMC FROM xiaoqu"));
        assertEquals("新路1号", value("SELECT BADRESS FROM buildings_data"));
        SQLiteDatabase common = SQLiteDatabase.openDatabase(appRoot + "/db/common_mb.db", null, SQLiteDatabase.OPEN_READONLY);
        // DM is a 15-digit code; SJ is expected to be its first 12 digits, 110101001002001 giving
        // 110101001002.
        try (Cursor cursor = common.rawQuery("SELECT MC, SJ, CUN FROM MV_CJ_XZQH_XQ WHERE DM='110101001002001'", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("新社区第一小区", cursor.getString(0));
            assertEquals("110101001002", cursor.getString(1));
            assertEquals("新社区居委会", cursor.getString(2));
        } finally {
            // Closed in finally so a failed assertion does not leave the database handle open.
            common.close();
        }
        assertTrue(prefs().getBoolean("IMPORT_MAP_STATE", false));
        // IS_LOAD_MAP copied from the configuration the end script changed
        assertTrue(prefs().getBoolean("IS_LOAD_MAP", false));
    }

    @Test
    public void missingMapPackageIsReported() throws Exception {
        start();
        waitForEnd("地图包文件不存在");
        // The default true makes these assertions fail if the key is absent, so they prove it was
        // written as false.
        assertFalse(prefs().getBoolean("IMPORT_MAP_STATE", true));
        assertFalse(prefs().getBoolean("IS_LOAD_MAP", true));
        // The empty result means no xiaoqu table was created.
        assertEquals("", value("SELECT name FROM sqlite_master WHERE name='xiaoqu'"));
    }
}
