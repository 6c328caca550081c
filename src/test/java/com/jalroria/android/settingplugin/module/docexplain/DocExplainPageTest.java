/*
 * Exercises the docExplain page. A background probe of the document server fills hintTv. The
 * download button saves the help document into AppConfig.helpDir, and the view button lists it and
 * opens a viewer through a content URI. The first test serves a UTF-8 text file from
 * ServerStandIn. The second sets the configured port to a closed one, so the probe reports the
 * network as unavailable and the download is refused with a toast. A server that was started is
 * stopped after each test.
 */
package com.jalroria.android.settingplugin.module.docexplain;

import static com.jalroria.android.settingplugin.Screens.dialogText;
import static com.jalroria.android.settingplugin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.widget.ListView;
import android.widget.TextView;

import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.Screens;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.module.function.FunctionActivity;

import server.ServerStandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** docExplain: the document server checked, the help document downloaded, listed and opened. */
@RunWith(RobolectricTestRunner.class)
public class DocExplainPageTest {

    /**
     * Holds the server's files and the served document. JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Null in the unreachable-server test, so stopServer checks it before stopping.
     */
    private ServerStandIn server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Opens the page and waits for the check of the document server to show the given state. */
    private static FunctionActivity open(String state) throws Exception {
        FunctionActivity activity = Screens.openFunction("docExplain", "docExplain", null);
        Screens.ready();
        // The probe runs once in the background; its answer replaces the first "unavailable".
        Thread.sleep(1000);
        final TextView shown = activity.findViewById(R.id.hintTv);
        waitFor(() -> shown.getText().toString().equals(state));
        return activity;
    }

    @Test
    public void helpDocumentIsDownloadedListedAndOpened() throws Exception {
        server = new ServerStandIn(temp.getRoot());
        server.start();
        File document = temp.newFile("guide.txt");
        Files.write(document.toPath(), "帮助文档".getBytes(StandardCharsets.UTF_8));
        server.serveFile("/mobile-downloader/download/downloadDoc", document);

        // The download only works once the state reads as reachable, so the test waits for that
        // text before tapping.
        FunctionActivity activity = open("当前网络畅通");
        activity.findViewById(R.id.downDocBtn).performClick();
        waitFor(() -> dialogText().contains("下载完成。"));
        // The saved name is set by the app, not taken from guide.txt. The content must match the
        // served file byte for byte once decoded as UTF-8.
        File saved = new File(AppConfig.helpDir, "说明文档.txt");
        assertEquals("帮助文档", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        activity.findViewById(R.id.seeDocBtn).performClick();
        waitFor(() -> dialogText().contains("说明文档.txt"));
        // The latest dialog is the file list opened by the view button. Its single row is the
        // saved document.
        Dialog files = ShadowDialog.getLatestDialog();
        ListView list = files.findViewById(R.id.docopen_dialog_filelist);
        assertEquals(1, list.getCount());
        Shadows.shadowOf(list).performItemClick(0);
        // Clicking the row starts a viewer for a result. The intent is read back from the
        // activity's shadow instead of being launched.
        Intent open = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // a content URI that the viewer may read, as a file URI is refused from Android 7 on
        assertEquals("content", open.getData().getScheme());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the URI through the app's own resolver shows that the provider serves the saved
        // file under its display name and byte size. Try-with-resources closes the cursor.
        try (Cursor shared = activity.getContentResolver().query(open.getData(), null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals("说明文档.txt", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(saved.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
        // The intent's MIME type must be plain text, matching the .txt document.
        assertEquals("text/plain", open.getType());
    }

    @Test
    public void unreachableDocumentServerBlocksTheDownload() throws Exception {
        int closed;
        // Binding port 0 takes a free port from the system. Closing the socket at once leaves a
        // port where nothing listens, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Stored under configPostKey, the port the probe connects to.
        AppConfig.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(AppConfig.configPostKey, String.valueOf(closed)).commit();
        FunctionActivity activity = open("当前网络不可用");
        activity.findViewById(R.id.downDocBtn).performClick();
        assertEquals("当前状态下不可操作下载或是更新", ShadowToast.getTextOfLatestToast());
        // Empty dialog text shows that no download dialog was opened.
        assertTrue(dialogText().isEmpty());
    }
}
