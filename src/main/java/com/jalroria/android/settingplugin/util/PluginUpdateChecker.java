/*
 * Reports whether a plugin APK in the "plugins" folder under AppConfig.zdDir2 is newer than the
 * version recorded for its package in SettingApplication.stringCache. Each archive's package name
 * and version are read through PackageManager without installing it, and the scan stops at the
 * first newer one.
 */
package com.jalroria.android.settingplugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.congfig.SettingApplication;
import app.display.AppVersion;

import java.io.File;
import java.io.FileFilter;

/**
 * 检测插件更新
 */
public class PluginUpdateChecker {
    /**
     * 检测插件更新
     */
    public static boolean hasPluginUpdate(Context context) {
        //获取当前的包名
        SharedPreferences sp = AppConfig.getPreferences(context);
        String currentPkgName = sp.getString(
                "KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin");
        final PackageManager pm = context.getPackageManager();
        // Without the version cache there is nothing to compare against, so the answer is false
        // before any file is read.
        if (SettingApplication.stringCache == null) {
            return false;
        }
        boolean bHasUpdate = false;

        //获取插件目录下的apk文件
        File pluginsFile = new File(AppConfig.zdDir2, "plugins");
        // listFiles returns null when the folder does not exist, which the check below turns into
        // false.
        File[] pluginFiles = pluginsFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(".apk");
            }
        });
        //版本比较来的出消息；
        if (pluginFiles != null && pluginFiles.length > 0) {
            for (File pluginFile : pluginFiles) {
                String filePath = pluginFile.getAbsolutePath();
                PackageInfo packInfo = pm.getPackageArchiveInfo(filePath,
                        PackageManager.GET_ACTIVITIES);
                if (packInfo != null) {
                    String pkgName = packInfo.packageName.toString();
                    // Text from the first underscore on is dropped, so "2.1.0_beta" is compared as
                    // "2.1.0".
                    String versionName = packInfo.versionName.toString();
                    if (versionName.contains("_")) {
                        versionName = versionName.substring(0, versionName.indexOf("_"));
                    }
                    // Packages absent from the cache are skipped, so an archive counts only for a
                    // package already known.
                    if (SettingApplication.stringCache.containsKey(pkgName)) {
                        String cacheVersion = SettingApplication.stringCache.get(pkgName);
                        // An archive counts as an update only when
                        // AppVersion.isVersionNewer(cached, archive) is true and the two strings
                        // differ.
                        if (!AppVersion.isVersionNewer(cacheVersion, versionName) || cacheVersion.equals(versionName)) {
                            continue;
                        }
                        bHasUpdate = true;
                        break;
                    }
                }
            }
        }

        return bHasUpdate;
    }
}
