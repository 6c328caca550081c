package com.jalroria.android.settingplugin.module.upload;

import com.jalroria.android.settinglibrary.upload.UploadDTO;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.util.SettingUtils;

import java.util.Map;

class UploadPresenter$2 implements Runnable{
    final  UploadPresenter this$0;
    final  UploadDTO val$dto;
    final  String val$serverName;

    UploadPresenter$2(UploadPresenter presenter, String serverName, UploadDTO dto) {
        this.this$0 = presenter;
        this.val$serverName = serverName;
        this.val$dto = dto;
    }

    @Override
    public void run() {
        // The result is built on the child thread, then handed to the view on the main thread so
        // the user can confirm the upload.
        final Map<String, String> resMap = SettingUtils.buildCheckResult(this.val$serverName, AppConfig.confirmUploadMsg, "0");
        this.this$0.getMainThread().post(new UploadPresenter$2$1(this, resMap));
    }
}
