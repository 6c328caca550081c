/*
 * Handles the cancel button of the per-item deletion prompt. It tells the model to stop, closes
 * the progress dialog if one exists, and closes the prompt.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.content.DialogInterface;

class CommunityFragmentPromptCancelListener implements DialogInterface.OnClickListener {
    final CommunityFragment fragment;

    CommunityFragmentPromptCancelListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // This argument pair is the reverse of the continue button's (true, false).
        fragment.model.setProgressState(false, true);
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        dialogInterface.dismiss();
    }
}
