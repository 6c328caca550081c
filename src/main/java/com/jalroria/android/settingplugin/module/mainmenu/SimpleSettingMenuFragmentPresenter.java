/*
 * Loads menu entries on a ThreadManager child thread, drops one data entry depending on mode
 * flags, and keeps at most three plus a synthetic 更多 entry. It then resolves configured server
 * addresses into SharedPreferences through getURL and posts the list to the view on the main
 * thread. Because getURL runs on the same child thread before that post, the preference writes
 * finish before the menu is shown.
 */
package com.jalroria.android.settingplugin.module.mainmenu;

import android.content.Context;
import android.content.SharedPreferences;

import app.report2.GeneralControlDao;
import app.report2.GeneralControlDto;
import app.report2.SettingDbHelper;

import setting.update.AccountInfo;

import setting.plugin.ThreadManager;

import aw.JsonMapUtils;

import com.alibaba.fastjson.JSON;
import com.jalroria.android.settinglibrary.cache.dto.UrlShowDto;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.congfig.FUNCTION_TYPE;

import java.util.List;
import java.util.Map;

public class SimpleSettingMenuFragmentPresenter extends ThreadManager implements SimpleSettingMenuFragmentContract.MenuPresenter {
    private Context context;
    SimpleSettingMenuFragmentContract.MenuView view;
    SharedPreferences preferences;

    public SimpleSettingMenuFragmentPresenter(SimpleSettingMenuFragmentContract.MenuView view, Context context) {
        this.view = view;
        this.context = context;
        preferences = AppConfig.getPreferences(context);
    }

    @Override
    public void getFunctionData() {
        getChildThread().execute(new Runnable() {
            @Override
            public void run() {
                // Reads entries for location 2 and type setting under the home title.
                List<GeneralControlDto> list = new GeneralControlDao().listMenuItemsByLocation("2", "setting", GeneralControlDao.homeTitle);
                String functionType = "";
                // With choice mode on, one entry is dropped: export if upload mode is set,
                // otherwise upload. With choice mode off, functionType stays empty, so only an
                // entry whose name is empty would match.
                if (preferences.getBoolean(AppConfig.choiceModeKey, false)) {
                    if (preferences.getBoolean(AppConfig.uploadModeKey, false)) {
                        functionType = FUNCTION_TYPE.exportData.toString();
                    } else {
                        functionType = FUNCTION_TYPE.uploadData.toString();
                    }
                }
                GeneralControlDto removable = null;
                // When several entries match, the last one is kept and only that one is removed.
                for (GeneralControlDto dto : list) {
                    if (functionType.equals(dto.getFunctionName2())) {
                        removable = dto;
                    }
                }
                if (removable != null) {
                    list.remove(removable);
                }
                // A view of the first three entries; a change made through it, such as the add
                // below, goes into the backing list. For example, 5 entries give 3 here and 4
                // after more is added.
                final List<GeneralControlDto> menuList = list.subList(0, list.size() > 3 ? 3 : list.size());
                final GeneralControlDto more = new GeneralControlDto();
                // MenuAdapter matches 更多 to hide the detail line, and the fragment matches more to
                // open the settings screen and skip the init checks.
                more.setFunctionZwName("更多");
                more.setFunctionName("more");
                more.setImagePrefix("more");
                more.setImagePath("imagesdir");
                more.setStoredLocally(false);
                menuList.add(more);

                // Runs on this same child thread, so the URL preferences are written before the
                // menu is posted.
                getURL();
                getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        view.showMenu(menuList);
                    }
                });
            }
        });
    }

    @Override
    public void getURL() {
        /* 获取URL */
        Map<String, String> map = AccountInfo.getLoginInfo();
        // RegionCode must be present, or length() below throws.
        String checkCode = map.get("RegionCode");
        // The number of leading digits comes from config and defaults to the full code length. For
        // example, code 330100 with a stored 2 gives checkNum 33; a stored value larger than the
        // code length makes substring throw.
        String checkNumDb = new SettingDbHelper().getConfigValue(AppConfig.urlCheckDigit, String.valueOf(checkCode.length()));
        int count = Integer.valueOf(checkNumDb);
        String checkNum = checkCode.substring(0, count);
        List<GeneralControlDto> list = new GeneralControlDao().listMenuItems("3", FUNCTION_TYPE.configUrl.toString());
        if (list.size() == 0) {
            return;
        }
        for (GeneralControlDto dto : list) {
            //保存主地址和服务器地址
            String functionName = dto.getFunctionName2();
            String saveUrl = preferences.getString(functionName + AppConfig.configUrlKey, "");
            String savePost = preferences.getString(functionName + AppConfig.configPostKey, "");
            // If this function already has both a saved URL and a saved post, they are copied to
            // the global keys and its data is not parsed again.
            if (!"".equals(saveUrl) && !"".equals(savePost)) {
                preferences.edit().putString(AppConfig.configUrlKey, saveUrl).apply();
                preferences.edit().putString(AppConfig.configPostKey, savePost).apply();
            } else {
                Map<String, Map<String, String>> configUrlKey = JsonMapUtils.parseNestedMap(dto.getData());
                if (configUrlKey == null || configUrlKey.size() == 0) {
                    continue;
                }
                // The urlInfo value is turned back into text with String.valueOf and parsed as a
                // UrlShowDto array; a missing key becomes the text null.
                String testUrlInfo = String.valueOf(configUrlKey.get("urlInfo"));
                List<UrlShowDto> urlList = JSON.parseArray(testUrlInfo, UrlShowDto.class);
                if (urlList == null) {
                    continue;
                }
                // 只对校验码匹配的条目计数
                int index = 0;
                for (UrlShowDto urlShowInfo : urlList) {
                    String urlCheckNum = urlShowInfo.getCheckNum();
                    String priority = "";
                    if ("".equals(urlCheckNum) || checkNum.equals(urlCheckNum)) {
                        priority = urlShowInfo.getPriority();
                        // Only priority entries are saved; if several match, the last one
                        // overwrites the same keys.
                        if (AppConfig.isTrueFlag(priority)) {
                            String serverAddress = urlShowInfo.getPost();
                            String ipAddress = urlShowInfo.getAddress();
                            // These download and upload suffix values are stored under their own
                            // per-function keys.
                            String userName_cpu = urlShowInfo.getDownloadDocSuffix();
                            String passWord_cpu = urlShowInfo.getUploadSuffix();
                            //1.保存该功能配置的地址
                            preferences.edit().putString(functionName + AppConfig.configUrlKey, ipAddress).apply();
                            preferences.edit().putString(functionName + AppConfig.configPostKey, serverAddress).apply();
                            preferences.edit().putString(functionName + AppConfig.downloadDocSuffixKey, userName_cpu).apply();
                            preferences.edit().putString(functionName + AppConfig.uploadSuffixKey, passWord_cpu).apply();
                            //2.保存配置的索引
                            preferences.edit().putInt(functionName + AppConfig.configPositionKey, index).apply();
                            //3.直接保存IP地址和模块地址
                            preferences.edit().putString(AppConfig.configUrlKey, ipAddress).apply();
                            preferences.edit().putString(AppConfig.configPostKey, serverAddress).apply();
                        }
                        // Advances for every matching entry, whether or not it was saved.
                        index++;
                    }
                }
            }
        }
    }

}
