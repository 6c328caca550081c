package com.jalroria.android.settingplugin.module.xqgl;

import android.view.View;

/**
 * Same behaviour as CommunityAdapterRowClickListener for another clickable view. It toggles through the same
 * listener and checkbox.
 */
class CommunityAdapterCheckBoxClickListener implements View.OnClickListener {
    final int position;

    final CommunityViewHolder holder;

    final CommunityAdapter adapter;

    CommunityAdapterCheckBoxClickListener(CommunityAdapter adapter, CommunityViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectMode && adapter.listener != null) {
            adapter.listener.onCheckChanged(holder.deleteCheckBox, position);
        }
    }
}
