/*
 * Holds the plugin's settings as mutable static fields: message texts, names of stored
 * configuration entries, and storage paths built from EXTERNAL_DIR, appRootDir and appFolder when
 * the class loads. SettingApplication.loadSettings later overwrites the app name, the folders and
 * most derived paths from preferences, so code should read these fields after that call rather
 * than keep copies. getApkVersion2 prefers the version stored in the settings database over the
 * installed package's version. checkSsoChanged compares the region code in the SSO explanation
 * data with the login's region code, records the outcome in shared preferences and posts a toast
 * to the main thread when they differ.
 */
package com.jalroria.android.settingplugin.congfig;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.report2.ColumnCutDao;
import app.report2.SettingDbHelper;

import app.storage.AppPaths;

import setting.update.AccountInfo;

import com.jalroria.android.settinglibrary.config.ConfigConstants;

import java.io.File;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AppConfig extends ConfigConstants {
    /**
     * 应用包名
     */
    public static String packageName = "com.jalroria.android.settingplugin";
    public static String appName = "JPMD";
    public static String noUploadDataMsg = "无可上报数据";
    public static String confirmUploadMsg = "确定要上报数据？";
    public static String noExportDataMsg = "无可导出数据";
    public static String confirmExportMsg = "确定要导出数据？";
    /**
     * The *Key fields hold the names of configuration entries, not their values.
     */
    public static String configUrlKey = "CONFIG_URL";
    public static String configPostKey = "CONFIG_POST";
    public static String isXzxdlKey = "IS_XZXDL";
    public static String httpUrlKey = "HTTP_URL";
    public static String httpPortKey = "HTTP_PORT";
    public static String dcCodeKey = "dccode";
    public static String configPositionKey = "CONFIG_POSITION";


    public static String downloadDocSuffixKey = "DOWNLOAD_DOC_SUFFIX";
    public static String uploadSuffixKey = "UPLOAD_SUFFIX";
    public static String xqglDelSqlFile = "xqgl_del.sql";
    public static String xqglAddSqlFile = "xqgl_add.sql";
    /**
     * Static initializers run in textual order, so dbName is built from appName as it stands here.
     * Later changes to appName reach dbName and dbJournalName2 only through loadSettings.
     */
    public static String dbName = AppConfig.appName + ".db";
    public static String dbJournalName2 = AppConfig.dbName + "-journal";
    /**
     * 采集终端控制信息key值
     */
    public static String backToHomeKey = "BACK_TO_HOME";
    public static String choiceModeKey = "IS_CHOICE_MODE";
    public static String uploadModeKey = "IS_UPLOAD_MODE";
    public static String needChoiceModeKey = "NEED_CHOICE_MODE";
    public static String needChoiceDcdxTypeKey = "NEED_CHOICE_DCDX_TYPE";
    public static String keepStorageSizeKey = "KEEP_STORAGE_SIZE";
    public static String needBackupKey = "IS_NEED_BACKUP";
    /**
     * Compiled default for the app root. loadSettings replaces it with keyPrefsDirPathAppRoot and
     * rebuilds every path below that is derived from it.
     */
    public static String appRootDir = EXTERNAL_DIR + File.separator + "Android" + File.separator + "data" + File.separator + "com.jalroria.JPMD/JPMD";
    public static String zdDir2 = AppConfig.appRootDir + File.separator + "zd";
    public static String verifyDir2 = AppConfig.appRootDir + File.separator + "verify";
    public static String dbDir2 = AppConfig.appRootDir + File.separator + "db";
    public static String crashDir2 = AppConfig.appRootDir + File.separator + "crash";
    public static String mapTempDir = AppConfig.appRootDir + File.separator + "temp" + File.separator + "map";
    public static String settingMapDir = AppConfig.mapTempDir + File.separator + "setting";
    public static String tmpDir2 = AppConfig.appRootDir + File.separator + "tmp";
    public static String vMapDir = AppConfig.mapTempDir + File.separator + "VMap";
    public static String mapDataDir = AppConfig.mapTempDir + File.separator + "data";
    public static String dtDir = AppConfig.EXTERNAL_DIR + File.separator + AppConfig.appFolder + File.separator + "dt";
    public static String helpDir = AppConfig.EXTERNAL_DIR + File.separator + AppConfig.appFolder + File.separator + "help";
    public static String appDir2 = AppConfig.EXTERNAL_DIR + File.separator + AppConfig.appFolder + File.separator + "app";
    public static String dcDir2 = AppConfig.EXTERNAL_DIR + File.separator + AppConfig.appFolder + File.separator + "dc";
    public static String zdDataDir = AppConfig.EXTERNAL_DIR + File.separator + AppConfig.appFolder + File.separator + "zd";
    /**
     * The folder name and "Log" are joined without a separator, so an appFolder of "JPMD" gives
     * EXTERNAL_DIR/JPMDLog.
     */
    public static String logDir = AppConfig.EXTERNAL_DIR + File.separator + AppConfig.appFolder + "Log";
    public static String configDir2 = AppConfig.appRootDir + File.separator + "config";
    public static String logbackXmlPath = AppConfig.configDir2 + File.separator + "logback.xml";
    public static String logFilePath = AppConfig.configDir2 + File.separator + "log/log.log";;
    public static String tempDataDir2 = AppConfig.appRootDir + File.separator + "temp/data";
    public static String ssoDir2 = AppConfig.EXTERNAL_DIR + File.separator + "sso";
    public static String pluginsDir2 = AppConfig.EXTERNAL_DIR + File.separator + "plugins";
    /**
     * Roots that configured paths are relative to (the storage root), and the folder of the help
     * documents under it; docDir is reset with appFolder in SettingApplication.loadSettings.
     */
    public static String rootDir = AppConfig.EXTERNAL_DIR;
    public static String exportDir = AppConfig.EXTERNAL_DIR;
    public static String exportRootDir = AppConfig.EXTERNAL_DIR;
    public static String externalDir = AppConfig.EXTERNAL_DIR;
    public static String externalDirPrefix = AppConfig.EXTERNAL_DIR;
    public static String docDir = AppConfig.appFolder;
    /**
     * 版本匹配状态（BasePlugin从keyPrefsVersionMatchStatus读入）
     */
    public static String versionMatchStatus = AppConfig.versionEqualKey;

    /**
     * 添加成功信息
     */
    public static String addSuccessMsg = "添加成功";

    /**
     * 获取versionName（APK版本获取顺序：数据库-程序）
     */
    public static String getApkVersion2(final Context context) {
        // Reads APKVERSION with "" as the default. Whether getApkVersion is used instead is
        // decided by StringUtils.isBlank on the stored value.
        String apkVersion = new SettingDbHelper().getConfigValue("APKVERSION", "");
        if (StringUtils.isBlank(apkVersion))
            apkVersion = getApkVersion(context);
        return apkVersion;
    }

    /**
     * 检查结果是否成功（SettingUtils.buildCheckResult的result为"1"）
     */
    public static boolean isSuccessResult(String result) {
        // Delegates to the inherited isTrueFlag, so success means whatever value that check
        // accepts.
        return isTrueFlag(result);
    }

    /**
     * SSO_CONFIG表变更检查(REGIONCODE)
     */
    public static boolean checkSsoChanged(Context context) {
        // Starts as true and is cleared only when the login region code matches, so every early
        // exit and other branch reports a change.
        boolean changed = true;
        SharedPreferences preferences = getPreferences(context);
        ContentValues contentValues = ColumnCutDao.queryExplanations();
        // Without a REGIONCODE entry there is nothing to compare, so a reset is flagged and a
        // change is reported. SSO_CHANGED and keyPrefsIsSsoEqual are left untouched on this path.
        if (contentValues == null || contentValues.size() == 0 || !contentValues.containsKey("REGIONCODE")) {
            preferences.edit().putBoolean("keyPrefsIsNeedReet", true).commit();
            return changed;
        }

        String ssoConfigRegionCode = contentValues.getAsString("REGIONCODE");

        // The compare length comes from the column cut setting and is clamped to the code's length
        // so that substring stays in range. For example, code "330106" with a cut of 4 compares
        // the prefix "3301", while a cut of 9 compares all 6 characters.
        int maxRegionCodeLength = ColumnCutDao.getColumnCutNum("DC_EXPLAIN", "REGIONCODE", ssoConfigRegionCode.length());
        maxRegionCodeLength = maxRegionCodeLength > ssoConfigRegionCode.length() ? ssoConfigRegionCode.length() : maxRegionCodeLength;

        Map<String, String> map = AccountInfo.getLoginInfo();
        if (map != null && map.size() != 0) {
            String loginRegionCode = map.get("RegionCode");

            // StringUtils.startsWith returns false when loginRegionCode is null, so a login map
            // without RegionCode takes the mismatch branch.
            if (StringUtils.startsWith(loginRegionCode, ssoConfigRegionCode.substring(0, maxRegionCodeLength))) {
                preferences.edit().putString("keyPrefsRegionCode", ssoConfigRegionCode).commit();
                preferences.edit().putBoolean("keyPrefsIsSsoEqual", true).commit();

                // sso_config表内容没有发生变化
                if (preferences.getBoolean("SSO_CHANGED", false)) {
                    // Clears the reset flag only when an earlier call recorded a mismatch. The
                    // database check below runs afterwards, so IS_NEED_REST_INIT can still force a
                    // reset.
                    preferences.edit().putBoolean("keyPrefsIsNeedReet", false).apply();
                    preferences.edit().putBoolean("SSO_CHANGED", false).apply();
                }

                if (AppPaths.isTrueFlag(new SettingDbHelper().getConfigValue("IS_NEED_REST_INIT", "false")))
                    preferences.edit().putBoolean("keyPrefsIsNeedReet", true).commit();
                changed = false;
            } else {
                preferences.edit().putBoolean("keyPrefsIsSsoEqual", false).commit();
                preferences.edit().putBoolean("keyPrefsIsNeedReet", true).commit();
                preferences.edit().putBoolean("SSO_CHANGED", true).apply();
                // Posted to the main looper so the toast is shown on the UI thread, whichever
                // thread called this method.
                new Handler(Looper.getMainLooper()).post(new UserInfoChangedRunnable(context));
            }

        } else {
            // With no login info at all, the flags are set as for a mismatch, but the toast asks
            // the user to check their registration.
            preferences.edit().putBoolean("keyPrefsIsSsoEqual", false).commit();
            preferences.edit().putBoolean("keyPrefsIsNeedReet", true).commit();
            preferences.edit().putBoolean("SSO_CHANGED", true).apply();
            new Handler(Looper.getMainLooper()).post(new NoUserInfoRunnable(context));
        }

        return changed;

    }
}
