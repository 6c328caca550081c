/*
 * Continues from the delete tip dialog to the fragment's checked-rows test and confirmation when
 * the tip is accepted.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import com.jalroria.android.commonlibrary.widget.DialogCallback;

class CommunityFragmentDeleteTipCallback extends DialogCallback {
    final CommunityFragmentDeleteClickListener parent;

    CommunityFragmentDeleteTipCallback(CommunityFragmentDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void execute() {
        super.execute();
        // Only execute is overridden; cancel keeps DialogCallback's behaviour.
        parent.fragment.confirmDelete();
    }
}
