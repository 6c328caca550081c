/*
 * Checks what the plugin's application sets up on start: paths built from the host's app root and
 * external storage, a logcat appender on the root logger, and the HTTP client's retry count and
 * connect timeout. A second test writes an account file whose region differs from the one stored
 * in DC_EXPLAIN. It then expects the app to tell the host through a started service and to flag a
 * reset in its preferences.
 */
package com.jalroria.android.settingplugin.congfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.storage.AppPaths;

import ch.qos.logback.classic.LoggerContext;

import com.jalroria.android.commonlibrary.db.AppDatabase;

import host.HostStandIn;
import httpclient.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;

/** The start job: the host's preferences become AppConfig's paths, logging and the HTTP client are set up. */
@RunWith(RobolectricTestRunner.class)
public class SettingApplicationTest {

    @Test
    public void startDerivesPathsFromHostPreferencesAndSetsUpLoggingAndHttp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SettingApplication);
        String external = AppPaths.EXTERNAL_DIR;
        String root = HostStandIn.appRoot();

        assertEquals("JPMD.db", AppConfig.dbName);
        assertEquals(root + File.separator + "db", AppConfig.dbDir2);
        assertEquals(root + File.separator + "zd", AppConfig.zdDir2);
        assertEquals(root + File.separator + "config", AppConfig.configDir2);
        assertEquals(external + File.separator + "JPMD" + File.separator + "help", AppConfig.helpDir);
        assertEquals(external + File.separator + "JPMDLog", AppConfig.logDir);

        LoggerContext logging = (LoggerContext) LoggerFactory.getILoggerFactory();
        assertNotNull(logging.getLogger(Logger.ROOT_LOGGER_NAME).getAppender("logcat"));

        assertEquals(3, HttpManager.getInstance().getRetryCount());
        assertEquals(30 * 1000, HttpManager.getInstance().getConnectTimeout());
    }

    @Test
    public void accountFileOfAnotherRegionIsReportedToTheHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stored region that the new account file is compared with.
        new AppDatabase(app, AppConfig.dbDir2, AppConfig.dbName).execSql(
                "INSERT INTO DC_EXPLAIN (REGIONCODE) VALUES ('110101001001001')");
        HostStandIn.writeAccount("user", "pass", "120101001001001");

        Intent report = null;
        // The report comes from the app's file watcher, not this thread, so the test polls every
        // 50 ms for up to 10 seconds for the next started service.
        for (long end = System.currentTimeMillis() + 10000; report == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            report = Shadows.shadowOf(app).getNextStartedService();
        }
        assertNotNull(report);
        assertEquals("com.jalroria.android.host.app.service", report.getAction());
        // The intent carries a bundle under key with keySsoChange set, and the app also records in
        // its own preferences that a reset is needed.
        assertTrue(report.getBundleExtra("key").getBoolean("keySsoChange"));
        assertTrue(AppConfig.getPreferences(app).getBoolean("keyPrefsIsNeedReet", false));
    }
}
