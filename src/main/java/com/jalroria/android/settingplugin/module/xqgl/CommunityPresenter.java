/*
 * Runs community lookups, validation and imports off the UI thread and reports their results on
 * the main thread through CommunityCallback. Each action method only posts a runnable to
 * ThreadManager's child thread. Those runnables send their outcome to the main thread through
 * postResult, postToast or runnables of their own. loadRegion must run before addCommunity,
 * because only loadRegion creates configReader, which validateCommunityInput reads.
 */
package com.jalroria.android.settingplugin.module.xqgl;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalroria.android.settingplugin.congfig.AppConfig;

import setting.plugin.ThreadManager;
import app.report2.SettingDbHelper;
import app.report2.SurveyAreaDao;

public class CommunityPresenter extends ThreadManager implements CommunityActions {
    Context context;
    CommunityCallback callback;
    SharedPreferences prefs;
    /**
     * Stays null until CommunityPresenterLoadRegionRunnable sets it.
     */
    SettingDbHelper configReader;

    public CommunityPresenter(Context context, CommunityCallback callback) {
        this.context = context;
        this.callback = callback;
        prefs = AppConfig.getPreferences(context);
    }

    final String validateCommunityInput(String regionCode, String regionName, String communityCode, String communityName) {
        // The community code length is the REGIONCODE cut length minus the 12 region digits; if
        // getCutNum returns 15, num is 15 - 12 = 3, so a 3-character community code is required.
        int num = configReader.getCutNum("DC_EXPLAIN", "REGIONCODE", 15) - 12;
        if (org.apache.commons.lang3.StringUtils.isBlank(regionCode) || regionCode.length() != 12
                || org.apache.commons.lang3.StringUtils.isBlank(regionName)) {
            return "请输入正确的12位的行政区划代码";
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(communityCode) || communityCode.length() != num) {
            return "请输入新增的" + num + "位小区码！";
        } else if (org.apache.commons.lang3.StringUtils.isBlank(communityName) && org.apache.commons.lang3.StringUtils.isNotBlank(communityCode)) {
            return "未找到小区码对应的小区名称，请确认输入的小区码！";
        } else if (SurveyAreaDao.hasSurveyArea(communityCode, regionCode)) {
            return "该小区已存在";
        }
        // An empty string means the input passed; callers test the result with isNotBlank.
        return "";
    }

    final void postResult(int num, String regionCode, String regionName) {
        getMainThread().post(new CommunityPresenterRegionResultRunnable(this, num, regionCode, regionName));
    }

    final void postToast(String content) {
        getMainThread().post(new CommunityPresenterMessageRunnable(this, content));
    }

    @Override
    public void loadRegion() {
        // Each action method returns at once, and its result arrives later through the callback.
        getChildThread().post(new CommunityPresenterLoadRegionRunnable(this));
    }

    @Override
    public void queryCommunity(String regionCode, String communityCode) {
        getChildThread().post(new CommunityPresenterQueryCommunityRunnable(this, regionCode, communityCode));
    }

    @Override
    public void importCommunity(String regionCode, String regionName, String communityCode, String communityName, ContentValues values) {
        getChildThread().post(new CommunityPresenterImportRunnable(this, values, regionCode, regionName, communityCode, communityName));
    }

    @Override
    public void addCommunity(String regionCode, String regionName, String communityCode, String communityName, String selectFlag, ContentValues values) {
        // selectFlag is not forwarded; the add check carries only the codes, names and values.
        getChildThread().post(new CommunityPresenterAddCheckRunnable(this, regionCode, regionName, communityCode, communityName, values));
    }
}
