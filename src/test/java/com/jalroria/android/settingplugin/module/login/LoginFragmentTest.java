/*
 * Tests the pad LoginActivity from its login notice to the host opening init. setUp writes the
 * account file through HostStandIn and resets ShadowSmfApiJavah. start launches the activity,
 * closes the notice and waits for the user name taken from that file. After a good login the app
 * starts services of the host, and openedByHost has HostStandIn answer them until it returns the
 * FunctionActivity for init. Other tests cover the wait for the host's answer, a notice rebuilt
 * with the screen, empty and wrong input, and the CA gate checked against ServerStandIn before the
 * account.
 */
package com.jalroria.android.settingplugin.module.login;

import static com.jalroria.android.settingplugin.Screens.click;
import static com.jalroria.android.settingplugin.Screens.dialogText;
import static com.jalroria.android.settingplugin.Screens.toast;
import static com.jalroria.android.settingplugin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.Screens;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.module.function.FunctionActivity;
import com.jalroria.android.settingplugin.util.ServiceUtil;

import ca.ShadowSmfApiJavah;
import host.HostStandIn;
import server.ServerStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Pad login (job 2): LoginActivity, the account file the host places, the host's services, the CA gate. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private SharedPreferences prefs;
    /**
     * Set by start or by the recreate test. field and login read it, so start must run before
     * them.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = AppConfig.getPreferences(app);
        // User name, password and region code that the login checks against. The region code must
        // later appear in keyPrefsRegionCode.
        HostStandIn.writeAccount("dcy01", "Pass1234", "110101001001001");
        // The CA shadow holds static state, so it is reset before every test.
        ShadowSmfApiJavah.reset();
    }

    /** LoginActivity as launched; the login notice is shown and read away, the account's name filled in. */
    private void start() throws Exception {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The notice is a DialogFragment added with its class name as tag. Its dialog must show
        // the notice text before hide_bt closes it.
        DialogFragment notice = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(LoginNoticeDialog.class.getName());
        assertTrue(Screens.texts(notice.getDialog().getWindow().getDecorView()).contains("请使用本人账号登录，登录后请先完成初始化。"));
        click(notice.getDialog().findViewById(R.id.hide_bt));
        // The name field is awaited because it may fill only after the notice closes.
        waitFor(() -> "dcy01".equals(field(R.id.etUsername).getText().toString()));
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /**
     * Sets both fields and taps login. Passing an empty string exercises the empty-field checks.
     */
    private void login(String name, String password) throws InterruptedException {
        field(R.id.etUsername).setText(name);
        field(R.id.etPassword).setText(password);
        click(activity.findViewById(R.id.btnLogin));
    }

    /** The host answers the app's services until it has opened a screen of the app. */
    private Activity openedByHost() throws Exception {
        List<Activity> opened = new ArrayList<>();
        // addAll returns true only when serve returned at least one activity, so waitFor repeats
        // until the host has opened a screen. The first one opened is then returned.
        waitFor(() -> opened.addAll(HostStandIn.serve(app)));
        return opened.get(0);
    }

    @Test
    public void loginWithTheAccountFileOpensInitThroughTheHost() throws Exception {
        // The setting package is up to date, so login waits for the host's init first.
        prefs.edit().putBoolean("keyPrefsIsNeedUpdataZd", false).commit();
        start();
        login("dcy01", "Pass1234");

        Activity init = openedByHost();
        assertTrue(init instanceof FunctionActivity);
        assertEquals("init", init.getIntent().getStringExtra("functionName"));
        assertEquals("初始化", init.getIntent().getStringExtra("title"));
        assertTrue(Screens.texts(init.getWindow().getDecorView()).contains("初始化"));
        // A successful login also stores init verified, the region code, the user name and the pad
        // login mode.
        assertTrue(prefs.getBoolean("keyPrefsInitVerfiy", false));
        assertEquals("110101001001001", prefs.getString("keyPrefsRegionCode", ""));
        assertEquals("dcy01", prefs.getString("keyPrefsUsername", ""));
        assertEquals("pad", prefs.getString("LOGIN_MODE", ""));
    }

    @Test
    public void theWaitForTheHostEndsWhenItAnswersAtOnce() throws Exception {
        // a host whose init is done answers while the app's startService call is still running
        Context host = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                // The real start happens first, and then serve answers from inside startService.
                // The answer therefore arrives before waitForInit returns from starting the
                // service, and the test checks that the wait still ends.
                ComponentName started = super.startService(service);
                try {
                    HostStandIn.serve(app);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                return started;
            }
        };
        // A daemon thread joined for at most 5 seconds cannot block the JVM's exit if the wait
        // hangs. A thread still alive afterwards means the wait never returned.
        Thread wait = new Thread(() -> ServiceUtil.waitForInit(host));
        wait.setDaemon(true);
        wait.start();
        wait.join(5000);
        assertFalse(wait.isAlive());
    }

    @Test
    public void aNoticeRebuiltWithTheScreenGivesWayToTheScreensOwn() throws Exception {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        // recreate rebuilds the activity from its saved state. Idling the main looper then runs
        // the queued dialog work.
        activity = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        // Every dialog still showing must carry the notice text, and at least one must be showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown++;
                assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("请使用本人账号登录，登录后请先完成初始化。"));
            }
        }
        assertTrue(shown > 0);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        start();
        login("", "Pass1234");
        assertEquals("用户名不能为空！", toast());
        login("dcy01", "");
        assertEquals("密码不能为空！", toast());
        // Empty fields are refused by toast before any progress dialog opens.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        login("dcy01", "Pass12345");
        waitFor(() -> dialogText().contains("用户名或密码不正确！"));
        // A wrong password starts no service of the host.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void caGateChecksTheCertificateBeforeTheAccount() throws Exception {
        // the shipped CA_CHECK_IP/CA_CHECK_PORT rows point at the server stand-in's check server
        ServerStandIn server = new ServerStandIn(folder.getRoot());
        server.start();
        try {
            // The CA shadow knows this account. hasCertificate at the end shows it holds a
            // certificate for the user after the login.
            ShadowSmfApiJavah.setAccount("dcy01", "Pass1234");
            start();
            // CA_DOWNLOAD is switched on in the config table after start, so the gate applies to
            // the logins that follow.
            AppDatabase.getInstance().getDatabase().execSQL(
                    "UPDATE TB_PDA_COMMON_CONFIG SET MRSJZ='true' WHERE ZD='CA_DOWNLOAD'");
            // With CA on, the wrong password fails at the CA check, and no host service is
            // started.
            login("dcy01", "Pass12345");
            waitFor(() -> toast().equals("CA校验失败, 请输入正确的账号和密码"));
            assertNull(shadowOf(app).getNextStartedService());

            // The right password passes the CA check and then the account check, and leads on to
            // init as usual.
            login("dcy01", "Pass1234");
            Activity init = openedByHost();
            assertTrue(init instanceof FunctionActivity);
            assertEquals("init", init.getIntent().getStringExtra("functionName"));
        } finally {
            // The server is stopped in finally, even when an assertion fails.
            server.stop();
        }
        assertTrue(ShadowSmfApiJavah.hasCertificate("dcy01"));
    }
}
