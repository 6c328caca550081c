/*
 * Applies a zd package in a fixed order: optionally download and unzip a fresh package, pick the
 * zip to use, check its versions against the app or each plugin, unpack it into the zd cache
 * folder while collecting its report JSON files, run the start SQL scripts, import the settings
 * data, run the end scripts and then mark the update done in shared preferences. updateZd drives
 * this chain; it stores the progress listener every step reports through and narrows failures to
 * ZdException, SqlException or one generic exception. SettingDbHelper supplies the configuration
 * values, paths, script runs and the import.
 */
package com.jalroria.android.settinglibrary.zd;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.display.AppVersion;
import app.report2.SettingDbHelper;
import app.storage.AppPaths;
import download.FileDownloader;
import setting.update.UrlBuilder;
import setting.update.UrlConfigLoader;
import setting.update.VersionFileLocator;

import aw.ZipUtils;

import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.config.ConfigConstants;
import com.jalroria.android.settinglibrary.exception.SqlException;
import com.jalroria.android.settinglibrary.exception.ZdException;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.lang3.StringUtils;

/**
 * 制度UpdateZd实现类
 * The zd package is a zip with BBZC.json at its root and report JSON files (every other .json
 * entry), beside the scripts and files that later jobs read from the zd cache folder.
 */
public class UpdateZdSql implements UpdateZdInterface {

    /**
     * updateZd takes this from the parameters at its start, and the private steps call
     * publishProgress on it, so they depend on that assignment having happened first.
     */
    private ProgressListener event;
    private SettingDbHelper dataManager;

    public UpdateZdSql(SettingDbHelper dataManager) {
        this.dataManager = dataManager;
    }

    //比较版本，返回制度版本
    private String checkZdVersion(String fileName, ZdParames params) throws Exception {
        // Both values come from the BBZC data that loadBbzc reads for the zip at fileName. Only a
        // blank VERSION is rejected here.
        ContentValues contentValues = dataManager.loadBbzc(fileName);
        String VERSION = contentValues.getAsString("VERSION");
        String MINAPKVER = contentValues.getAsString("MINAPKVER");
        if (StringUtils.isBlank(VERSION)) {
            throw new ZdException("制度文件无效，未找到制度版本信息");
        }

        // With plugin data, every plugin bundle must pass both checks, and the first one that
        // fails throws. Without plugin data, the app-wide values in params are used. A null bundle
        // or a missing key compares as an empty string.
        Map<String, Bundle> pluginsDatas = params.getPluginsDatas();
        if (pluginsDatas != null && pluginsDatas.size() != 0) {
            for (String path : pluginsDatas.keySet()) {
                String MIN_ZD_VERSION_FOR_APK = "";
                String APK_VERSION = "";

                Bundle tempb = pluginsDatas.get(path);
                if (tempb != null) {
                    if (tempb.containsKey("MIN_ZD_VERSION_FOR_APK"))
                        MIN_ZD_VERSION_FOR_APK = tempb.getString("MIN_ZD_VERSION_FOR_APK");
                    if (tempb.containsKey("APK_VERSION"))
                        APK_VERSION = tempb.getString("APK_VERSION");
                }
                if (!AppVersion.isVersionNewer(MINAPKVER, APK_VERSION))
                    throw new ZdException("制度版本过高，请尝试更新应用或者选择其他制度");
                if (!AppVersion.isVersionNewer(MIN_ZD_VERSION_FOR_APK, VERSION))
                    throw new ZdException("制度版本过低，请尝试选择其他制度");
            }
        } else {
            if (!AppVersion.isVersionNewer(MINAPKVER, params.getApkVersion()))
                throw new ZdException("制度版本过高，请尝试更新应用或者选择其他制度");
            if (!AppVersion.isVersionNewer(params.getApkSupportMinZdVersion(), VERSION))
                throw new ZdException("制度版本过低，请尝试选择其他制度");
        }
        return VERSION;
    }

    private boolean doUpdateZd(ZdParames params) throws Exception {
        // Read once here but written only at the end, after the import has succeeded.
        SharedPreferences sp = ConfigConstants.getPreferences(params.getContext());

        // 1,检查(联网)取得制度（将制度copy到相关文件夹）
        getZdFromNet(params);

        // 2,取得制度Zip文件绝对路径
        String fileName = findNewZdZip(dataManager, params.getZdZipFilePath(), params.getContext());
        // Progress is published as step and total: 0 of 1 before validation, 1 of 1 after the
        // version check.
        event.publishProgress("校验制度文件中...", 0, 1);
        File zdZipFile = new File(fileName);
        // findNewZdZip can return a path that does not exist or that names a folder. Both are
        // rejected here, before anything is unpacked.
        if (!zdZipFile.exists() || !zdZipFile.isFile()) {
            throw new ZdException("制度文件不存在！");
        }

        // 3,判断制度版本
        String zdVersion = checkZdVersion(fileName, params);
        event.publishProgress("校验制度文件中...", 1, 1);

        // 4,解压到制度缓存目录
        String zdPath = dataManager.getConfigValue("ZD_CACHE_FILEPATH", "");
        if (StringUtils.isBlank(zdPath)) {
            zdPath = params.getZdCacheDirPath();
        } else {
            zdPath = dataManager.buildAbsolutePath(zdPath);
        }
        event.publishProgress("解压文件：" + zdZipFile.getName(), 0, 1);
        // Filled from the zip's own entry list rather than the unpacked folder, so only files from
        // this package are imported.
        List<String> reportFiles = new ArrayList<String>();
        try {
            ZipUtils.unzipFile(fileName, zdPath);
            // 报表文件：包中除 BBZC.json 外的 json 文件
            ZipFile zipFile = new ZipFile(zdZipFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // Only the exact root name BBZC.json is excluded, and the extension test ignores
                // case. For the entries BBZC.json, rpt/a.JSON and run.sql this yields just
                // zdPath/rpt/a.JSON.
                if (!entry.isDirectory() && !"BBZC.json".equals(entryName)
                        && entryName.toLowerCase(Locale.CHINA).endsWith(".json")) {
                    reportFiles.add(zdPath + File.separator + entryName);
                }
            }
            zipFile.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ZdException("文件解压异常");
        }
        event.publishProgress("解压文件：" + zdZipFile.getName(), 1, 1);

        File sqlFile = new File(dataManager.getDatabasePath());
        // The sql folder sits beside the database folder. For a database at
        // /data/app/databases/setting.db it is /data/app/.assets/sql.
        String sqlPath = sqlFile.getParentFile().getParent() + File.separator + ".assets" + File.separator + "sql";
        // 5,前置
        dataManager.runSqlFile(sqlPath + File.separator + "startUpdateZd.sql");
        dataManager.runSqlFile(zdPath + File.separator + "startUpdateZd.sql");

        // 6,导入制度
        if (!dataManager.importSettingData(reportFiles.toArray(new String[0]),
                zdPath + File.separator + "BBZC.json", event)) {
            // A false result stops the update before the end scripts and the preference flags.
            throw new ZdException("制度导入失败");
        }
        LogHelper.logError("setting", "制度导入完成：" + zdVersion);

        // 7,后置
        dataManager.runSqlFile(sqlPath + File.separator + "endUpdateZd.sql");
        // The package's end script is not run through runSqlFile. When present, it is handed to
        // UrlConfigLoader together with the preferences.
        File endUpdateZdFile = new File(zdPath + File.separator + "endUpdateZd.sql");
        if (endUpdateZdFile.exists()) {
            UrlConfigLoader.loadUrlConfig(dataManager, endUpdateZdFile.getAbsolutePath(), sp);
        }

        // Reached only when every earlier step succeeded, so a thrown exception leaves these flags
        // as they were. apply writes them asynchronously.
        sp.edit().putBoolean("keyPrefsIsNeedUpdataZd", false)
                .putString("keyPrefsVersionMatchStatus", AppPaths.versionEqualKey)
                .putBoolean("IS_UPDATE_END_ZD_FLAG", true)
                .putBoolean("IF_NEED_REFRESH", true).apply();
        // Lets the caller read which VERSION was applied.
        params.setZdVersion(zdVersion);
        return true;
    }

    /**
     * Does nothing unless params asks for a download. The package is saved as downLoad.zip in the
     * ZD_DOWNLOAD_FILEPATH folder and unpacked into ZD_ZIP_FILEPATH, the folder findNewZdZip falls
     * back to when no zip path is given.
     */
    private boolean getZdFromNet(ZdParames params) throws Exception {
        if (params.isGetZdFromNet()) {
            // 网络
            String zdHttpJsonPath = getUrl(params.getContext());
            String zdFileDirPath = dataManager.resolveConfiguredPath("ZD_DOWNLOAD_FILEPATH", "");
            String zdFileDirPath2 = dataManager.resolveConfiguredPath("ZD_ZIP_FILEPATH", "");
            try {
                FileDownloader.download(zdFileDirPath, "downLoad.zip", zdHttpJsonPath, params.getEvent());
                try {
                    ZipUtils.unzipFile(zdFileDirPath + File.separator + "downLoad.zip", zdFileDirPath2);
                } catch (Exception e) {
                    // Replaces the unzip error with its own message, which the outer catch then
                    // maps like any download failure.
                    throw new Exception("下载制度包解压出错");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The message decides the text. One that isTrueFlag accepts becomes the network
                // error, any other non-empty message is kept as is, and an empty one becomes the
                // generic download error.
                if (AppPaths.isTrueFlag(e.getMessage())) {
                    throw new ZdException("网络无法连接！");
                } else {
                    if (!"".equals(e.getMessage())) {
                        throw new ZdException(e.getMessage());
                    } else {
                        throw new ZdException("文件下载错误！");
                    }
                }
            }
        }
        // Failures are reported only by exceptions, so the result is true whenever this line is
        // reached.
        return true;
    }

    private String getUrl(Context context) {
        String zdHttpJson = dataManager.getConfigValue("ZD_HTTP_JSON", "");
        SharedPreferences sp = ConfigConstants.getPreferences(context);

        // Combines the ZD_HTTP_JSON setting with the configUrl and configPost preferences, which
        // are empty when unset. IS_HTTPS defaults to 0.
        return UrlBuilder.buildUrl(zdHttpJson, sp.getString(ConfigConstants.configUrl, ""),
                sp.getString(ConfigConstants.configPost, ""), true, dataManager.getConfigValue("IS_HTTPS", "0"));
    }

    /**
     * 找到最新的 zip 版本。路径为空时取配置 ZD_ZIP_FILEPATH；为目录时按 ZD_NAME_FILTER_GZ 规则取文件。
     */
    public static String findNewZdZip(SettingDbHelper settingDbHelper, String zdFilePath, Context context) {
        // With no path given, the configured zip folder is used.
        if (StringUtils.isBlank(zdFilePath)) {
            zdFilePath = settingDbHelper.resolveConfiguredPath("ZD_ZIP_FILEPATH", "");
        }
        File zdZipDir = new File(zdFilePath);
        // Only an existing folder is searched; a file path or a missing path is returned as is for
        // the caller to check. A rule ending in .zip names the file directly, so folder /z with
        // rule zd.zip gives /z/zd.zip. Any other rule picks the latest matching file through
        // VersionFileLocator.
        if (zdZipDir.exists() && !zdZipDir.isFile()) {
            String nameRule = VersionFileLocator.buildPrefixFromDbRule("ZD_NAME_FILTER_GZ", "", context);
            if (nameRule.endsWith(".zip")) {
                zdFilePath += File.separator + nameRule;
            } else {
                zdFilePath = VersionFileLocator.findLatestVersionFile(zdZipDir, nameRule);
            }
        }
        return zdFilePath;
    }

    @Override
    public boolean updateZd(ZdParames params) throws Exception {
        // Stored before any step runs, because every step publishes progress through it.
        this.event = params.getEvent();
        try {
            return doUpdateZd(params);
        } catch (Exception e) {
            // ZdException and SqlException already carry a specific message and are rethrown
            // unchanged. Anything else is printed and replaced by one generic exception that drops
            // the cause.
            if (e instanceof ZdException || e instanceof SqlException) {
                throw e;
            }
            e.printStackTrace();
            throw new Exception("加载制度失败，请确认制度包是否有效");
        }
    }
}
