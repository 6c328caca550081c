package com.jalroria.android.settingplugin.module.xqgl;

import com.jalroria.android.commonlibrary.widget.DialogCallback;

/**
 * Action for the "nothing checked" dialog. It does only what DialogCallback does, and nothing is
 * deleted.
 */
class CommunityFragmentNothingCheckedCallback extends DialogCallback {
    final CommunityFragment fragment;

    CommunityFragmentNothingCheckedCallback(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void execute() {
        super.execute();
    }
}
