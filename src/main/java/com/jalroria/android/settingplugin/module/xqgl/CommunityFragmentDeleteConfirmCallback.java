/*
 * Answers the delete confirmation: confirming shows the progress dialog and hands the adapter
 * items to the model, and cancelling reloads the list.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import com.jalroria.android.commonlibrary.widget.DialogCallback;

class CommunityFragmentDeleteConfirmCallback extends DialogCallback {
    final CommunityFragment fragment;

    CommunityFragmentDeleteConfirmCallback(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Reloading also drops the current checks and leaves select mode.
        fragment.onResume();
    }

    @Override
    public void execute() {
        super.execute();
        fragment.showProgress();
        // The whole item list is passed, checked or not.
        fragment.model.deleteCommunities(fragment.adapter.getItems());
    }
}
