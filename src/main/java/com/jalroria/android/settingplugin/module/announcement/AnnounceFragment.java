/*
 * Shows announcements as a plugin page and opens one in detail when it is tapped. initView
 * inflates the layout and creates the adapter, and initData, which needs that adapter, fills it
 * with five sample items and registers this fragment as the click listener. Item times are
 * formatted relative to now. A click marks the item read and redraws its row. It then saves a send
 * timestamp in preferences and starts a service in the target package, passing the detail
 * activity's class name, host package, title and message as extras.
 */
package com.jalroria.android.settingplugin.module.announcement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.storage.AppPaths;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.R;
import setting.plugin.BasePlugin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AnnounceFragment extends BasePlugin implements OnAnnounceClickListener {
    private AnnounceAdapter adapter;

    @Override
    public void onItemClick(final AnnounceItem item, int position) {
        // Setting state "1" before replaceItem makes the rebound row hide its unread marker.
        item.setState("1");
        SharedPreferences preferences = AppConfig.getPreferences(getContext());
        String targetPackageName = preferences.getString("KEY_CURRENT_PACKAGENAME",
                "com.jalroria.android.settingplugin");
        // The same timestamp is saved in preferences and sent as an extra.
        String sendTime = String.valueOf(System.currentTimeMillis());
        // 保存信息发送的时间戳
        preferences.edit().putString("KEY_SEND_TIME", sendTime).apply();
        // With the default package the action is
        // "action.skip.skipService.com.jalroria.android.settingplugin", and setPackage below
        // limits delivery to that package.
        Intent intent = new Intent("action.skip.skipService." + targetPackageName);
        intent.putExtra("KEY_SEND_TIME", sendTime);
        intent.putExtra("KEY_SKIPTO_CLASSPACKAGENAME",
                "com.jalroria.android.settingplugin.module.announcement.AnnounceDetailActivity");
        intent.putExtra(AppPaths.HOST_PACKAGE_KEY, SkinManager.appContext == null ? "" : SkinManager.appContext.getPackageName());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("message", item.getMessage());
        intent.setPackage(targetPackageName);
        adapter.replaceItem(item, position);
        getActivity().startService(intent);
    }

    private String formatTime(long time) {
        String timeStr = "";
        long diff = System.currentTimeMillis() - time;
        // The day thresholds are int products; 86400000 * 7 = 604800000 stays below the int limit.
        // Comparisons are strict: a diff of exactly 3 days is not greater than 3 days and yields
        // "2天前", while 3 days plus 1 ms yields "3天前". A future time gives a negative diff and
        // falls through to HH:mm.
        if (diff > 86400000 * 7) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            timeStr = format.format(new Date(time));
        } else if (diff > 86400000 * 6) {
            timeStr = "6天前";
        } else if (diff > 86400000 * 5) {
            timeStr = "5天前";
        } else if (diff > 86400000 * 4) {
            timeStr = "4天前";
        } else if (diff > 86400000 * 3) {
            timeStr = "3天前";
        } else if (diff > 86400000 * 2) {
            timeStr = "2天前";
        } else if (diff > 86400000) {
            //昨日
            timeStr = "昨天";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            timeStr = format.format(new Date(time));
        }
        return timeStr;
    }

    public AnnounceFragment(Context context, Activity activity, String name) {
        super(context, activity, name);
    }

    @Override
    public void initData() {
        // Each offset ends in -1 ms so the strict checks in formatTime land past the boundary.
        // item1 gives a date, item2 "6天前", item3 "3天前" and item4 "昨天", while item5, 3 hours back,
        // gives a clock time.
        AnnounceItem item1 = new AnnounceItem("更新",
                formatTime(System.currentTimeMillis() - 7 * 24 * 60
                        * 60 * 1000 - 1)
                , "1111111\n11111111", "0");
        AnnounceItem item2 = new AnnounceItem("安装",
                formatTime(System.currentTimeMillis() - 6 * 24 * 60
                        * 60 * 1000 - 1)
                , "222222222\n22222222", "1");
        AnnounceItem item3 = new AnnounceItem("备份",
                formatTime(System.currentTimeMillis() - 3 * 24 * 60
                        * 60 * 1000 - 1)
                , "33333333333\n\n333", "0");
        AnnounceItem item4 = new AnnounceItem("初始化",
                formatTime(System.currentTimeMillis() - 24 * 60
                        * 60 * 1000 - 1)
                , "4444444444444\n4\n4444", "1");
        AnnounceItem item5 = new AnnounceItem("注册",
                formatTime(System.currentTimeMillis() - 3 * 60
                        * 60 * 1000)
                , "55555555555555555", "0");
        List<AnnounceItem> items = new ArrayList<>();
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);
        // adapter is created in initView, which has to run first.
        adapter.addItems(items);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initView() {
        View view = getLayoutInflater()
                .inflate(R.layout.setting_fragment_right_announcement, null, false);
        setRootView(view);
        SkinManager.getInstance().applySkin(view);
        RecyclerView announceView = view.findViewById(R.id.announce_rv);
        announceView.setLayoutManager(new LinearLayoutManager
                (getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new AnnounceAdapter(getActivity());
        announceView.setAdapter(adapter);

    }

    @Override
    public void setPluginData(Map<String, Bundle> pluginData) {

    }
}
