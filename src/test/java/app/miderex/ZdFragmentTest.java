/*
 * Each test starts from cleaned package files and a signed-in app marked as initialised, then
 * builds a setting package with Packages. startUpdate opens the updateZd page, checks it shows the
 * installed 1.0.0, presses a local or online button and confirms. Results are read from the
 * finishing dialog, the database and the preferences. Online tests point CONFIG_URL and
 * CONFIG_POST at a ServerStandIn that serves or refuses the package.
 */
package app.miderex;

import static com.jalroria.android.settinglibrary.zd.Packages.bbzc;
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
import static org.junit.Assert.assertTrue;

import android.view.View;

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

/** updateZd from FunctionActivity: a setting package from a file or from the server. */
@RunWith(RobolectricTestRunner.class)
public class ZdFragmentTest {

    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // Cleaning both before and after keeps another test's package out of the folder the local
        // update reads.
        Packages.clean();
        // after an init: the setting package is still due
        Screens.signIn(Packages.REGION, true);
        prefs().edit().putBoolean("keyPrefsIsNeedReet", false).commit();
    }

    @After
    public void tearDown() throws Exception {
        // Only the online tests create a server, so the field stays null in the others.
        if (server != null) {
            server.stop();
        }
        Packages.clean();
    }

    private View startUpdate(String button) throws Exception {
        FunctionActivity activity = Screens.openFunction("updateZd", "updateZd", null);
        final View root = activity.findViewById(android.R.id.content);
        // Waits until the button text is on screen before anything is pressed.
        waitWithHost(() -> texts(root).contains(button));
        assertTrue(texts(root).contains("1.0.0"));
        click(root, button);
        // Every update asks for confirmation before it starts.
        clickInDialog("确定");
        return root;
    }

    @Test
    public void localPackageIsAppliedAndOpensTheGates() throws Exception {
        // Writes setting_2.0.0.zip under external JPMD/zd, carrying a BBZC entry for JPMD 2.0.0.
        zdPackage(external("JPMD/zd/setting_2.0.0.zip"), bbzc("JPMD", "2.0.0"));

        View root = startUpdate("本地更新制度");
        waitForDialog("更新制度完成");

        assertTrue(texts(root).contains("2.0.0"));
        // The newest BBZC row by CQSJ is the installed version, which is now 2.0.0.
        assertEquals("2.0.0", value("SELECT VERSION FROM BBZC ORDER BY CQSJ DESC LIMIT 1"));
        assertEquals("4", value("SELECT COUNT(*) FROM TB_REPORT_CACHE_TYPE"));
        // two cells, their row, the block and the report
        assertEquals("5", value("SELECT COUNT(*) FROM TB_REPORT_CACHE_STRUCTURE WHERE REPORT_NUMBER='A101'"));
        assertEquals("2", value("SELECT COUNT(*) FROM TB_BLOCK WHERE REPORTID='A101' AND BLOCKID='B1'"));
        assertEquals("MC", value("SELECT WLBZD FROM QUESTION_GONE WHERE BH='A101'"));
        // the package's end script ran; its files are in the zd cache for the later jobs
        assertEquals("1", value("SELECT MRSJZ FROM TB_PDA_COMMON_CONFIG WHERE ZD='IS_LOAD_MAP'"));
        assertTrue(external("Android/data/com.jalroria.JPMD/JPMD/zd/dcConfig.properties").isFile());
        // Success clears the update-due flag, records versionEqual and sets IS_UPDATE_END_ZD_FLAG.
        assertFalse(prefs().getBoolean("keyPrefsIsNeedUpdataZd", true));
        assertEquals("versionEqual", prefs().getString("keyPrefsVersionMatchStatus", ""));
        assertTrue(prefs().getBoolean("IS_UPDATE_END_ZD_FLAG", false));
    }

    @Test
    public void refusedPackageShowsWhyAndLeavesTheDatabase() throws Exception {
        // older than the app supports (v1.0)
        zdPackage(external("JPMD/zd/setting_0.9.zip"), bbzc("JPMD", "0.9"));

        startUpdate("本地更新制度");
        waitForDialog("制度版本过低，请尝试选择其他制度");

        // A refused package changes nothing: the version stays 1.0.0, no structure table exists,
        // and the update is still due.
        assertEquals("1.0.0", value("SELECT VERSION FROM BBZC ORDER BY CQSJ DESC LIMIT 1"));
        assertEquals("", value("SELECT name FROM sqlite_master WHERE name='TB_REPORT_CACHE_STRUCTURE'"));
        assertTrue(prefs().getBoolean("keyPrefsIsNeedUpdataZd", true));

        // newer than this app (its manifest's 1.0.0) can take
        external("JPMD/zd/setting_0.9.zip").delete();
        // The 0.9 package was deleted, so the folder holds only this one, whose MINAPKVER of 9.0
        // is higher than the app.
        zdPackage(external("JPMD/zd/setting_2.0.0.zip"),
                bbzc("JPMD", "2.0.0").replace("\"MINAPKVER\":\"1.0.0\"", "\"MINAPKVER\":\"9.0\""));
        startUpdate("本地更新制度");
        waitForDialog("制度版本过高，请尝试更新应用或者选择其他制度");
        assertEquals("1.0.0", value("SELECT VERSION FROM BBZC ORDER BY CQSJ DESC LIMIT 1"));
    }

    @Test
    public void sameVersionAsksAgain() throws Exception {
        zdPackage(external("JPMD/zd/setting_1.0.0.zip"), bbzc("JPMD", "1.0.0"));

        startUpdate("本地更新制度");
        // A package equal to the installed version asks first, and confirming the dialog applies
        // it anyway.
        waitForDialog("未发现新版制度");
        clickInDialog("确定");
        waitForDialog("更新制度完成");
        // Applying it again yields the same five structure rows.
        assertEquals("5", value("SELECT COUNT(*) FROM TB_REPORT_CACHE_STRUCTURE"));
    }

    @Test
    public void serverPackageIsDownloadedWithTheConfiguredAddress() throws Exception {
        server = new ServerStandIn(new File(external("server"), ""), "JPMDIPENCRYPTKEY");
        server.start();
        // The downloader takes its host and port from these two preferences.
        prefs().edit().putString("CONFIG_URL", ServerStandIn.HOST)
                .putString("CONFIG_POST", String.valueOf(ServerStandIn.HTTP_PORT)).commit();
        File inner = zdPackage(external("made/setting_3.0.zip"), bbzc("JPMD", "3.0"));
        // The served file is a downLoad.zip that wraps the inner setting package.
        server.serveFile("/mobile-downloader/download/downloadZD", zipOf(external("made/downLoad.zip"), "", inner));

        startUpdate("在线更新制度");
        waitForDialog("更新制度完成");

        // The download request carries dccode 908, and the downloaded 3.0 becomes the installed
        // version.
        assertEquals("908", server.received("/mobile-downloader/download/downloadZD").get(0).get("dccode"));
        assertEquals("3.0", value("SELECT VERSION FROM BBZC ORDER BY CQSJ DESC LIMIT 1"));
    }

    @Test
    public void failedDownloadAndMissingFileAreReported() throws Exception {
        server = new ServerStandIn(new File(external("server"), ""), "JPMDIPENCRYPTKEY");
        server.start();
        prefs().edit().putString("CONFIG_URL", ServerStandIn.HOST)
                .putString("CONFIG_POST", String.valueOf(ServerStandIn.HTTP_PORT)).commit();
        // A reply with only a message is shown as that message in the dialog.
        server.answer("/mobile-downloader/download/downloadZD", "{\"message\":\"未找到该地区的制度包\"}");

        startUpdate("在线更新制度");
        waitForDialog("未找到该地区的制度包");

        // no package in the folder
        startUpdate("本地更新制度");
        // The local update then reports a missing file, and the version stays 1.0.0.
        waitForDialog("制度文件不存在！");
        assertEquals("1.0.0", value("SELECT VERSION FROM BBZC ORDER BY CQSJ DESC LIMIT 1"));
    }
}
