package com.jalroria.android.settingplugin.module.upload;

import com.jalroria.android.settinglibrary.upload.UploadDTO;

/**
 * Presenter calls from UploadFragment; upload receives the check result's detail ("key:value,...") as zwName.
 */
public interface UploadPresenterContract {
    void backToZero(int i, String message);

    void getDataInfo(String filePath, UploadDTO dto);

    void netState(UploadDTO u);

    void loadData(String functionName);

    void upload(String uploadUrl, UploadDTO dto, String zwName);
}
