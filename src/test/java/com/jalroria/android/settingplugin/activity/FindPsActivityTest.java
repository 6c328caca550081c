package com.jalroria.android.settingplugin.activity;

import static com.jalroria.android.settingplugin.Screens.click;
import static com.jalroria.android.settingplugin.Screens.toast;
import static com.jalroria.android.settingplugin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.http.ApiRequests;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;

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

import java.time.Duration;
import java.util.Map;

/** Password reset by SMS code (job 4) against the sign-in server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FindPsActivityTest {

    private static final String PAD = "/mobile-manager/pad/";
    private static final String OK = "{\"flag\":true,\"code\":\"1\",\"message\":\"\",\"data\":\"\"}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ServerStandIn server;
    private FindPsActivity activity;

    @Before
    public void setUp() throws Exception {
        // opened by the login screen before the host starts this one
        new AppDatabase(RuntimeEnvironment.getApplication(), AppConfig.dbDir2, AppConfig.dbName);
        // The server address the settings chose (configUrl), as login leaves it in the preferences.
        AppConfig.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("CONFIG_URL", ServerStandIn.HOST)
                .putString("CONFIG_POST", String.valueOf(ServerStandIn.HTTP_PORT)).commit();
        server = new ServerStandIn(folder.getRoot(), ApiRequests.PARAMS_SECRET);
        server.start();
        server.answer(PAD + "sendVerifyCode", OK, "phone", "13800000000", "type", "2");
        server.answer(PAD + "validVerifyCode", OK, "phone", "13800000000", "verifyCode", "246810");
        // A reply with no parameters to match; verify relies on it for the wrong code 135790,
        // expecting the toast 验证码错误.
        server.answer(PAD + "validVerifyCode", "{\"flag\":false,\"code\":\"5\",\"message\":\"验证码错误\"}");
        server.answer(PAD + "resetPassword", OK, "phone", "13800000000", "verifyCode", "246810");
        activity = Robolectric.buildActivity(FindPsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Code sent, 60 s before it can be asked again, code checked: the new password's card is open. */
    private void verify() throws Exception {
        type(R.id.et_phone, "13800000000");
        click(activity.getCodeButton);
        waitFor(() -> toast().equals("验证码发送成功"));
        // During the countdown the button shows the seconds left and takes no taps.
        assertTrue(activity.getCodeButton.getText().toString().endsWith("秒"));
        assertFalse(activity.getCodeButton.isClickable());
        // Advances the main looper's clock by the full 60 seconds so the countdown ends without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", activity.getCodeButton.getText().toString());
        assertTrue(activity.getCodeButton.isClickable());

        type(R.id.et_yzm, "135790");
        click(activity.nextButton);
        waitFor(() -> toast().equals("验证码错误"));
        type(R.id.et_yzm, "246810");
        click(activity.nextButton);
        waitFor(() -> toast().equals("验证成功"));
        // After a valid code the second card is shown and the same button becomes submit, so later
        // taps of nextButton send the new password.
        assertEquals(View.VISIBLE, activity.secondCard.getVisibility());
        assertEquals("提交", activity.nextButton.getText().toString());
    }

    @Test
    public void aReplyThatIsNotJsonIsReportedAndTheWaitEnds() throws Exception {
        // Registered for another phone number, so only this test's request gets the non-JSON body.
        server.answer(PAD + "sendVerifyCode", "not json", "phone", "13900000000", "type", "2");
        type(R.id.et_phone, "13900000000");
        click(activity.getCodeButton);
        waitFor(() -> toast().equals("网络请求失败,请重新加载"));
        // The failure must also end the countdown, leaving the button tappable again.
        assertTrue(activity.getCodeButton.isClickable());
    }

    @Test
    public void aVerifiedCodeResetsThePassword() throws Exception {
        verify();
        type(R.id.et_ps, "Abcdefg1");
        type(R.id.et_ensure_ps, "Abcdefg1");
        click(activity.nextButton);
        waitFor(() -> activity.isFinishing());
        assertEquals("密码重置成功", toast());
        Map<String, String> reset = server.received(PAD + "resetPassword").get(0);
        // The server must receive the password encrypted with PASSWORD_SECRET, equal to encrypting
        // it again here, not the plain text.
        assertEquals(CryptoUtil.encrypt(ApiRequests.PASSWORD_SECRET, "Abcdefg1"), reset.get("password"));
    }

    @Test
    public void aNewPasswordMustHaveEightCharactersOfThreeKinds() throws Exception {
        verify();
        // Abc1! has five characters, below eight; abcdefg1 has eight but only lower-case letters
        // and digits, two kinds where three are required.
        String[][] refused = {{"Abc1!", "新密码长度至少八位，请确认！"},
                {"abcdefg1", "密码应该包含大写字母、小写字母、数字、特殊字符至少三项"}};
        for (String[] password : refused) {
            type(R.id.et_ps, password[0]);
            type(R.id.et_ensure_ps, password[0]);
            click(activity.nextButton);
            assertEquals(password[1] + "", toast());
        }
        // The first field still holds abcdefg1 from the loop, so only the confirmation differs.
        type(R.id.et_ensure_ps, "abcdefg2");
        click(activity.nextButton);
        assertEquals("两次输入的密码不一致", toast());
        // Every refusal is local: no reset request reached the server.
        assertTrue(server.received(PAD + "resetPassword").isEmpty());
    }
}
