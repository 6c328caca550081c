/*
 * Confirmation callback for one upload. It holds the action id, record id, DTO and extra key given
 * at creation and, on confirm, hands the last three to the fragment's dispatchUpload.
 */
package com.jalroria.android.settingplugin.module.upload;

import com.jalroria.android.commonlibrary.widget.DialogCallback;
import com.jalroria.android.settinglibrary.upload.UploadDTO;

class UploadFragmentConfirmUploadCallback extends DialogCallback{
    final  UploadFragment fragment;
    /**
     * execute compares this with "1"; nothing else reads it.
     */
    final  String actionid;
    final  String dtoId;
    final  UploadDTO dto;
    final  String extraKey;

    UploadFragmentConfirmUploadCallback(UploadFragment fragment, String actionid, String dtoId, UploadDTO dto, String extraKey) {
        super();
        this.fragment = fragment;
        this.actionid = actionid;
        this.dtoId = dtoId;
        this.dto = dto;
        this.extraKey = extraKey;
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
        if ("1".equals(this.actionid)) {
            // The stored values are passed on as given, without checks.
            this.fragment.dispatchUpload(this.dtoId, this.dto, this.extraKey);
        }

    }
}
