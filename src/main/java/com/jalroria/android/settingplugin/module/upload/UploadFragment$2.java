package com.jalroria.android.settingplugin.module.upload;

import android.view.View;

class UploadFragment$2 implements View.OnClickListener{
    final  UploadFragment this$0;

    UploadFragment$2(UploadFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only toggles the checkbox; its change listener does the show and hide.
        boolean checked = this.this$0.configCheckBox.isChecked();
        this.this$0.configCheckBox.setChecked(!checked);
    }
}
