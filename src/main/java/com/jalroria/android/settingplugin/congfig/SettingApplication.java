/*
 * Sets up the plugin process when the application starts: screen scaling, stored settings,
 * logging, an SSO file observer and the shared HTTP client. loadSettings reads the app name,
 * folder, root directory and config mode from shared preferences and rebuilds the static paths in
 * AppConfig from them. It is public and static, so other code can reload the settings from any
 * Context. onCreate calls it before logging, the observer and the HTTP client are set up, and
 * onTerminate stops the observer that onCreate started.
 */
package com.jalroria.android.settingplugin.congfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.storage.AppPaths;

import httpcache.CacheConverter;
import httpclient.HttpManager;

import com.jalroria.android.commonlibrary.log.LogActivity;
import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.util.ScreenAdapter;
import com.jalroria.android.commonlibrary.widget.ToastUtils;
import com.jalroria.android.settingplugin.util.SsoFileObserver;
import com.zhouyou.http.cache.model.CacheMode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class SettingApplication extends Application {

    private SsoFileObserver fileWatcher;

    public static Map<String, Bundle> bundleCache;
    public static Map<String, String> stringCache;
    public static Activity currentActivity;

    /**
     * 自定义日志初始化
     */
    private void initLogging() {
        try {
            File file = new File(AppConfig.logbackXmlPath);
            // Logging is configured from the bundled asset logback-file.xml. An IOException only
            // prints the stack trace and shows a toast, so startup still continues.
            LogHelper.configure(getAssets().open("logback-file.xml"));
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(getApplicationContext(), "日志初始化异常");
        }
    }

    /**
     * Preference values default to "", so with no stored root appRootDir is "" and dbDir2, for
     * example, becomes File.separator + "db", a path at the filesystem root.
     */
    public static void loadSettings(Context context) {
        SharedPreferences preferences = AppConfig.getPreferences(context);
        AppConfig.appName = preferences.getString("keyPrefsAppName", "");
        AppConfig.appFolder = preferences.getString("keyPrefsDirNamePush", "");
        AppConfig.appRootDir = preferences.getString("keyPrefsDirPathAppRoot", "");
        // CONFIG_MODE defaults to 1 when keyPrefsCurentDbMark has never been written.
        AppConfig.CONFIG_MODE = preferences.getInt("keyPrefsCurentDbMark", 1);
        // Derived values are rebuilt in dependency order: dbName before its journal name,
        // configDir2 before the log paths, and mapTempDir before the map subfolders.
        AppConfig.dbName = AppConfig.appName + ".db";
        AppConfig.dbJournalName2 = AppConfig.dbName + "-journal";
        AppConfig.verifyDir2 = AppConfig.appRootDir + File.separator + "verify";
        AppConfig.dbDir2 = AppConfig.appRootDir + File.separator + "db";
        AppConfig.tmpDir2 = AppConfig.appRootDir + File.separator + "tmp";
        AppConfig.crashDir2 = AppConfig.appRootDir + File.separator + "crash";
        AppConfig.configDir2 = AppConfig.appRootDir + File.separator + "config";
        AppConfig.zdDir2 = AppConfig.appRootDir + File.separator + "zd";
        AppConfig.pluginsDir2 = AppConfig.EXTERNAL_DIR + File.separator + "plugins";
        AppConfig.ssoDir2 = AppConfig.EXTERNAL_DIR + File.separator + "sso";
        AppConfig.tempDataDir2 = AppConfig.appRootDir + File.separator + "temp/data";
        AppConfig.mapTempDir = AppConfig.appRootDir + File.separator + "temp" + File.separator + "map";
        AppConfig.settingMapDir = AppConfig.mapTempDir + File.separator + "setting";
        AppConfig.vMapDir = AppConfig.mapTempDir + File.separator + "VMap";
        AppConfig.mapDataDir = AppConfig.mapTempDir + File.separator + "data";
        AppConfig.appDir2 = AppConfig.EXTERNAL_DIR + File.separator + AppConfig.appFolder + File.separator + "app";
        AppConfig.dcDir2 = AppConfig.EXTERNAL_DIR + File.separator + AppConfig.appFolder + File.separator + "dc";
        AppConfig.zdDataDir = AppConfig.EXTERNAL_DIR + File.separator + AppConfig.appFolder + File.separator + "zd";
        AppConfig.dtDir = AppConfig.EXTERNAL_DIR + File.separator + AppConfig.appFolder + File.separator + "dt";
        // helpDir takes its folder from AppPaths.appFolder, not from the AppConfig.appFolder
        // loaded above.
        AppConfig.helpDir = AppConfig.EXTERNAL_DIR + File.separator + AppPaths.appFolder + File.separator + "help";
        AppConfig.docDir = AppConfig.appFolder;
        AppConfig.logDir = AppConfig.EXTERNAL_DIR + File.separator + AppConfig.appFolder + "Log";
        AppConfig.logFilePath=AppConfig.configDir2+File.separator+"log/log.log";
        // Copied to LogActivity so the log viewer reads the file this path now points to.
        LogActivity.logFilePath = AppConfig.logFilePath;
        AppConfig.logbackXmlPath = AppConfig.configDir2 + File.separator + "logback.xml";
        AppConfig.logDirectory = AppConfig.EXTERNAL_DIR + File.separator + AppConfig.appFolder + "Log";
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        new ScreenAdapter(this, 600.0F).adjust();
        System.setProperty("java.awt.headless", "true");
        // Runs before initLogging and the observer so that AppConfig paths read afterwards reflect
        // stored preferences rather than compiled defaults.
        loadSettings(this);
        initLogging();
        fileWatcher = SsoFileObserver.createObserver(this);
        fileWatcher.startWatching();

        //必须调用初始化
        HttpManager.init(this);
        // Each timeout of 30*1000 is 30000 ms, and the cache size 1024*1024*100 is 104857600
        // bytes.
        HttpManager.getInstance().debug("EasyHttp", false)
                .setConnectTimeout(30*1000)     //全局connect超时时间
                .setReadTimeout(30*1000)        //全局read超时时间
                .setWriteTimeout(30*1000)       //全局write超时时间
                .setRetryCount(3)         //网络不好自动重试3次
                .setRetryDelay(500)      //每次延时500ms重试
                .setRetryIncreaseDelay(500)    //每次延时叠加500ms
                .setCacheMode(CacheMode.NO_CACHE)   //全局统一缓存模式,不使用缓存
                .setCacheTime(-1L)
                .setCacheConverter(new CacheConverter())
                .setCacheMaxSize(1024*1024*100)                     //全局统一设置缓存大小100M
                .setCacheVersion(1)                             //全局统一设置缓存的版本
                .setCertificates(new InputStream[0]);      //https双向认证证书
    }

    @Override
    public void onTerminate() {
        // Guarded because fileWatcher is set only once onCreate has reached createObserver.
        if (fileWatcher != null)
            fileWatcher.stopWatching();
        super.onTerminate();
    }
}
