/*
 * Robolectric tests of the settingDcxq page and AddXqActivity against TB_PDA_DCFW. They cover
 * listing communities, selecting by long press, deleting, and adding by a looked-up code. Each
 * test signs in, takes the preferences from Screens.ready and deletes the xqgl_del.sql and
 * xqgl_add.sql scripts from zdDir2, so only the tests that write a script run it. openPage waits
 * for the list to fill and lays out the window before any row is searched. communities() reads the
 * table directly to check what the page changed, while outcomes shown to the user are read from
 * the latest toast or alert dialog.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import static com.jalroria.android.settingplugin.Screens.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.Screens;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.module.function.FunctionActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Community management (settingDcxq): the list of TB_PDA_DCFW, deleting under the TB_PDA_COMMON_QX rules, adding. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {

    private SharedPreferences prefs;
    private FunctionActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Screens.signIn(Screens.REGION, true);
        prefs = Screens.ready();
        // A script left by one test would otherwise change how delete or add behaves in the next.
        FileUtils.deleteQuietly(new File(AppConfig.zdDir2, "xqgl_del.sql"));
        FileUtils.deleteQuietly(new File(AppConfig.zdDir2, "xqgl_add.sql"));
    }

    private void openPage() throws Exception {
        activity = Screens.openFunction("settingDcxq", "settingDcxq", new HashMap<>());
        list = activity.findViewById(R.id.xq_rv);
        // Waits until at least one row is bound, then lays out the whole decor view so the rows
        // and buttons are measured before they are clicked.
        Screens.waitFor(() -> list.getAdapter().getItemCount() > 0);
        Screens.layout(activity.getWindow().getDecorView());
    }

    private static List<String> communities() {
        List<String> names = new java.util.ArrayList<>();
        // Ordered by DCXQBM, so the expected lists follow the code order and not the page's order.
        for (ContentValues row : AppDatabase.getInstance().queryList("SELECT * FROM TB_PDA_DCFW ORDER BY DCXQBM", null)) {
            names.add(row.getAsString("DCXQMC"));
        }
        return names;
    }

    /** Delete, the page's tip, "确定要删除小区？". */
    private void delete() throws Exception {
        // The delete button raises two dialogs in turn, and each confirm accepts one.
        Screens.click(activity.findViewById(R.id.delete_bt));
        confirm();
        confirm();
    }

    @Test
    public void listThenLongPressSelectsAndDeleteRemovesTheCommunity() throws Exception {
        // Removing these collected rows lets the second community be deleted here without the
        // DELDCFW refusal seen in the next test.
        AppDatabase.getInstance().execSql("DELETE FROM DATA_A101 WHERE ZZID = '3'");
        openPage();
        assertEquals(Arrays.asList("示例第一小区", "示例第二小区"), Screens.texts(list, R.id.xqmc_tv));
        // Each row also shows the full community code under its name.
        assertEquals("110101001001002", ((TextView) Screens.row(list, "示例第二小区").findViewById(R.id.xqdm_tv)).getText());
        // The action buttons stay hidden until a long press starts selection.
        assertEquals(View.GONE, activity.findViewById(R.id.function_buttons).getVisibility());

        // A long press both shows function_buttons and checks the pressed row.
        Screens.row(list, "示例第二小区").performLongClick();
        Screens.layout(activity.getWindow().getDecorView());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.function_buttons).getVisibility());
        assertTrue(((CheckBox) Screens.row(list, "示例第二小区").findViewById(R.id.delete_cb)).isChecked());
        // the login's own community (SFXZ 0) cannot be chosen
        assertTrue(!Screens.row(list, "示例第一小区").findViewById(R.id.delete_cb).isEnabled());

        delete();
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("删除成功", Screens.toast());
        assertEquals(Arrays.asList("示例第一小区"), communities());
        // The table drops the row first, and the adapter count is polled until the list catches
        // up.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void refusedRuleAsksToGoOnAndTheSettingScriptDeletesTheGrantedOne() throws Exception {
        // Adds a selectable third community (SFXZ 1) with no collected data, so only the second is
        // refused.
        AppDatabase.getInstance().execSql("INSERT INTO TB_PDA_DCFW VALUES ('110101001001','示例社区居委会','003','示例第三小区','1')");
        // In the delete script, @DCQBM and @DCXQBM are replaced with each granted community's
        // codes.
        FileUtils.writeStringToFile(new File(AppConfig.zdDir2, "xqgl_del.sql"),
                "DELETE FROM TB_PDA_DCFW WHERE DCQBM = '@DCQBM' AND DCXQBM = '@DCXQBM'\n", StandardCharsets.UTF_8);
        openPage();
        Screens.row(list, "示例第二小区").performLongClick();
        // Select all checks every enabled row, here the second and the third, since the login's
        // own community cannot be chosen.
        Screens.click(activity.findViewById(R.id.select_all_bt));
        delete();
        // 示例第二小区 has collected data (DATA_A101), so the DELDCFW rule refuses it
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "示例第二小区".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该小区已有采集数据，删除后这些数据将不能上报。\n是否继续", shadowOf(ask).getMessage().toString());
        // Even after the positive button the refused community stays: the table ends with the
        // first two, so only the granted third was removed by the script, and IF_NEED_REFRESH is
        // set.
        Screens.click(ask.getButton(AlertDialog.BUTTON_POSITIVE));

        Screens.waitFor(() -> communities().size() == 2);
        assertEquals(Arrays.asList("示例第一小区", "示例第二小区"), communities());
        assertTrue(prefs.getBoolean("IF_NEED_REFRESH", false));
    }

    /** The add button of the page opens AddXqActivity with the login's region; a code is typed and looked up. */
    private AddXqActivity openAdd(String code, String name) throws Exception {
        openPage();
        Screens.click(activity.findViewById(R.id.addxq_ll));
        // Robolectric records the started intent without launching it, so AddXqActivity is built
        // here from that intent.
        AddXqActivity add = Robolectric.buildActivity(AddXqActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        TextView region = add.findViewById(R.id.region_code_tv);
        // The region code and name fill in from the login's region; the typed code's name is
        // looked up afterwards, so it is polled too.
        Screens.waitFor(() -> "110101001001".equals(region.getText().toString()));
        assertEquals("示例社区居委会", ((TextView) add.findViewById(R.id.region_name_tv)).getText().toString());
        ((EditText) add.findViewById(R.id.xq_code_et)).setText(code);
        Screens.waitFor(() -> name.equals(((TextView) add.findViewById(R.id.xq_name_tv)).getText().toString()));
        return add;
    }

    private static String toastAfter(Runnable action) throws Exception {
        // Clears earlier toasts so the wait below sees only the one raised by this action.
        ShadowToast.reset();
        action.run();
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        return Screens.toast();
    }

    @Test
    public void addLooksTheCommunityUpAndInsertsIt() throws Exception {
        AddXqActivity add = openAdd("003", "示例第三小区");
        assertEquals("请输入行政区划代码下的小区码。", ((TextView) add.findViewById(R.id.notice_tv)).getText().toString());
        Screens.click(add.findViewById(R.id.add_bt));
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("确定要新增小区示例第三小区？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("添加成功", toastAfter(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        assertEquals(Arrays.asList("示例第一小区", "示例第二小区", "示例第三小区"), communities());
        // An added community gets SFXZ 1, so it can be selected, unlike the login's own community
        // with SFXZ 0.
        assertEquals("1", AppDatabase.getInstance().queryOne("SELECT SFXZ FROM TB_PDA_DCFW WHERE DCXQBM = '003'", null).getAsString("SFXZ"));
    }

    @Test
    public void addRunsTheSettingPackagesScriptWithTheLookedUpValues() throws Exception {
        // Placeholders here are wrapped in @ and filled from the looked-up values. @SHENG@@CUN@
        // joins two of them into the name column, which yields 示例省示例社区居委会 in the test below.
        FileUtils.writeStringToFile(new File(AppConfig.zdDir2, "xqgl_add.sql"), "INSERT INTO TB_PDA_DCFW VALUES "
                + "('@DCQBM@','@DCQMC@','@DCXQBM@','@SHENG@@CUN@','1')\n", StandardCharsets.UTF_8);
        AddXqActivity add = openAdd("003", "示例第三小区");
        Screens.click(add.findViewById(R.id.add_bt));
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("添加成功", toastAfter(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        assertEquals(Arrays.asList("示例第一小区", "示例第二小区", "示例省示例社区居委会"), communities());
        assertTrue(prefs.getBoolean("IF_NEED_REFRESH", false));
    }

    @Test
    public void addRefusesAnUnknownShortOrExistingCommunityCode() throws Exception {
        // Code 009 has no community, so the looked-up name is empty when openAdd returns.
        AddXqActivity add = openAdd("009", "");
        View button = add.findViewById(R.id.add_bt);
        EditText code = add.findViewById(R.id.xq_code_et);
        assertEquals("未找到小区码对应的小区名称，请确认输入的小区码！", toastAfter(() -> click(button)));
        code.setText("01");
        // A two-digit code is refused for its length.
        assertEquals("请输入新增的3位小区码！", toastAfter(() -> click(button)));
        code.setText("001");
        Screens.waitFor(() -> "示例第一小区".equals(((TextView) add.findViewById(R.id.xq_name_tv)).getText().toString()));
        // Code 001 already exists, so the add is refused and the table keeps its two rows.
        assertEquals("该小区已存在", toastAfter(() -> click(button)));
        assertEquals(Arrays.asList("示例第一小区", "示例第二小区"), communities());
    }

    /**
     * Lets Runnable lambdas call Screens.click, which throws the checked InterruptedException; an
     * interrupt becomes a test failure.
     */
    private static void click(View view) {
        try {
            Screens.click(view);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
