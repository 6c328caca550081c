/*
 * Checks HelpActivity and GuideActivity under Robolectric after signing in. HelpActivity is built
 * from an intent whose functionName picks the help rows. An empty name lists the two general
 * entries and shows the guide icon, while uploadData lists its one entry and hides that icon. The
 * guide is checked by assertPagesAndIndicator, whether it sits in the CustomGuideDialog found by
 * its TAG or in GuideActivity. It must have three pages, one indicator dot per page, and a finish
 * button hidden on the first page and shown on the last. One test recreates the activity to show
 * that the dialog survives the rebuild.
 */
package com.jalroria.android.settingplugin.module.help;

import static com.jalroria.android.settingplugin.Screens.click;
import static com.jalroria.android.settingplugin.Screens.layout;
import static com.jalroria.android.settingplugin.Screens.row;
import static com.jalroria.android.settingplugin.Screens.texts;
import static com.jalroria.android.settingplugin.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.guide.CustomGuideDialog;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 7: the help list of a function (TB_PDA_HELP), its guide dialog, and the guide pages (TB_PDA_COMMON_GUIDE). */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.signIn(Screens.REGION, true);
    }

    @Test
    public void generalHelpListsItsEntriesWithPicturesAndOpensTheGuide() throws Exception {
        HelpActivity help = open("", "帮助");
        final RecyclerView list = help.findViewById(R.id.help_recycler_view);
        // The adapter fills in later, so the count is awaited before layout binds the rows.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        assertEquals(Arrays.asList("登录", "初始化"), texts(list, R.id.help_item_name));
        View login = row(list, "登录");
        Spanned content = (Spanned) ((TextView) login.findViewById(R.id.help_content_txt)).getText();
        assertTrue(content.toString().startsWith("输入本人的用户名和密码后点击登录。"));
        // the row's picture is a skin drawable of the host; without it the fallback picture stands in
        assertEquals(1, content.getSpans(0, content.length(), ImageSpan.class).length);
        // Rows start collapsed, and a tap on a row expands its content layout.
        assertEquals(View.GONE, login.findViewById(R.id.help_content_layout).getVisibility());
        click(login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.help_content_layout).getVisibility());

        View guideIcon = help.findViewById(R.id.guide_image);
        assertEquals(View.VISIBLE, guideIcon.getVisibility());
        click(guideIcon);
        // The dialog is looked up by CustomGuideDialog.TAG in the platform fragment manager, so it
        // must be added under that tag.
        CustomGuideDialog guide = (CustomGuideDialog) help.getFragmentManager().findFragmentByTag(CustomGuideDialog.TAG);
        View dialog = guide.getView();
        // Laying out the dialog's view makes the ViewPager create its first page child, which
        // assertPagesAndIndicator reads.
        layout(dialog);
        assertPagesAndIndicator(dialog);
        click(dialog.findViewById(R.id.guide_finish_button));
        // Either state passes, because the removal may still be pending when the check runs.
        assertTrue(guide.isRemoving() || !guide.isAdded());
    }

    @Test
    public void theGuideRebuiltWithTheScreenShowsItsPagesAndCloses() throws Exception {
        Intent intent = new Intent().putExtra("functionName", "").putExtra("TITLE", "帮助");
        // setup drives the activity to resumed. The guide is opened before recreate, so the
        // rebuilt HelpActivity must restore the dialog from its saved fragment state.
        ActivityController<HelpActivity> screen = Robolectric.buildActivity(HelpActivity.class, intent).setup();
        click(screen.get().findViewById(R.id.guide_image));
        HelpActivity help = screen.recreate().get();
        CustomGuideDialog guide = (CustomGuideDialog) help.getFragmentManager().findFragmentByTag(CustomGuideDialog.TAG);
        View dialog = guide.getView();
        layout(dialog);
        assertPagesAndIndicator(dialog);
        click(dialog.findViewById(R.id.guide_finish_button));
        assertTrue(guide.isRemoving() || !guide.isAdded());
    }

    @Test
    public void functionHelpListsOnlyItsOwnEntriesWithoutTheGuide() throws Exception {
        HelpActivity help = open("uploadData", "上报数据");
        final RecyclerView list = help.findViewById(R.id.help_recycler_view);
        // The function's own list holds one entry, so the wait ends at a count of 1.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals(Arrays.asList("上报数据"), texts(list, R.id.help_item_name));
        // Help for a single function hides the guide icon.
        assertEquals(View.GONE, help.findViewById(R.id.guide_image).getVisibility());
    }

    @Test
    public void guidePagesShowEachPictureAndTheIndicatorLightsThePageShown() throws Exception {
        // GuideActivity needs no extras: an empty intent shows the same three pages.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, new Intent()).setup().get();
        View root = guide.findViewById(android.R.id.content);
        layout(root);
        assertPagesAndIndicator(root);
        click(guide.findViewById(R.id.guide_finish_button));
        // Here the finish button closes the whole activity instead of a dialog.
        assertTrue(guide.isFinishing());
    }

    /** Three pages of guide_1..3 (shown as missing without the host's skin); the indicator and the finish button follow the page. */
    private static void assertPagesAndIndicator(View root) {
        ViewPager pager = root.findViewById(R.id.guide_view_pager);
        LinearLayout points = root.findViewById(R.id.point_linear_layout);
        View finish = root.findViewById(R.id.guide_finish_button);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, points.getChildCount());
        // The first dot starts enabled and the finish button starts hidden.
        assertTrue(points.getChildAt(0).isEnabled());
        assertEquals(View.GONE, finish.getVisibility());
        // pager.getChildAt(0) is the first page's view. Its text names the missing picture
        // guide_1.
        TextView missing = pager.getChildAt(0).findViewById(R.id.guide_item_tv);
        assertEquals("图片guide_1缺失", missing.getText().toString());
        // For pages 1 and 2, a move without animation must disable the previous dot and enable the
        // current one. For example, page 2 turns dot 1 off and dot 2 on.
        for (int page = 1; page < 3; page++) {
            pager.setCurrentItem(page, false);
            assertFalse(points.getChildAt(page - 1).isEnabled());
            assertTrue(points.getChildAt(page).isEnabled());
        }
        // After the loop the pager sits on the last page, where the finish button shows.
        assertEquals(View.VISIBLE, finish.getVisibility());
    }

    private static HelpActivity open(String functionName, String title) {
        // functionName and TITLE are the extras HelpActivity is given. setup runs the activity
        // through create, start and resume.
        Intent intent = new Intent().putExtra("functionName", functionName).putExtra("TITLE", title);
        return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
    }
}
