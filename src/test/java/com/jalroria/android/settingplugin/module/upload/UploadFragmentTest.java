/*
 * Robolectric tests of the uploadData page. Each test opens the page, taps one row's button,
 * confirms in the dialog and checks what ServerStandIn received and what the app recorded. Before
 * each test the export folder is emptied, the server is started, its certificate is written under
 * the app root's zd folder, and a background thread keeps raising the shadowed sent-bytes counter.
 * After each test both the thread and the server are stopped. Row 0 sends by HTTP, row 1 by HTTPS
 * and row 2 by FTP. assertUploaded compares the single exported zip with the stored copy, then
 * checks the dialog's progress, the database rows and the export counter.
 */
package com.jalroria.android.settingplugin.module.upload;

import static com.jalroria.android.settingplugin.Screens.dialogText;
import static com.jalroria.android.settingplugin.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalroria.android.settinglibrary.widget.CustomProgressView;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.Screens;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.module.function.FunctionActivity;

import host.HostStandIn;
import server.ServerStandIn;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;

/** uploadData: the export of each row sent by HTTP, HTTPS or FTP to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadFragmentTest {

    /**
     * A fresh folder for every test, used by ServerStandIn as its root.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private ServerStandIn server;
    private Thread traffic;
    private FunctionActivity activity;

    @Before
    public void startServer() throws Exception {
        // Removes earlier exports so exported() finds exactly the one zip this test produced.
        FileUtils.deleteDirectory(new File(AppConfig.exportDir, "JPMD/upload"));
        server = new ServerStandIn(temp.getRoot());
        server.start();
        // The HTTPS row trusts the certificate in zd/server.crt, so it is written before any page
        // opens.
        server.writeCertificate(new File(HostStandIn.appRoot(), "zd/server.crt"));
        // The device's sent-bytes counter moves, so the page measures a speed while sending.
        traffic = new Thread(() -> {
            // Adds 4096 bytes about every 5 ms; after about 100 ms that is roughly 20 steps, or
            // around 80 KB counted as sent.
            for (int sent = 0; !Thread.currentThread().isInterrupted(); sent += 4096) {
                ShadowTrafficStats.setTotalTxBytes(sent);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // Sleep throws when stopServer interrupts the thread, and returning here is
                    // what ends the loop.
                    return;
                }
            }
        });
        traffic.start();
    }

    @After
    public void stopServer() {
        // Interrupting ends the counter loop before the server stops.
        traffic.interrupt();
        server.stop();
    }

    /** Opens the page once every target's reachability is known and taps the row's button. */
    private void tap(int row) throws Exception {
        activity = Screens.openFunction("uploadData", "uploadData", null);
        Screens.ready();
        UploadFragment page = (UploadFragment) Screens.plugin(activity);
        // netStates gains an entry as each target's reachability is decided. Three entries mean
        // HTTP, HTTPS and FTP are all known, so the tap never comes before the page has checked
        // them.
        waitFor(() -> page.netStates.size() == 3);
        LinearLayout rows = activity.findViewById(R.id.setting_content_upload_linear_group);
        // Each child of the row group has its own setting_content_btn; the index picks the
        // protocol.
        rows.getChildAt(row).findViewById(R.id.setting_content_btn).performClick();
    }

    /** Taps, confirms and waits until the upload dialog may be closed. */
    private void upload(int row) throws Exception {
        tap(row);
        // The confirmation must be shown before 确定 is clicked. The closing hint then appears once
        // the upload has ended, whether it succeeded or failed.
        waitFor(() -> dialogText().contains("确定要上报数据？"));
        Screens.clickInDialog("确定");
        waitFor(() -> dialogText().contains("点击空白处关闭对话框"));
    }

    /** The package exported for the upload. */
    private static File exported() {
        // Only names ending in .zip are counted, so other files in the folder are ignored.
        File[] zips = new File(AppConfig.exportDir, "JPMD/upload").listFiles((dir, name) -> name.endsWith(".zip"));
        assertEquals(1, zips.length);
        // The name is DB_, the region code, a 14-digit timestamp and 32 lowercase hex digits.
        assertTrue(zips[0].getName(), zips[0].getName().matches("DB_110101001001_\\d{14}_[0-9a-f]{32}\\.zip"));
        return zips[0];
    }

    private void assertUploaded(File stored) throws Exception {
        File zip = exported();
        // The stored copy must match the export byte for byte.
        assertArrayEquals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(stored.toPath()));
        assertTrue(dialogText(), dialogText().contains("上报成功"));
        CustomProgressView progress = ShadowDialog.getLatestDialog().findViewById(R.id.progress_cv);
        assertEquals(100, (int) progress.getPercent());
        // On success every DATA_A101 row is marked SBZT 1, the package name is logged, and
        // EXPORT_COUNT reaches 2.
        assertEquals("1", Screens.value("SELECT DISTINCT SBZT FROM DATA_A101"));
        assertEquals(zip.getName(), Screens.value("SELECT PACKAGE_NAME FROM TB_PDA_UPLOAD_LOG"));
        assertEquals(2, AppConfig.getPreferences(activity).getInt("EXPORT_COUNT", 1));
    }

    @Test
    public void httpUploadSendsTheExportWithTheRowParameters() throws Exception {
        upload(0);
        String states = ((TextView) activity.findViewById(R.id.net_state)).getText().toString();
        assertEquals("\nHTTP上报:当前网络畅通\nHTTPS上报:当前网络畅通\nFTP上报:当前网络畅通", states);
        // These are the form fields of the first request to /upload; formFile must name the
        // exported zip.
        Map<String, String> sent = server.received("/upload").get(0);
        assertEquals("PAD0001", sent.get("padid"));
        assertEquals(exported().getName(), sent.get("formFile"));
        assertUploaded(new File(server.uploadFolder(), sent.get("formFile")));
    }

    @Test
    public void httpsUploadTrustsTheCertificateInTheZdFolder() throws Exception {
        upload(1);
        assertUploaded(new File(server.uploadFolder(), exported().getName()));
    }

    @Test
    public void ftpUploadStoresTheExportInTheUsersFolder() throws Exception {
        upload(2);
        assertUploaded(new File(server.ftpHome(), exported().getName()));
    }

    @Test
    public void serverReplyWithState0IsShownAndTheRowSqlNotRun() throws Exception {
        // A reply with state 0 makes the page show the server's msg and skip the row's follow-up
        // SQL. SBZT stays 0, no log table is created and EXPORT_COUNT stays at 1.
        server.answer("/upload", "{\"state\":0,\"msg\":\"数据校验未通过\"}");
        upload(0);
        assertTrue(dialogText(), dialogText().contains("上报失败，数据接收平台反馈信息：\r\n数据校验未通过"));
        assertEquals("0", Screens.value("SELECT DISTINCT SBZT FROM DATA_A101"));
        assertEquals("0", Screens.value("SELECT COUNT(*) FROM sqlite_master WHERE name = 'TB_PDA_UPLOAD_LOG'"));
        assertEquals(1, AppConfig.getPreferences(activity).getInt("EXPORT_COUNT", 1));
    }

    @Test
    public void unreachableTargetIsShownAndNotUploaded() throws Exception {
        int closed;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // The address chosen for the row's urlTag ("server") replaces the row's own.
        AppConfig.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server" + AppConfig.configUrlKey, "127.0.0.1")
                .putString("server" + AppConfig.configPostKey, String.valueOf(closed)).commit();
        // Only taps: an unreachable target stops before the confirmation, so no dialog text
        // appears and nothing reaches /upload.
        tap(0);
        String states = ((TextView) activity.findViewById(R.id.net_state)).getText().toString();
        assertTrue(states, states.contains("HTTP上报:当前网络不可用"));
        // The toast holds only the state text after a leading colon.
        assertEquals(":当前网络不可用", ShadowToast.getTextOfLatestToast());
        assertEquals("", dialogText());
        assertTrue(server.received("/upload").isEmpty());
    }
}
