/*
 * Checks every row whose select flag is exactly "1" and then redraws the list. It never unchecks a
 * row, leaves select mode as it is, and compares the flag directly instead of through
 * AppConfig.isTrueFlag as the row callbacks do.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.view.View;

/**
 * Select-all checks only items whose select flag is exactly "1"; other items keep their state.
 */
class CommunityFragmentSelectAllClickListener implements View.OnClickListener {
    final CommunityFragment fragment;

    CommunityFragmentSelectAllClickListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < fragment.adapter.getItems().size(); i++) {
            if ("1".equals(fragment.adapter.getItems().get(i)
                    .getSelectFlag())) {
                fragment.adapter.getItems().get(i).setChecked(true);
            }
        }
        // Only the item models were changed in the loop, so the list has to be rebound before the
        // check boxes show the new state.
        fragment.adapter.notifyDataSetChanged();
    }
}
