package com.jalroria.android.settingplugin.module.xqgl;

import com.jalroria.android.commonlibrary.widget.DialogCallback;

/**
 * Action for the "nothing checked" dialog. It does only what DialogCallback does, and nothing is
 * deleted.
 */
class CommunityFragment$5 extends DialogCallback {
    final CommunityFragment fragment;

    CommunityFragment$5(CommunityFragment fragment) {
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
