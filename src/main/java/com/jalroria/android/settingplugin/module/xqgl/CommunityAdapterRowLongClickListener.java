/*
 * Handles a long press on a row by asking the adapter's listener whether the row is checkable.
 * With no listener it returns false, so the press is not consumed.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.view.View;

class CommunityAdapterRowLongClickListener implements View.OnLongClickListener {
    final int position;

    final CommunityAdapter adapter;

    CommunityAdapterRowLongClickListener(CommunityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            // In CommunityFragmentItemCallback this call also enters select mode and always
            // returns true.
            return adapter.listener.isCheckable(position);
        }
        return false;
    }
}
