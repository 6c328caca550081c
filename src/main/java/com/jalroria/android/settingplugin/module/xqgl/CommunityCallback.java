/*
 * Results that CommunityPresenter delivers, each on its main thread, through the runnables it
 * posts there.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.content.ContentValues;

public interface CommunityCallback {

    /**
     * code is the cut length read for REGIONCODE, and regionCode is the first 12 characters of the
     * login region code.
     */
    void onResultReported(int code, String regionCode, String regionName);

    /**
     * 小区加载完毕
     */
    void onCommunityLoaded(ContentValues result);

    /**
     * 提示信息
     */
    void onMessage(String content);

    /**
     * 导入小区
     */
    void onCommunityImportRequested(String regionCode, String regionName, String communityCode, String communityName,
                                    ContentValues result);
}
