/*
 * Covers five simple pages of FunctionActivity, each opened by openFunction with its function name
 * and title after signing in to the region. Each test checks both the screen and what the page
 * wrote to the sharedPre preferences, so the keys named here are what the rest of the app reads.
 * confirm returns the question of the confirm dialog and lets the change go ahead. toast returns
 * the latest toast text.
 */
package com.jalroria.android.settingplugin.module.function;

import static com.jalroria.android.settingplugin.Screens.click;
import static com.jalroria.android.settingplugin.Screens.confirm;
import static com.jalroria.android.settingplugin.Screens.openFunction;
import static com.jalroria.android.settingplugin.Screens.toast;
import static com.jalroria.android.settingplugin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.Screens;

import host.HostStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 16 to 20: the screenSet, fontSize, loginSet, showApkData and xqglExt pages of FunctionActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    private Application app;
    /**
     * The sharedPre file in private mode (0), where these pages store their settings.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = Screens.signIn(Screens.REGION, true);
        prefs = app.getSharedPreferences("sharePre", 0);
    }

    @Test
    public void screenSetSwitchesToLandscapeAndStoresIt() throws Exception {
        FunctionActivity page = openFunction("screenSet", "屏幕设置", null);
        click(page.findViewById(R.id.setting_content_screen_l));
        assertEquals("确定要切换为横版界面么？", confirm());
        // The orientation is applied to the page at once and stored under
        // keyPrefsActivityScreenSet.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, prefs.getInt("keyPrefsActivityScreenSet", -1));
        // Both the new and the old screen-set keys must hold the display width read after the
        // switch.
        int width = page.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width, prefs.getInt("keyPrefsNewActivityScreenSet", -1));
        assertEquals(width, prefs.getInt("keyPrefsOldActivityScreenSet", -1));

        // A second tap on landscape asks nothing and only shows a toast saying landscape is
        // already on.
        click(page.findViewById(R.id.setting_content_screen_l));
        assertEquals("当前已经为横版界面", toast());
    }

    @Test
    public void fontSizeStoresTheTypeAndAppliesItsTextSize() throws Exception {
        FunctionActivity page = openFunction("fontSize", "字号设置", null);
        TextView title = page.findViewById(R.id.title_tv);
        click(page.findViewById(R.id.radiobutton_big));
        // The type is stored as a string: 3 for big, 2 for middle.
        assertEquals("3", prefs.getString("currentTextSizeTypeKey", ""));
        // The comparison allows 0.5 px, because getTextSize is a float and the dimension is
        // rounded to whole pixels.
        assertEquals(page.getResources().getDimensionPixelSize(R.dimen.common_text_size_21sp_big), title.getTextSize(), 0.5f);
        click(page.findViewById(R.id.radiobutton_middle));
        assertEquals("2", prefs.getString("currentTextSizeTypeKey", ""));
        assertEquals(page.getResources().getDimensionPixelSize(R.dimen.common_text_size_21sp_middle), title.getTextSize(), 0.5f);

        // Opening the page again must check the radio button that matches the stored type.
        FunctionActivity again = openFunction("fontSize", "字号设置", null);
        assertTrue(((RadioButton) again.findViewById(R.id.radiobutton_middle)).isChecked());
    }

    @Test
    public void loginSetSendsTheUserToTheHostLogin() throws Exception {
        FunctionActivity page = openFunction("loginSet", "退出登录", null);
        click(page.findViewById(R.id.setting_content_login_out));
        assertEquals("确定要退出登录么？", confirm());
        // The service started by the logout carries the same KEY_SEND_TIME that the preferences
        // hold.
        assertEquals(prefs.getString("KEY_SEND_TIME", ""), shadowOf(app).peekNextStartedService().getStringExtra("KEY_SEND_TIME"));
        // HOST_SCREENS is cleared first, so index 0 is the screen the host opens in answer to this
        // logout.
        HostStandIn.HOST_SCREENS.clear();
        HostStandIn.serve(app);
        assertEquals("com.jalroria.android.host.activity.LoginActivity", HostStandIn.HOST_SCREENS.get(0));
        // The page finishes itself after handing the user over to the host.
        assertTrue(page.isFinishing());
    }

    @Test
    public void showApkDataShowsTheAppAndSettingVersionsWithTheConfiguredTexts() throws Exception {
        // Preset before opening, so the page shows this string unchanged.
        prefs.edit().putString("keyPrefsApkVersion", "v2.3.1").commit();
        FunctionActivity page = openFunction("showApkData", "版本信息", null);
        final TextView apk = page.findViewById(R.id.common_apk_version);
        TextView zd = page.findViewById(R.id.common_zd_version);
        // The version texts fill in later, so the test waits for non-empty text before comparing.
        waitFor(() -> apk.getText().length() > 0);
        assertEquals("v2.3.1", apk.getText().toString());
        // BBZC VERSION, then the first cell of the SQL in config ZD_VERSION_TEXT
        assertEquals("1.0.0（底册 1.0.0）", zd.getText().toString());
    }

    @Test
    public void xqglExtShowsTheCurrentCommunity() throws Exception {
        FunctionActivity page = openFunction("xqglExt", "当前小区", null);
        final TextView code = page.findViewById(R.id.seting_content_et_dcxqbm);
        // The code field fills in later. Once it is non-empty, the name field is checked as well.
        waitFor(() -> code.getText().length() > 0);
        assertEquals("110101001001001", code.getText().toString());
        assertEquals("示例第一小区", ((TextView) page.findViewById(R.id.seting_content_et_dcxqmc)).getText().toString());
    }
}
