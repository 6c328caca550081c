package com.jalroria.android.settinglibrary.zd;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.android.commonlibrary.widget.ProgressListener;

import java.util.Map;

/**
 * Settings for one zd update. When pluginsDatas is null or empty, the version checks use
 * apkVersion and apkSupportMinZdVersion. Otherwise each plugin bundle supplies its own values.
 * zdVersion receives the VERSION of the package that was applied.
 */
public class ZdParames {

    private Context context;
    private ProgressListener event;
    private boolean getZdFromNet;
    private String apkSupportMinZdVersion;
    private String apkVersion;
    private String zdCacheDirPath;
    private String zdVersion;
    private String zdZipFilePath;

    /**
     * Keyed by plugin; each Bundle is read for APK_VERSION and MIN_ZD_VERSION_FOR_APK.
     */
    private Map<String, Bundle> pluginsDatas;

    public String getApkSupportMinZdVersion() {
        return apkSupportMinZdVersion;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public Context getContext() {
        return context;
    }

    public ProgressListener getEvent() {
        return event;
    }

    public Map<String, Bundle> getPluginsDatas() {
        return pluginsDatas;
    }

    public String getZdCacheDirPath() {
        return zdCacheDirPath;
    }

    public String getZdVersion() {
        return zdVersion;
    }

    public String getZdZipFilePath() {
        return zdZipFilePath;
    }

    public boolean isGetZdFromNet() {
        return getZdFromNet;
    }

    public void setApkSupportMinZdVersion(String apkSupportMinZdVersion) {
        this.apkSupportMinZdVersion = apkSupportMinZdVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setEvent(ProgressListener event) {
        this.event = event;
    }

    public void setGetZdFromNet(boolean getZdFromNet) {
        this.getZdFromNet = getZdFromNet;
    }

    public void setPluginsDatas(Map<String, Bundle> pluginsDatas) {
        this.pluginsDatas = pluginsDatas;
    }

    public void setZdCacheDirPath(String zdCacheDirPath) {
        this.zdCacheDirPath = zdCacheDirPath;
    }

    public void setZdVersion(String zdVersion) {
        this.zdVersion = zdVersion;
    }

    public void setZdZipFilePath(String zdZipFilePath) {
        this.zdZipFilePath = zdZipFilePath;
    }
}
