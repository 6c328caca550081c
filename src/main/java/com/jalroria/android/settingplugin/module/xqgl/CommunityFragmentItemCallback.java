/*
 * Connects the adapter's row events to the fragment: a click toggles a row's checked state and
 * checkbox, and a long press enters select mode.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.view.View;
import android.widget.CheckBox;

import com.jalroria.android.settingplugin.congfig.AppConfig;

class CommunityFragmentItemCallback implements ItemCallback {
    final CommunityFragment fragment;

    CommunityFragmentItemCallback(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckChanged(CheckBox view, int pos) {
        // Rows whose select flag AppConfig.isTrueFlag rejects never toggle, so their checkbox
        // stays as it is.
        if (AppConfig.isTrueFlag(fragment.adapter.getItems().get(pos).getSelectFlag())) {
            boolean n = fragment.adapter.getItems()
                    .get(pos)
                    .isChecked();
            fragment.adapter.getItems().get(pos).setChecked(!n);
            // Both the item and the checkbox view are flipped, so the row shows the new state
            // without a rebind.
            view.setChecked(!n);
        }
    }

    @Override
    public boolean isCheckable(int pos) {
        // The long-pressed row is pre-checked only if its flag allows it, but select mode is
        // entered either way.
        if (AppConfig.isTrueFlag(fragment.adapter.getItems().get(pos).getSelectFlag())) {
            fragment.adapter.getItems().get(pos).setChecked(true);
        }
        fragment.buttonLayout.setVisibility(View.VISIBLE);
        fragment.adapter.setSelectMode(true);
        fragment.adapter.notifyDataSetChanged();
        // Returning true consumes the long press.
        return true;
    }
}
