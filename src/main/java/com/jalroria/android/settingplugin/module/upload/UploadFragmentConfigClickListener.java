/*
 * Flips the fragment's config check box on each click by reading its current checked state and
 * setting the opposite, so any bound view acts as a toggle.
 */
package com.jalroria.android.settingplugin.module.upload;

import android.view.View;

class UploadFragmentConfigClickListener implements View.OnClickListener{
    final  UploadFragment fragment;

    UploadFragmentConfigClickListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        boolean checked = this.fragment.configCheckBox.isChecked();
        this.fragment.configCheckBox.setChecked(!checked);
    }
}
