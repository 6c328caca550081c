/*
 * Handles the continue button of the per-item deletion prompt. It tells the model to go on with
 * setProgressState(true, false) and closes the prompt, leaving the progress dialog showing.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.content.DialogInterface;

class CommunityFragmentPromptContinueListener implements DialogInterface.OnClickListener {
    final CommunityFragment fragment;

    CommunityFragmentPromptContinueListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.model.setProgressState(true, false);
        dialogInterface.dismiss();
    }
}
