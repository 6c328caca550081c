package com.jalroria.android.settingplugin.module.xqgl;

import android.content.DialogInterface;

/**
 * Continue in the per-item prompt. It calls setProgressState(true, false); the progress dialog
 * stays up.
 */
class CommunityFragment$8 implements DialogInterface.OnClickListener {
    final CommunityFragment fragment;

    CommunityFragment$8(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.model.setProgressState(true, false);
        dialogInterface.dismiss();
    }
}
