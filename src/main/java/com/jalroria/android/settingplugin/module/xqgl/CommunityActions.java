package com.jalroria.android.settingplugin.module.xqgl;

import android.content.ContentValues;

/**
 * Requests from the community screen. CommunityPresenter runs each one off the main thread and
 * answers through CommunityCallback. addCommunity only validates and then asks for an import;
 * importCommunity does the writing.
 */
public interface CommunityActions {
    /**
     * 加载行政区划
     */
    void loadRegion();

    /**
     * 查询小区
     *
     * @param regionCode    区划代码
     * @param communityCode 小区编码
     */
    void queryCommunity(String regionCode, String communityCode);

    /**
     * 导入小区
     *
     * @param regionCode    区划代码
     * @param regionName    区划名称
     * @param communityCode 小区代码
     * @param communityName 小区名称
     * @param values        导入数据
     */
    void importCommunity(String regionCode, String regionName, String communityCode, String communityName,
                         ContentValues values);

    /**
     * 新增小区
     *
     * @param regionCode    区划代码
     * @param regionName    区划名称
     * @param communityCode 小区代码
     * @param communityName 小区名称
     * @param selectFlag    选中标志
     * @param values        存储数据
     */
    void addCommunity(String regionCode, String regionName, String communityCode, String communityName,
                      String selectFlag, ContentValues values);
}
