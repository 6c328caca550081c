package com.jalroria.android.settingplugin.module.xqgl;

import android.view.View;

/**
 * Same behaviour as CommunityAdapter$1 for another clickable view. It toggles through the same
 * listener and checkbox.
 */
class CommunityAdapter$3 implements View.OnClickListener {
    final int position;

    final CommunityViewHolder holder;

    final CommunityAdapter adapter;

    CommunityAdapter$3(CommunityAdapter adapter, CommunityViewHolder holder, int position) {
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
