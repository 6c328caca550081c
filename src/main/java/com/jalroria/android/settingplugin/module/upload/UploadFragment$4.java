package com.jalroria.android.settingplugin.module.upload;

import android.view.View;

class UploadFragment$4 implements View.OnClickListener{
    final  UploadFragment this$0;

    UploadFragment$4(UploadFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onClick(View view) {
        // hide() keeps the dialog for reuse instead of dismissing it.
        this.this$0.uploadDialog.hide();
    }
}
