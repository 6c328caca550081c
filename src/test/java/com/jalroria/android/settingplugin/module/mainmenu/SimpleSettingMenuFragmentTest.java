/*
 * Robolectric tests that drive the home grid embedded in HostActivity and the settings grid opened
 * from its last cell. Each tap is checked by the service it starts, the page it opens and what it
 * stores in the shared preferences. Every test starts signed in. openHomeGrid builds the host
 * around SimpleSettingMenuFragment and waits until all four cells are bound and laid out before
 * any tap. Guard flags committed to the preferences before a tap decide whether the tap only shows
 * a toast.
 */
package com.jalroria.android.settingplugin.module.mainmenu;

import static com.jalroria.android.settingplugin.Screens.click;
import static com.jalroria.android.settingplugin.Screens.layout;
import static com.jalroria.android.settingplugin.Screens.row;
import static com.jalroria.android.settingplugin.Screens.texts;
import static com.jalroria.android.settingplugin.Screens.toast;
import static com.jalroria.android.settingplugin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.resource.IdRes;

import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.Screens;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.module.function.FunctionActivity;
import com.jalroria.android.settingplugin.module.setting.SettingActivity;

import host.HostActivity;
import host.HostStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 6: the home grid the host embeds and the settings grid it opens; the guards and the server addresses. */
@RunWith(RobolectricTestRunner.class)
public class SimpleSettingMenuFragmentTest {

    /**
     * The application returned by Screens.signIn; started services are read back from its shadow.
     */
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Signs in for Screens.REGION before every test, then opens the same "sharePre" file the
        // plugin code writes, in private mode (0).
        app = Screens.signIn(Screens.REGION, true);
        prefs = app.getSharedPreferences("sharePre", 0);
    }

    @Test
    public void homeGridShowsThreeFunctionsAndMoreOpensSettingsGridWhoseTapOpensFunction() throws Exception {
        RecyclerView grid = openHomeGrid();
        // Three functions come first and 更多 is always the last cell; the mode flags in a later
        // test change the third one.
        assertEquals(Arrays.asList("初始化", "上报数据", "导出数据", "更多"), texts(grid, R.id.functionShowName));
        // The 更多 icon is a state list drawable whose current state must resolve to a bitmap, so
        // the cell's background is cast and inspected.
        StateListDrawable icon = (StateListDrawable) row(grid, "更多").findViewById(R.id.functionIcon).getBackground();
        assertTrue(icon.getCurrent() instanceof BitmapDrawable);
        // the configUrl row's priority entry is stored per function and as the current address
        assertEquals("127.0.0.1", prefs.getString("serverCONFIG_URL", ""));
        assertEquals("18080", prefs.getString("serverCONFIG_POST", ""));
        assertEquals("127.0.0.1", prefs.getString("CONFIG_URL", ""));

        // Tapping 初始化 first starts a service whose action ends with the host package name and
        // whose KEY_SEND_TIME extra must equal the stored preference.
        click(row(grid, "初始化"));
        Intent skip = shadowOf(app).peekNextStartedService();
        assertEquals("action.skip.skipService." + HostStandIn.PACKAGE, skip.getAction());
        assertEquals(prefs.getString("KEY_SEND_TIME", ""), skip.getStringExtra("KEY_SEND_TIME"));
        // The first activity handed back by HostStandIn.serve is the function page, carrying the
        // internal name init as functionName and the row's caption as title.
        FunctionActivity init = (FunctionActivity) HostStandIn.serve(app).get(0);
        assertEquals("init", init.getIntent().getStringExtra("functionName"));
        assertEquals("初始化", init.getIntent().getStringExtra("title"));

        click(row(grid, "更多"));
        SettingActivity settings = (SettingActivity) HostStandIn.serve(app).get(0);
        RecyclerView functions = settings.findViewById(R.id.functions_rv);
        // Lays out the settings list so its rows exist as child views before row() searches them
        // by text.
        layout(functions);
        // The settings grid binds 21 functions in all.
        assertEquals(21, functions.getAdapter().getItemCount());
        click(row(functions, "屏幕设置"));
        Activity page = HostStandIn.serve(app).get(0);
        assertEquals("screenSet", page.getIntent().getStringExtra("functionName"));
        // The opened page shows the tapped row's caption in the title view inside its action bar.
        assertEquals("屏幕设置", ((TextView) page.findViewById(R.id.actionBar).findViewById(IdRes.actionbar_title)).getText().toString());
    }

    @Test
    public void guardsBlockFunctionsWhileResetOrMapLoadIsPending() throws Exception {
        // keyPrefsIsNeedReet true marks a pending reset; it is committed before the grid opens so
        // the first tap already sees it.
        prefs.edit().putBoolean("keyPrefsIsNeedReet", true).commit();
        RecyclerView grid = openHomeGrid();
        // With a reset pending, 上报数据 only shows the re-initialise toast and starts no service.
        click(row(grid, "上报数据"));
        assertEquals("当前用户未初始化或初始化异常，请重新初始化", toast());
        assertNull(shadowOf(app).peekNextStartedService());
        click(row(grid, "更多"));
        SettingActivity settings = (SettingActivity) HostStandIn.serve(app).get(0);
        RecyclerView functions = settings.findViewById(R.id.functions_rv);
        layout(functions);
        click(row(functions, "屏幕设置"));
        assertEquals("当前用户未初始化或初始化异常，请重新初始化", toast());
        assertNull(shadowOf(app).peekNextStartedService());
        click(row(functions, "版本信息"));
        // 版本信息 is not blocked by the reset flag. getNextStartedService consumes the started
        // service, so the later peek calls see only what comes after it.
        assertEquals("showApkData", shadowOf(app).getNextStartedService().getStringExtra("functionName"));

        // Clearing the reset flag while setting IS_LOAD_MAP switches to the map-update guard and
        // its own toast; the grids already open are reused.
        prefs.edit().putBoolean("keyPrefsIsNeedReet", false).putBoolean("IS_LOAD_MAP", true).commit();
        click(row(functions, "屏幕设置"));
        assertEquals("当前用户未更新地图或更新地图异常，请重新更新地图", toast());
        assertNull(shadowOf(app).peekNextStartedService());
        // 更新制度 passes the map guard and starts its service.
        click(row(functions, "更新制度"));
        assertEquals("updateZd", shadowOf(app).getNextStartedService().getStringExtra("functionName"));
        // The map guard also blocks the home grid, including 初始化.
        click(row(grid, "初始化"));
        assertEquals("当前用户未更新地图或更新地图异常，请重新更新地图", toast());
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void modeChoiceHidesTheOtherDataFunctionFromTheHomeGrid() throws Exception {
        // With both choice mode and upload mode set, the third cell becomes 数据备份 in place of 导出数据.
        prefs.edit().putBoolean(AppConfig.choiceModeKey, true).putBoolean(AppConfig.uploadModeKey, true).commit();
        assertEquals(Arrays.asList("初始化", "上报数据", "数据备份", "更多"), texts(openHomeGrid(), R.id.functionShowName));
    }

    @Test
    public void settingsGridOpenedAloneTakesTheCurrentAddressFromTheConfigUrlRow() {
        // Built alone, without the host or the home grid, the settings activity titles its action
        // bar 快捷功能. It still stores the configUrl row's host, its port and position 0 as the
        // current address.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("快捷功能", ((TextView) settings.findViewById(IdRes.actionbar_title)).getText().toString());
        assertEquals("127.0.0.1", prefs.getString("CONFIG_URL", ""));
        assertEquals("18080", prefs.getString("CONFIG_POST", ""));
        // The default of -1 makes sure the 0 was actually written.
        assertEquals(0, prefs.getInt("CONFIG_POSITION", -1));
    }

    private RecyclerView openHomeGrid() throws Exception {
        // The extra names the fragment class, so the host embeds the home grid.
        Intent intent = new Intent().putExtra(HostActivity.EXTRA_FRAGMENT, SimpleSettingMenuFragment.class.getName());
        HostActivity host = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        final RecyclerView grid = host.findViewById(R.id.menu_rv);
        // waitFor polls until the adapter holds the four cells; the layout wait below depends on
        // this one passing first.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        // laid out by the host's window at the size it gives: every cell inside the grid
        waitFor(() -> grid.getChildCount() == 4 && grid.getChildAt(3).getBottom() <= grid.getHeight());
        return grid;
    }
}
