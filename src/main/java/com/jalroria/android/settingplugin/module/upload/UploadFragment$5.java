package com.jalroria.android.settingplugin.module.upload;

import com.jalroria.android.commonlibrary.widget.DialogCallback;
import com.jalroria.android.settinglibrary.upload.UploadDTO;

class UploadFragment$5 extends DialogCallback{
    final  UploadFragment this$0;
    final  String val$actionid;
    final  String val$dtoId;
    final  UploadDTO val$dto;
    final  String val$extraKey;

    UploadFragment$5(UploadFragment fragment, String actionid, String dtoId, UploadDTO dto, String extraKey) {
        super();
        this.this$0 = fragment;
        this.val$actionid = actionid;
        this.val$dtoId = dtoId;
        this.val$dto = dto;
        this.val$extraKey = extraKey;
    }

    /**
     * Nothing to undo, so cancel does nothing.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void execute() {
        // Only action id "1" starts the upload; any other id does nothing.
        if ("1".equals(this.val$actionid)) {
            this.this$0.dispatchUpload(this.val$dtoId, this.val$dto, this.val$extraKey);
        }

    }
}
