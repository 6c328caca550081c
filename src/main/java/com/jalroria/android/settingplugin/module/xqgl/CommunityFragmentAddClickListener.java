/*
 * Opens AddXqActivity from the add row, unless the click is a repeat or the preference
 * keyPrefsIsNeedReet is true or missing. In that case it shows a toast asking the user to
 * initialise first.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.content.Intent;
import android.view.View;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.widget.SearchCloseListener;
import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.commonlibrary.widget.ToastUtils;

import app.storage.AppPaths;

class CommunityFragmentAddClickListener implements View.OnClickListener {
    final CommunityFragment fragment;

    CommunityFragmentAddClickListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isRepeatClick(v)) {
            // The preference defaults to true, so a device where it was never written is blocked
            // as well.
            boolean booleanValue = fragment.getPreferences().getBoolean("keyPrefsIsNeedReet", true);
            if (booleanValue) {
                ToastUtils.show(fragment.getActivity(), "页面无法加载，请先初始化");
                return;
            }
            Intent intent = new Intent(fragment.getActivity(), AddXqActivity.class);
            // With no skin app context, an empty host package is sent instead of the package name.
            if (SkinManager.appContext == null) {
                intent.putExtra(AppPaths.HOST_PACKAGE_KEY, "");
            } else {
                intent.putExtra(AppPaths.HOST_PACKAGE_KEY, SkinManager.appContext.getPackageName());
            }
            // addTip may still be null if showTitle has not parsed it yet.
            intent.putExtra("noticeInfo", fragment.addTip);
            fragment.getActivity().startActivity(intent);
            SearchCloseListener.slideInFromRight(fragment.getActivity());
        }
    }
}
