/*
 * Callbacks the presenter drives on the upload page: toasts, upload progress and result, the
 * pre-upload query result, per-item network state, and the list of items to build.
 */
package com.jalroria.android.settingplugin.module.upload;

import app.report2.GeneralControlDto;

import com.jalroria.android.settinglibrary.upload.UploadDTO;

import java.util.List;
import java.util.Map;

public interface UploadView {

    void showToast(String msg);

    void onProgress(int n,String str,String startTime);

    void onUploadResult(String result, String str);

    void onQueryResult(String url,Map<String,String> value, UploadDTO uploadInfo);

    void setNetState(String url,boolean netState);

    void showUploadData(List<GeneralControlDto> warnStrList, String warnStr);
}
