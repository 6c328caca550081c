/*
 * Signs in, opens the announcement page through FunctionActivity and checks its RecyclerView: the
 * titles in order, the relative times of rows two to four, and the state icon on the backup row.
 * Tapping that row must hide its icon after a fresh layout. HostStandIn.serve must then return an
 * AnnounceDetailActivity whose message and action-bar title come from the tapped announcement.
 */
package com.jalroria.android.settingplugin.module.announcement;

import static com.jalroria.android.settingplugin.Screens.click;
import static com.jalroria.android.settingplugin.Screens.layout;
import static com.jalroria.android.settingplugin.Screens.openFunction;
import static com.jalroria.android.settingplugin.Screens.row;
import static com.jalroria.android.settingplugin.Screens.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.resource.IdRes;

import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.Screens;

import host.HostStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 27: the announcement list; a tap marks the item read and opens its message through the host. */
@RunWith(RobolectricTestRunner.class)
public class AnnounceFragmentTest {

    @Test
    public void tappedAnnouncementIsMarkedReadAndItsMessageShown() throws Exception {
        Application app = Screens.signIn(Screens.REGION, true);
        Activity page = openFunction("announce", "通知公告", null);
        RecyclerView list = page.findViewById(R.id.announce_rv);
        // A RecyclerView creates no row views until it is measured and laid out, so the list is
        // laid out before texts and row read its children.
        layout(list);
        assertEquals(Arrays.asList("更新", "安装", "备份", "初始化", "注册"), texts(list, R.id.title_tv));
        // subList(1, 4) keeps only the second to fourth times, so the first row's time is left
        // unchecked.
        assertEquals(Arrays.asList("6天前", "3天前", "昨天"), texts(list, R.id.time_tv).subList(1, 4));
        View backup = row(list, "备份");
        // A visible state icon marks the row as unread before the tap.
        assertEquals(View.VISIBLE, backup.findViewById(R.id.state_iv).getVisibility());

        click(backup);
        // The list is laid out again so the rebound row shows the read state before row looks it
        // up.
        layout(list);
        assertEquals(View.GONE, row(list, "备份").findViewById(R.id.state_iv).getVisibility());
        AnnounceDetailActivity detail = (AnnounceDetailActivity) HostStandIn.serve(app).get(0);
        assertEquals("33333333333\n\n333", ((TextView) detail.findViewById(R.id.message_tv)).getText().toString());
        assertEquals("备份", ((TextView) detail.findViewById(IdRes.actionbar_title)).getText().toString());
    }
}
