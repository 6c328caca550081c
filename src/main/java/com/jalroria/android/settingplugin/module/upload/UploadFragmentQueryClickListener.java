/*
 * Starts a data query for one upload target when clicked. It runs only if the fragment's gates
 * pass and the network state for the target's key is true.
 */
package com.jalroria.android.settingplugin.module.upload;

import android.view.View;

import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.settinglibrary.upload.UploadDTO;

class UploadFragmentQueryClickListener implements View.OnClickListener{
    final  UploadFragment fragment;
    final  UploadDTO dto;
    final  String stateKey;
    final  String url;

    UploadFragmentQueryClickListener(UploadFragment fragment, String stateKey, String url, UploadDTO dto) {
        this.fragment = fragment;
        this.stateKey = stateKey;
        this.url = url;
        this.dto = dto;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens on a tap that ClickUtils counts as a repeat, while a reset or zd update
        // is pending, or when versions don't match.
        if (!ClickUtils.isRepeatClick(view) && !this.fragment.isNeedReset() && !this.fragment.isNeedUpataZd() && this.fragment.isVersionMatch()) {
            // A missing entry for stateKey counts as unreachable, like false, so the Boolean cast
            // is reached only on a non-null value.
            if (this.fragment.netStates.get(this.stateKey) == null || !(Boolean)this.fragment.netStates.get(this.stateKey)) {
                this.fragment.showToast("无法连接数据接收平台，请确认网络是否连通");
            } else {
                // The query dialog is shown before the request is handed to the presenter.
                this.fragment.showQueryDialog();
                this.fragment.presenter.getDataInfo(this.url, this.dto);
            }
        }
    }
}
