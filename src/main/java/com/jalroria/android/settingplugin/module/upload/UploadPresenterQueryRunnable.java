/*
 * Builds the check result map for one server, then posts it through the presenter's main-thread
 * handle. UploadPresenterQueryResultRunnable hands it to the view on that thread, not on the
 * thread running this.
 */
package com.jalroria.android.settingplugin.module.upload;

import com.jalroria.android.settinglibrary.upload.UploadDTO;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.util.SettingUtils;

import java.util.Map;

class UploadPresenterQueryRunnable implements Runnable{
    final  UploadPresenter presenter;
    final  UploadDTO dto;
    final  String serverName;

    UploadPresenterQueryRunnable(UploadPresenter presenter, String serverName, UploadDTO dto) {
        this.presenter = presenter;
        this.serverName = serverName;
        this.dto = dto;
    }

    @Override
    public void run() {
        // The map combines the server name, the configured upload confirmation message and the
        // flag "0".
        final Map<String, String> resMap = SettingUtils.buildCheckResult(this.serverName, AppConfig.confirmUploadMsg, "0");
        this.presenter.getMainThread().post(new UploadPresenterQueryResultRunnable(this, resMap));
    }
}
