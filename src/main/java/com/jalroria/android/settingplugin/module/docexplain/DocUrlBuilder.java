/*
 * Builds the document URL from stored configuration and shared preferences.
 */
package com.jalroria.android.settingplugin.module.docexplain;

import android.content.SharedPreferences;

import app.report2.SettingDbHelper;
import setting.update.UrlBuilder;

import com.jalroria.android.settingplugin.congfig.AppConfig;

/**
 * @说明: 构建文档的Url路径
 */
public class DocUrlBuilder {

    public static String buildDocUrl( SettingDbHelper settings, String innerPath, SharedPreferences preferences ) {
        // Passes to UrlBuilder the DOC_STATE_HTTP_URL setting, the saved config URL and post
        // preferences, false, and the IS_HTTPS setting, which defaults to "0".
        return UrlBuilder.buildUrl( settings.getConfigValue( "DOC_STATE_HTTP_URL", "" ),
                                    preferences.getString( AppConfig.configUrlKey, "" ),
                                    preferences.getString( AppConfig.configPostKey, "" ),
                                    false, settings.getConfigValue( "IS_HTTPS", "0" ) );
    }

}
