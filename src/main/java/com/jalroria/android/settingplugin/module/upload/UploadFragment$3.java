package com.jalroria.android.settingplugin.module.upload;

import android.view.View;

import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.settinglibrary.upload.UploadDTO;

class UploadFragment$3 implements View.OnClickListener{
    final  UploadFragment this$0;
    final  UploadDTO val$dto;
    final  String val$stateKey;
    final  String val$url;

    UploadFragment$3(UploadFragment fragment, String stateKey, String url, UploadDTO dto) {
        this.this$0 = fragment;
        this.val$stateKey = stateKey;
        this.val$url = url;
        this.val$dto = dto;
    }

    @Override
    public void onClick(View view) {
        // Every guard must pass; a repeated click, a pending reset or update, or a version
        // mismatch ignores the click without a message.
        if (!ClickUtils.isRepeatClick(view) && !this.this$0.isNeedReset() && !this.this$0.isNeedUpataZd() && this.this$0.isVersionMatch()) {
            // No stored state yet counts as unreachable.
            if (this.this$0.netStates.get(this.val$stateKey) == null || !(Boolean)this.this$0.netStates.get(this.val$stateKey)) {
                this.this$0.showToast("无法连接数据接收平台，请确认网络是否连通");
            } else {
                this.this$0.showQueryDialog();
                // The dialog is shown first so it is up when the result comes back on the main
                // thread.
                this.this$0.presenter.getDataInfo(this.val$url, this.val$dto);
            }
        }
    }
}
