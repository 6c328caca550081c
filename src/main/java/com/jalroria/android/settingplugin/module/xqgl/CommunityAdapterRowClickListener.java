/*
 * Forwards a row click to the adapter's item listener as a checkbox toggle, but only while the
 * adapter is in select mode and a listener is set.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.view.View;

class CommunityAdapterRowClickListener implements View.OnClickListener {
    final int position;

    final CommunityViewHolder holder;

    final CommunityAdapter adapter;

    CommunityAdapterRowClickListener(CommunityAdapter adapter, CommunityViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.selectMode && adapter.listener != null) {
            // The holder's checkbox is passed so the listener can flip it in place along with the
            // item's checked state.
            adapter.listener.onCheckChanged(holder.deleteCheckBox, position);
        }
    }
}
