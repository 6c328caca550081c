/*
 * Robolectric tests of the complain page. A reason picked in the spinner and a typed text are
 * posted to ServerStandIn at the complain path, and the page's dialog shows the reply. Before each
 * test an account is written through HostStandIn, and the server gets two answers: a refusal when
 * tssm is empty and acceptance otherwise. send opens the page, fills both fields, taps upload and
 * waits for the expected reply text before any request is checked.
 */
package complain;

import static com.jalroria.android.settingplugin.Screens.dialogText;
import static com.jalroria.android.settingplugin.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.Screens;
import com.jalroria.android.settingplugin.module.function.FunctionActivity;

import host.HostStandIn;
import server.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** complain: the reason and the text posted as JSON to the address of the complain row. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintFragmentTest {

    private static final String PATH = "/mobile-manager/pad/complain";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private ServerStandIn server;

    @Before
    public void startServer() throws Exception {
        HostStandIn.writeAccount("张三", "123456", "110101001001001");
        server = new ServerStandIn(temp.getRoot());
        server.start();
        // The complaint server refuses a complaint without text and takes any other.
        server.answer(PATH, "{\"state\":0,\"message\":\"投诉说明不能为空\"}", "tssm", "");
        server.answer(PATH, "{\"state\":1,\"message\":\"ok\"}");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void send(int reason, String text, String reply) throws Exception {
        FunctionActivity activity = Screens.openFunction("complain", "complain", null);
        Screens.ready();
        ((Spinner) activity.findViewById(R.id.tsyySpinner)).setSelection(reason);
        ((EditText) activity.findViewById(R.id.tssmEt)).setText(text);
        activity.findViewById(R.id.uploadTsxxBtn).performClick();
        // Waiting for the reply text means the request has already reached the server when the
        // assertions run.
        waitFor(() -> dialogText().contains(reply));
    }

    @Test
    public void complaintIsPostedWithTheAccountAndTheReplyShown() throws Exception {
        send(3, "补贴未按时发放", "上传成功");
        Map<String, String> sent = server.received(PATH).get(0);
        // Spinner positions start at 0 while tslxId starts at 1: position 3 is sent as 4, and
        // position 0 as 1 below.
        assertEquals("4", sent.get("tslxId"));
        assertEquals("补贴未按时发放", sent.get("tssm"));
        // The account's code fills both the area code and the complainant's id, and the account's
        // name goes as tsrName.
        assertEquals("110101001001001", sent.get("tsdqm"));
        assertEquals("110101001001001", sent.get("tsrId"));
        assertEquals("张三", sent.get("tsrName"));
    }

    @Test
    public void emptyComplaintIsRefused() throws Exception {
        send(0, "", "上传失败：投诉说明不能为空");
        // A refused complaint still reaches the server with its reason.
        assertEquals("1", server.received(PATH).get(0).get("tslxId"));
    }
}
