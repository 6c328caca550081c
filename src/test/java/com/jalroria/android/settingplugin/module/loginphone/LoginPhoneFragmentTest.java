/*
 * Runs LoginPhoneFragment inside HostActivity against ServerStandIn, which answers each endpoint
 * under the pad path with a prepared JSON reply and records the parameters it received. On start
 * the fragment calls checkAccess. A good answer clears REGIST_DEVICE and stores IP_LOGIN, and
 * login, registTask, findPassword and findUser follow from the buttons and dialogs. Some answer
 * calls add parameter name and value pairs, with passwords in the encrypted form the app sends.
 * Each test starts a fresh server in a temporary folder and stops it afterwards.
 */
package com.jalroria.android.settingplugin.module.loginphone;

import static com.jalroria.android.settingplugin.Screens.click;
import static com.jalroria.android.settingplugin.Screens.dialogText;
import static com.jalroria.android.settingplugin.Screens.toast;
import static com.jalroria.android.settingplugin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import app.resource.IdRes;

import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.module.function.FunctionActivity;

import host.HostActivity;
import host.HostStandIn;
import server.ServerStandIn;
import setting.update.CryptoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Phone login (job 3): LoginPhoneFragment in the host's screen against the sign-in server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneFragmentTest {

    /**
     * Path prefix shared by every endpoint the fragment calls.
     */
    private static final String PAD = "/mobile-manager/pad/";
    /**
     * Reply with flag true and code 1, the success shape these endpoints answer with.
     */
    private static final String OK = "{\"flag\":true,\"code\":\"1\",\"message\":\"\"}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private SharedPreferences prefs;
    private ServerStandIn server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = AppConfig.getPreferences(app);
        // config IP_ENCRYPT_KEY: the key the app encrypts the "key" parameter with
        server = new ServerStandIn(folder.getRoot(), "JPMDIPENCRYPTKEY");
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start() {
        // EXTRA_FRAGMENT tells HostActivity which fragment class to show. setup runs it to
        // resumed, which triggers the checkAccess call.
        host = Robolectric.buildActivity(HostActivity.class, new Intent()
                .putExtra(HostActivity.EXTRA_FRAGMENT, LoginPhoneFragment.class.getName())).setup().get();
    }

    private void login(String name, String password) throws InterruptedException {
        ((TextView) host.findViewById(R.id.etUsername)).setText(name);
        ((TextView) host.findViewById(R.id.etPassword)).setText(password);
        click(host.findViewById(R.id.btnLogin));
    }

    /**
     * Sets a text field inside a custom alert dialog, found by its id.
     */
    private static void set(AlertDialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static String encrypted(String password) {
        // config PASSWORD_ENCRYPT_KEY
        return CryptoUtil.encrypt("JPMDPASSWORDKEY1", password);
    }

    @Test
    public void checksAccessSignsInAndOpensInitThroughTheHost() throws Exception {
        server.answer(PAD + "checkAccess", OK);
        server.answer(PAD + "login", "{\"flag\":true,\"code\":\"1\",\"message\":\"\",\"data\":{\"xq_code\":\"110101001001001\","
                + "\"phone\":\"13800000000\",\"dcy_name\":\"调查员一\",\"yhid\":\"dcy01\",\"question_id\":\"1\",\"answer\":\"北京\"}}",
                "yhid", "dcy01", "password", encrypted("Pass1234"), "dcrwId", "908");
        start();
        // REGIST_DEVICE is read with a default of true, so the wait ends only when a successful
        // checkAccess has set it to false.
        waitFor(() -> !prefs.getBoolean("REGIST_DEVICE", true));
        // IP_LOGIN holds the host and port of the server that was reached.
        assertEquals("127.0.0.1:18080", prefs.getString("IP_LOGIN", ""));
        Map<String, String> access = server.received(PAD + "checkAccess").get(0);
        // checkAccess sends the task id 908 and the device brand.
        assertEquals("908", access.get("dcrwId"));
        assertTrue(access.containsKey("deviceBrand"));

        login("dcy01", "Pass1234");
        List<Activity> opened = new ArrayList<>();
        // The same addAll loop as the pad login: it repeats until the host has opened a screen.
        waitFor(() -> opened.addAll(HostStandIn.serve(app)));
        assertTrue(opened.get(0) instanceof FunctionActivity);
        assertEquals("init", opened.get(0).getIntent().getStringExtra("functionName"));
        // A phone login stores the phone mode, plus the region code and phone number from the data
        // in the login reply.
        assertEquals("phone", prefs.getString("LOGIN_MODE", ""));
        assertEquals("110101001001001", prefs.getString("RegionCode", ""));
        assertEquals("13800000000", prefs.getString("PhoneNumber", ""));
        assertEquals("dcy01", prefs.getString("keyPrefsUsername", ""));
    }

    @Test
    public void anUnregisteredTaskIsRegisteredAndTheUserRemembered() throws Exception {
        server.answer(PAD + "checkAccess", OK);
        // Code 3 from login leads to the dialog for registering the current task.
        server.answer(PAD + "login", "{\"flag\":false,\"code\":\"3\",\"message\":\"未注册当前任务\"}");
        server.answer(PAD + "registTask", OK, "yhid", "dcy01", "dcxqbm", "110101001001001", "dcrwId", "908");
        start();
        login("dcy01", "Pass1234");
        waitFor(() -> dialogText().contains("您未注册当前调查任务"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        set(dialog, R.id.dialog_major_regioncode, "1101010010");
        click(dialog.findViewById(IdRes.custom_dialog_button_1));
        assertEquals("调查小区区划码必填，且必须为15位数字！", toast());

        set(dialog, R.id.dialog_major_regioncode, "110101001001001");
        click(dialog.findViewById(IdRes.custom_dialog_button_1));
        waitFor(() -> dialogText().contains("注册当前任务成功"));
        // After registering, remember-user-name is checked on the screen and stored in the
        // preferences.
        assertTrue(((CheckBox) host.findViewById(R.id.cbRememberUsername)).isChecked());
        assertTrue(prefs.getBoolean("keyPrefsIsRememberUsername", false));
    }

    @Test
    public void aForgottenPasswordAndUserNameAreRecovered() throws Exception {
        server.answer(PAD + "checkAccess", OK);
        server.answer(PAD + "findPassword", OK, "yhid", "dcy01", "question_id", "1", "answer", "北京",
                "password", encrypted("Newpass1"));
        server.answer(PAD + "findUser", "{\"flag\":true,\"code\":\"1\",\"message\":\"\",\"data\":{\"yhid\":\"dcy01\"}}",
                "phone", "13800000000", "dcxqbm", "110101001001001", "dcrwId", "908", "password", encrypted("Newpass2"));
        start();
        // findPassWord_tv opens the find-password dialog. Its second button switches to the
        // find-user dialog, which the second half of the test uses.
        click(host.findViewById(R.id.findPassWord_tv));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        set(dialog, R.id.dialog_password_uesrname, "dcy01");
        set(dialog, R.id.dialog_password_answer, "北京");
        set(dialog, R.id.dialog_password_new_password, "Newpass1");
        set(dialog, R.id.dialog_password_confirm_password, "Newpass1");
        click(dialog.findViewById(IdRes.custom_dialog_button_1));
        waitFor(() -> dialogText().contains("找回密码成功"));

        click(host.findViewById(R.id.findPassWord_tv));
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(IdRes.custom_dialog_button_2));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        set(dialog, R.id.dialog_user_phonenumber, "138 0000");
        click(dialog.findViewById(IdRes.custom_dialog_button_1));
        assertEquals("电话号码必填，仅能由数字、-组成，长度不得超过20位！", toast());
        set(dialog, R.id.dialog_user_phonenumber, "13800000000");
        set(dialog, R.id.dialog_user_regioncode, "110101001001001");
        set(dialog, R.id.dialog_user_answer, "北京");
        set(dialog, R.id.dialog_user_new_password, "Newpass2");
        set(dialog, R.id.dialog_user_confirm_password, "Newpass2");
        click(dialog.findViewById(IdRes.custom_dialog_button_1));
        // The success text names the user id taken from findUser's reply.
        waitFor(() -> dialogText().contains("用户名为：dcy01，密码修改成功"));
    }

    @Test
    public void emptyFieldsSendNothingAndAWrongPasswordIsShown() throws Exception {
        server.answer(PAD + "checkAccess", OK);
        server.answer(PAD + "login", "{\"flag\":false,\"code\":\"2\",\"message\":\"密码错误\"}");
        start();
        login("", "Pass1234");
        assertEquals("用户名不能为空！", toast());
        login("dcy01", "");
        assertEquals("密码不能为空！", toast());
        login("dcy01", "Wrong123");
        waitFor(() -> dialogText().contains("登录失败") && dialogText().contains("密码错误"));
        // Only the wrong-password attempt reaches the server. The two empty attempts send nothing.
        assertEquals(1, server.received(PAD + "login").size());
        // No host screen opens after a failed login.
        assertFalse(HostStandIn.serve(app).size() > 0);
    }

    @Test
    public void aRefusedCheckAccessEndsTheTask() throws Exception {
        // Code 4 from checkAccess means the collection task has ended.
        server.answer(PAD + "checkAccess", "{\"flag\":false,\"code\":\"4\",\"message\":\"任务已结束\"}");
        start();
        waitFor(() -> dialogText().contains("本次采集任务已经结束，请卸载当前采集软件"));
        // config RESTORE_FILEPATH_TO: the restored data's folder, whose db/ is deleted
        assertFalse(new File(HostStandIn.appRoot(), "db").exists());
        // REGIST_DEVICE stays true, because a refused check registers nothing.
        assertTrue(prefs.getBoolean("REGIST_DEVICE", true));
    }
}
