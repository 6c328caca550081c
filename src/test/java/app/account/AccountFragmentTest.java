/*
 * Sets up a signed-in app whose preferences look like a phone login, plus a ServerStandIn that
 * records requests and replies with canned JSON. The first test opens the accountUser page, checks
 * it is filled from those preferences, edits and submits, then checks the request fields and the
 * three places the new name lands. The second test checks the local password rules that stop a
 * request, and a server refusal that leaves the stored region alone.
 */
package app.account;

import static com.jalroria.android.settingplugin.Screens.click;
import static com.jalroria.android.settingplugin.Screens.openFunction;
import static com.jalroria.android.settingplugin.Screens.toast;
import static com.jalroria.android.settingplugin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import server.ServerStandIn;

/** Job 21: the account of a phone login, changed on the sign-in server (/mobile-manager/pad/updateUser). */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    private static final String UPDATE_USER = "/mobile-manager/pad/updateUser";
    private SharedPreferences prefs;
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // These preference values are what the page reads to fill its fields, and what the success
        // path overwrites.
        prefs = Screens.signIn(Screens.REGION, true).getSharedPreferences("sharePre", 0);
        // what the phone login stored
        prefs.edit().putString("LOGIN_MODE", "phone").putString("IP_LOGIN", "127.0.0.1:18080")
                .putString("MAJOR_CODE", "908").putString("AccountDisplayName", "dcy01").putString("AccountId", "张三")
                .putString("RegionCode", Screens.REGION).putString("PhoneNumber", "13800000000")
                .putString("question_id", "2").putString("answer", "李四").commit();
        server = new ServerStandIn(new File(prefs.getString("keyPrefsDirPathAppRoot", ""), "server"), "JPMDIPENCRYPTKEY");
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void accountIsShownAndItsChangeIsSentAndStored() throws Exception {
        server.answer(UPDATE_USER, "{\"flag\":true,\"code\":\"1\",\"message\":\"成功\"}");
        Activity page = openFunction("accountUser", "用户信息", null);
        final EditText region = page.findViewById(R.id.seting_content_et_dcxqbm);
        // The page fills its fields after opening, so the test waits for the region before reading
        // any field.
        waitFor(() -> region.getText().length() > 0);
        assertEquals(Screens.REGION, region.getText().toString());
        assertEquals("张三", text(page, R.id.seting_content_et_username));
        assertEquals("dcy01", text(page, R.id.seting_content_et_accountName));
        Spinner question = page.findViewById(R.id.seting_content_sp_question);
        // Spinner items are ContentValues; DM holds the question code, which matches the
        // question_id 2 stored in setUp.
        assertEquals("2", ((ContentValues) question.getSelectedItem()).getAsString("DM"));

        type(page, R.id.seting_content_et_username, "王五");
        type(page, R.id.seting_content_et_password, "pwd");
        type(page, R.id.seting_content_et_new_password, "abc123");
        type(page, R.id.seting_content_et_confirm_password, "abc123");
        click(page.findViewById(R.id.modify_bt));
        waitFor(() -> !server.received(UPDATE_USER).isEmpty());
        Map<String, String> sent = server.received(UPDATE_USER).get(0);
        // dcy_name carries the edited username, yhid the AccountDisplayName from setUp, and dcxqbm
        // the unchanged region.
        assertEquals("王五", sent.get("dcy_name"));
        assertEquals("dcy01", sent.get("yhid"));
        assertEquals(Screens.REGION, sent.get("dcxqbm"));
        // On success the new name reaches the preferences, the progress dialog message and the
        // DC_EXPLAIN table.
        waitFor(() -> "王五".equals(prefs.getString("AccountId", "")));
        waitFor(() -> message().startsWith("修改用户信息成功"));
        assertEquals("王五", AppDatabase.getInstance().queryOne("SELECT ACCOUNTID FROM DC_EXPLAIN", null).getAsString("ACCOUNTID"));
        // the same region: no new initialisation needed
        assertFalse(prefs.getBoolean("keyPrefsIsNeedReet", false));
    }

    @Test
    public void emptyAndMismatchedPasswordsAndServerRefusalAreReported() throws Exception {
        server.answer(UPDATE_USER, "{\"flag\":false,\"code\":\"2\",\"message\":\"原密码错误\"}");
        Activity page = openFunction("accountUser", "用户信息", null);
        final EditText region = page.findViewById(R.id.seting_content_et_dcxqbm);
        waitFor(() -> region.getText().length() > 0);
        // An empty old password is refused with a toast before any request is sent.
        type(page, R.id.seting_content_et_password, "");
        click(page.findViewById(R.id.modify_bt));
        assertEquals("登录密码不能为空", toast());
        type(page, R.id.seting_content_et_password, "pwd");
        type(page, R.id.seting_content_et_new_password, "abc123");
        type(page, R.id.seting_content_et_confirm_password, "abc124");
        click(page.findViewById(R.id.modify_bt));
        assertEquals("确认密码必须与新密码一致！", toast());
        // Neither refused click produced a request.
        assertTrue(server.received(UPDATE_USER).isEmpty());

        type(page, R.id.seting_content_et_confirm_password, "abc123");
        // A different region is sent this time, and the server's refusal must leave RegionCode at
        // the signed-in value.
        type(page, R.id.seting_content_et_dcxqbm, "110101001002001");
        click(page.findViewById(R.id.modify_bt));
        waitFor(() -> message().startsWith("原密码错误"));
        assertEquals(Screens.REGION, prefs.getString("RegionCode", ""));
    }

    private static String message() {
        // Returns an empty string while no dialog exists, so waitFor can poll before the dialog
        // opens; the cast expects the latest dialog to be a ProgressDialog.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static String text(Activity page, int id) {
        return ((EditText) page.findViewById(id)).getText().toString();
    }

    private static void type(Activity page, int id, String text) {
        EditText field = page.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }
}
