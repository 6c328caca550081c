/*
 * Mutable holder for the inputs of one dc update: the Android context, an optional dc file path, a
 * progress listener, whether to fetch from the network, the version strings the app supports, and
 * per-plugin Bundles keyed by name. Values are set through setters and read by UpdateDcForCsv.
 * Nothing is validated, so any value left unset stays null or false.
 */
package com.jalroria.android.settinglibrary.dc;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.android.commonlibrary.widget.ProgressListener;

import java.util.Map;

public class DcParames {

    private Context context;
    /**
     * When blank, UpdateDcForCsv locates the dc itself through findNewDcZip.
     */
    private String dcFilePath;
    private ProgressListener event;
    private boolean getFromNet;
    private String apkSuportMinDc;
    private String apkSuportMinZd;
    private String apkVersion;


    /**
     * When null or empty, checkDcVersion checks apkVersion and apkSuportMinDc. Otherwise it checks
     * each Bundle's APK_VERSION and MIN_DC_VERSION_FOR_APK keys in their place.
     */
    private Map<String,Bundle> pluginsDatas;

    public String getApkSuportMinDc() {
        return apkSuportMinDc;
    }

    public String getApkSuportMinZd() {
        return apkSuportMinZd;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public Context getContext() {
        return context;
    }

    public String getDcFilePath() {
        return dcFilePath;
    }

    public ProgressListener getEvent() {
        return event;
    }

    public Map<String, Bundle> getPluginsDatas() {
        return pluginsDatas;
    }

    public boolean isGetFromNet() {
        return getFromNet;
    }

    public void setApkSuportMinDc(String apkSuportMinDc) {
        this.apkSuportMinDc = apkSuportMinDc;
    }

    public void setApkSuportMinZd(String apkSuportMinZd) {
        this.apkSuportMinZd = apkSuportMinZd;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDcFilePath(String dcFilePath) {
        this.dcFilePath = dcFilePath;
    }

    public void setEvent(ProgressListener event) {
        this.event = event;
    }

    public void setGetFromNet(boolean getFromNet) {
        this.getFromNet = getFromNet;
    }

    public void setPluginsDatas(Map<String, Bundle> pluginsDatas) {
        this.pluginsDatas = pluginsDatas;
    }
}
