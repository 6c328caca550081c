/*
 * Hides the fragment's upload dialog when the bound view is clicked, reaching the dialog through
 * the fragment's own field.
 */
package com.jalroria.android.settingplugin.module.upload;

import android.view.View;

class UploadFragmentHideDialogClickListener implements View.OnClickListener{
    final  UploadFragment fragment;

    UploadFragmentHideDialogClickListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.uploadDialog.hide();
    }
}
