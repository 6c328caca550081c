package com.jalroria.android.settingplugin.module.xqgl;

import com.jalroria.android.commonlibrary.widget.DialogCallback;

/**
 * Confirm action of the delete tip dialog. It continues to the check for ticked items.
 */
class CommunityFragment$2$1 extends DialogCallback {
    final CommunityFragment$2 parent;

    CommunityFragment$2$1(CommunityFragment$2 parent) {
        this.parent = parent;
    }

    @Override
    public void execute() {
        super.execute();
        parent.fragment.confirmDelete();
    }
}
