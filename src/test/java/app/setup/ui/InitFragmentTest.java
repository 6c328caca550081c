/*
 * Drives the init and updateApp functions of FunctionActivity under Robolectric and checks the
 * database and preferences they leave behind. Each test signs in and stages packages, either as
 * files on external storage or behind a ServerStandIn. It then calls start, which inserts a marker
 * row, presses the function's button and confirms, and then waits in waitForEnd until IS_IN_INIT
 * is present and false. The marker row in DATA_A101 shows whether the database was replaced (row
 * gone) or put back after a failure (row still there). setUp and tearDown both call Packages.clean
 * so one test's staged packages cannot reach the next.
 */
package app.setup.ui;

import static com.jalroria.android.settinglibrary.zd.Packages.bbzc;
import static com.jalroria.android.settinglibrary.zd.Packages.dcPackage;
import static com.jalroria.android.settinglibrary.zd.Packages.external;
import static com.jalroria.android.settinglibrary.zd.Packages.zdPackage;
import static com.jalroria.android.settinglibrary.zd.Packages.zipOf;
import static com.jalroria.android.settingplugin.Screens.click;
import static com.jalroria.android.settingplugin.Screens.clickInDialog;
import static com.jalroria.android.settingplugin.Screens.prefs;
import static com.jalroria.android.settingplugin.Screens.texts;
import static com.jalroria.android.settingplugin.Screens.value;
import static com.jalroria.android.settingplugin.Screens.waitForDialog;
import static com.jalroria.android.settingplugin.Screens.waitWithHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.widget.CustomDialog;
import com.jalroria.android.settinglibrary.zd.Packages;
import com.jalroria.android.settingplugin.Screens;
import com.jalroria.android.settingplugin.module.function.FunctionActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerStandIn;

/** init and updateApp from FunctionActivity: system data, setting package, base register, mode choice. */
@RunWith(RobolectricTestRunner.class)
public class InitFragmentTest {

    /**
     * Version record put into each generated dc package; its ID matches the one given to bbzc for
     * the setting package, and its DCVERSION 2.1 is what the local test reads back from BBZC.
     */
    static final String DC_BBZC = "{\"ID\":\"JPMD\",\"DCVERSION\":\"2.1\",\"MINAPKVER\":\"1.0.0\",\"MINZDVER\":\"1.0.0\"}";
    /**
     * One CSV row for the dc package; its fourth field is the community name that the tests read
     * back as DCXQMC from TB_PDA_DCFW.
     */
    static final String DC_ROWS = "110101001001,示例社区居委会,005,新建小区,0\n";

    /**
     * Set only by serve, so it stays null in tests that never call it, which is why tearDown
     * checks it before stopping.
     */
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // Removes packages staged by an earlier test so that only this test's files are found.
        Packages.clean();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
        Packages.clean();
    }

    /** Data collected before the init: gone after it, back after a failed one. */
    private static void collectSomething() {
        // Marker row: the tests count rows with this MC to tell a replaced database (0) from a
        // restored one (1).
        AppDatabase.getInstance().execSql("INSERT INTO DATA_A101 (ZZID, MC) VALUES ('1', 'before init')");
    }

    /**
     * Opens the function page, inserts the marker, waits until the button label appears among the
     * page's texts, clicks it and answers the following dialog with 确定; returns the content view
     * for further lookups.
     */
    private static View start(String functionName, String button) throws Exception {
        final View root = Screens.openFunction(functionName, functionName, null).findViewById(android.R.id.content);
        // The marker goes in after the page opens and before the button is pressed, so it sits in
        // the database the init works on.
        collectSomething();
        waitWithHost(() -> texts(root).contains(button));
        click(root, button);
        clickInDialog("确定");
        return root;
    }

    private static void waitForEnd() throws Exception {
        // contains is checked first because getBoolean defaults to true: a missing key and a
        // running init both keep the wait going, and it ends only once false has been written.
        waitWithHost(() -> prefs().contains("IS_IN_INIT") && !prefs().getBoolean("IS_IN_INIT", true));
    }

    private void serve() throws Exception {
        server = new ServerStandIn(external("server"), "JPMDIPENCRYPTKEY");
        server.start();
        // commit writes synchronously, so the address is stored before the init reads it.
        prefs().edit().putString("CONFIG_URL", ServerStandIn.HOST)
                .putString("CONFIG_POST", String.valueOf(ServerStandIn.HTTP_PORT)).commit();
        File zd = zdPackage(external("made/setting_2.0.0.zip"), bbzc("JPMD", "2.0.0"));
        server.serveFile("/mobile-downloader/download/downloadZD", zipOf(external("made/zd/downLoad.zip"), "", zd));
        File dc = dcPackage(external("made/dc.zip"), DC_BBZC, DC_ROWS);
        server.serveFile("/mobile-downloader/download/downloadDC", zipOf(external("made/dc/downLoad.zip"), "", dc));
    }

    @Test
    public void localInitWithPickedBaseRegisterAndMapThenModeChoice() throws Exception {
        Screens.signIn(Packages.REGION, false);
        // Local init reads its packages from the JPMD zd and dc folders; the map package is staged
        // as well so the map import runs.
        zdPackage(external("JPMD/zd/setting_2.0.0.zip"), bbzc("JPMD", "2.0.0"));
        dcPackage(external("JPMD/dc/dc.zip"), DC_BBZC, DC_ROWS);
        Packages.mapPackage();

        start("init", "本地初始化（含地图）");
        // the base register is picked in the page's file dialog
        Screens.pickFirstFile();
        // waitForDialog returns the text of the dialog carrying this title, and that text must
        // also offer the 离线数据导出 option.
        String progress = waitForDialog("选择上报数据状态");
        assertTrue(progress, progress.contains("离线数据导出"));
        waitForEnd();

        // InitAppSql: the database is the host's init.db with this account's DC_EXPLAIN row
        assertEquals("0", value("SELECT COUNT(*) FROM DATA_A101 WHERE MC='before init'"));
        // The region code stored in DC_EXPLAIN is the one the downloadDC request carries in the
        // online test.
        assertEquals("110101001001005", value("SELECT REGIONCODE FROM DC_EXPLAIN"));
        // the setting package, then the base register checked against its version
        assertEquals("2.0.0", value("SELECT VERSION FROM BBZC ORDER BY CQSJ DESC LIMIT 1"));
        assertEquals("2.1", value("SELECT DCVERSION FROM BBZC ORDER BY CQSJ DESC LIMIT 1"));
        assertEquals("新建小区", value("SELECT DCXQMC FROM TB_PDA_DCFW"));
        assertEquals("5", value("SELECT COUNT(*) FROM TB_REPORT_CACHE_STRUCTURE"));
        // and the map
        assertEquals("新社区第一小区", value("SELECT XQMC FROM xiaoqu"));
        // After a local init the map import flag is set, both need flags are cleared, and
        // IS_UPLOAD_MODE is true, matching the online mode shown as preselected below.
        assertTrue(prefs().getBoolean("IMPORT_MAP_STATE", false));
        assertFalse(prefs().getBoolean("keyPrefsIsNeedReet", true));
        assertFalse(prefs().getBoolean("keyPrefsIsNeedUpdataZd", true));
        assertTrue(prefs().getBoolean("IS_UPLOAD_MODE", false));

        // the mode dialog: online preselected and shown as chosen; looked at again, export chosen and
        // confirmed; the login and FunctionActivity read the choice
        clickInDialog("确定");
        waitForDialog("已选上报方式：在线数据上报");
        clickInDialog("再次查看");
        clickInDialog("离线数据导出");
        clickInDialog("确定");
        waitForDialog("已选上报方式：离线数据导出");
        clickInDialog("确定");
        // An empty dialog text means no dialog is left open after the last confirmation.
        assertEquals("", Screens.dialogText());
        assertTrue(prefs().getBoolean("IS_CHOICE_MODE", false));
        // IS_UPLOAD_MODE false is how the export choice is stored, while IS_CHOICE_MODE records
        // that a choice was made.
        assertFalse(prefs().getBoolean("IS_UPLOAD_MODE", true));
    }

    @Test
    public void onlineUpdateAppDownloadsBothPackages() throws Exception {
        // updating the app needs an initialised app with its setting package
        Screens.signIn(Packages.REGION, true);
        // Both need flags false mark the setting package as already installed; the test later
        // checks that keyPrefsIsNeedReet is still false.
        prefs().edit().putBoolean("keyPrefsIsNeedReet", false).putBoolean("keyPrefsIsNeedUpdataZd", false).commit();
        serve();

        start("updateApp", "在线更新");
        waitForDialog("选择上报数据状态");
        waitForEnd();

        // received returns, per path, the parameters of each request; the first request to each
        // download path carries the code and region sent by the update.
        assertEquals("908", server.received("/mobile-downloader/download/downloadZD").get(0).get("dccode"));
        assertEquals("110101001001005", server.received("/mobile-downloader/download/downloadDC").get(0).get("xzqh"));
        assertEquals("2.0.0", value("SELECT VERSION FROM BBZC ORDER BY CQSJ DESC LIMIT 1"));
        assertEquals("新建小区", value("SELECT DCXQMC FROM TB_PDA_DCFW"));
        assertFalse(prefs().getBoolean("keyPrefsIsNeedReet", true));

        // the mode dialog, rebuilt with the page, closes: its view and listener were the old page's
        FunctionActivity page = Screens.lastFunction.recreate().get();
        // Idling the main looper runs pending fragment transactions before the dialog is looked up
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getFragmentManager().findFragmentByTag(CustomDialog.TAG));
    }

    @Test
    public void failedDownloadPutsTheDataBack() throws Exception {
        Screens.signIn(Packages.REGION, false);
        // the configured server does not answer
        prefs().edit().putString("CONFIG_URL", ServerStandIn.HOST).putString("CONFIG_POST", String.valueOf(ServerStandIn.HTTP_PORT))
                .putBoolean("keyPrefsIsNeedUpdataZd", false).commit();

        start("init", "在线初始化");
        // The download failure is reported in a dialog, yet the init still ends and writes
        // IS_IN_INIT false, so waitForEnd returns.
        waitForDialog("下载制度包：网络无法连接！");
        waitForEnd();

        // The marker row is back, so the database from before the init was restored, and
        // DC_EXPLAIN has no region code.
        assertEquals("1", value("SELECT COUNT(*) FROM DATA_A101 WHERE MC='before init'"));
        assertEquals("", value("SELECT REGIONCODE FROM DC_EXPLAIN"));
        // the preferences are the ones from before the init (InitAppSql had set this one)
        assertFalse(prefs().getBoolean("keyPrefsIsNeedUpdataZd", true));
    }
}
