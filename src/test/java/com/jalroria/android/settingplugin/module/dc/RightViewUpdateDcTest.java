/*
 * Drives the updateDc page of FunctionActivity through its local and online update paths, then
 * checks the database tables. Each test builds a dc package with dcPackage from a BBZC JSON record
 * and CSV rows. It opens the page with start, which waits for the chosen button, checks the
 * version already shown, taps the button and confirms. Results are read with value as a single SQL
 * cell from BBZC and TB_PDA_DCFW. Packages.clean runs before and after every test, and tearDown
 * stops a ServerStandIn that is still set.
 */
package com.jalroria.android.settingplugin.module.dc;

import static com.jalroria.android.settinglibrary.zd.Packages.dcPackage;
import static com.jalroria.android.settinglibrary.zd.Packages.external;
import static com.jalroria.android.settinglibrary.zd.Packages.zipOf;
import static com.jalroria.android.settingplugin.Screens.click;
import static com.jalroria.android.settingplugin.Screens.clickInDialog;
import static com.jalroria.android.settingplugin.Screens.prefs;
import static com.jalroria.android.settingplugin.Screens.texts;
import static com.jalroria.android.settingplugin.Screens.value;
import static com.jalroria.android.settingplugin.Screens.waitForDialog;
import static com.jalroria.android.settingplugin.Screens.waitWithHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalroria.android.settinglibrary.zd.Packages;
import com.jalroria.android.settingplugin.Screens;

import java.io.File;

import org.apache.commons.io.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerStandIn;

/** updateDc from FunctionActivity: a base register of CSV files, picked or downloaded. */
@RunWith(RobolectricTestRunner.class)
public class RightViewUpdateDcTest {

    /**
     * Set only by the download test and null otherwise, which is why tearDown checks it. That test
     * also stops the server and clears the field midway.
     */
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        Packages.clean();
        // after init and the setting package
        prefs().edit().putBoolean("keyPrefsIsNeedReet", false).putBoolean("keyPrefsIsNeedUpdataZd", false).commit();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
        Packages.clean();
    }

    /**
     * Builds the BBZC record with the given ID and DCVERSION 2.1. The ID decides whether the
     * package fits the current survey: JPMD is accepted, while OTHER is refused with the mismatch
     * dialog.
     */
    private static String dcBbzc(String id) {
        return "{\"ID\":\"" + id + "\",\"DCVERSION\":\"2.1\",\"MINAPKVER\":\"1.0.0\",\"MINZDVER\":\"1.0.0\"}";
    }

    /**
     * Returns the content root so the caller can read its texts after the update. button is the
     * label to wait for and tap. version is text that must already be on screen, such as 1.0.0
     * before any update and 2.1 after a successful download.
     */
    private static View start(String button, String version) throws Exception {
        final View root = Screens.openFunction("updateDc", "updateDc", null).findViewById(android.R.id.content);
        waitWithHost(() -> texts(root).contains(button));
        assertTrue(texts(root).contains(version));
        click(root, button);
        clickInDialog("确定");
        return root;
    }

    @Test
    public void pickedPackageRefillsTheRegisterAndShowsItsVersion() throws Exception {
        // Two CSV rows should become exactly two TB_PDA_DCFW rows, which the count assertion
        // checks.
        dcPackage(external("JPMD/dc/dc.zip"), dcBbzc("JPMD"), "110101001001,示例社区居委会,005,新建小区,0\n"
                + "110101001001,示例社区居委会,006,另一小区,1\n");

        View root = start("本地更新底册", "1.0.0");
        Screens.pickFirstFile();
        waitForDialog("更新底册完成");

        // The page must show the package's version 2.1 once the update is done.
        assertTrue(texts(root).contains("2.1"));
        assertEquals("2.1", value("SELECT DCVERSION FROM BBZC ORDER BY CQSJ DESC LIMIT 1"));
        assertEquals("2", value("SELECT COUNT(*) FROM TB_PDA_DCFW"));
        assertEquals("另一小区", value("SELECT DCXQMC FROM TB_PDA_DCFW WHERE DCXQBM='006'"));
    }

    @Test
    public void packageOfAnotherSurveyIsRefused() throws Exception {
        dcPackage(external("JPMD/dc/dc.zip"), dcBbzc("OTHER"), "110101001001,示例社区居委会,005,新建小区,0\n");

        start("本地更新底册", "1.0.0");
        Screens.pickFirstFile();
        waitForDialog("底册不匹配");

        // A refused package leaves the newest BBZC version at 1.0.0. The two rows already in
        // TB_PDA_DCFW stay untouched.
        assertEquals("1.0.0", value("SELECT DCVERSION FROM BBZC ORDER BY CQSJ DESC LIMIT 1"));
        assertEquals("2", value("SELECT COUNT(*) FROM TB_PDA_DCFW"));
    }

    @Test
    public void downloadedPackageAndFailedDownload() throws Exception {
        server = new ServerStandIn(external("server"), "JPMDIPENCRYPTKEY");
        server.start();
        // CONFIG_URL and CONFIG_POST point the app at this server's host and HTTP port.
        prefs().edit().putString("CONFIG_URL", ServerStandIn.HOST)
                .putString("CONFIG_POST", String.valueOf(ServerStandIn.HTTP_PORT)).commit();
        // the setting package's naming rules for the dc zip
        FileUtils.writeStringToFile(external("Android/data/com.jalroria.JPMD/JPMD/zd/dcConfig.properties"),
                "DC_NAME_TYPE=1\n", "UTF-8");
        File dc = dcPackage(external("made/dc.zip"), dcBbzc("JPMD"), "110101001001,示例社区居委会,007,下载小区,0\n");
        // The served file is a zip that wraps the dc zip, registered under the download endpoint
        // the page requests.
        server.serveFile("/mobile-downloader/download/downloadDC", zipOf(external("made/downLoad.zip"), "", dc));

        start("在线更新底册", "1.0.0");
        waitForDialog("更新底册完成");
        assertEquals("下载小区", value("SELECT DCXQMC FROM TB_PDA_DCFW"));
        // The first request to the download endpoint must carry dccode 908.
        assertEquals("908", server.received("/mobile-downloader/download/downloadDC").get(0).get("dccode"));

        // After the server is stopped, the second online update cannot connect. Clearing the field
        // keeps tearDown from stopping the server twice.
        server.stop();
        server = null;
        // 2.1 is now the version shown, so the first download's version was kept.
        start("在线更新底册", "2.1");
        waitForDialog("网络无法连接！");
        // The failed download leaves the downloaded register row in place.
        assertEquals("下载小区", value("SELECT DCXQMC FROM TB_PDA_DCFW"));
    }
}
