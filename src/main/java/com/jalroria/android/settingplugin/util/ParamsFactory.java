/*
 * Builds parameter objects for backup, restore, Dc, export, app init, upload, Zd and map import,
 * filling them with the caller's context and ProgressListener plus fixed paths from AppConfig and
 * login data from AccountInfo. It also manages a temporary copy in AppConfig.tempDataDir2:
 * importSharePre copies the database file and the "sharePre" preferences there, resetLocalData
 * copies them back and reopens the database, and deleteCacheDir removes the folder. importSharePre
 * must run before resetLocalData, and deleteCacheDir only after the restore, or there is nothing
 * to copy back.
 */
package com.jalroria.android.settingplugin.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.dc.DcParames;
import com.jalroria.android.settinglibrary.export.ExportDTO;
import com.jalroria.android.settinglibrary.export.ExportParames;
import com.jalroria.android.settinglibrary.init.InitAppParames;
import com.jalroria.android.settinglibrary.upload.UploadDTO;
import com.jalroria.android.settinglibrary.upload.UploadTask;
import com.jalroria.android.settinglibrary.zd.ZdParames;
import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import app.backup.BackupParams;
import app.backup.RestoreParams;
import app.display.AppVersion;
import app.map.MapImportConfig;
import aw.FileCopier;
import aw.PrefsBackup;
import setting.update.AccountInfo;

import java.io.File;
import java.util.Map;

/**
 * 设备数据收集参数工厂类
 */
public class ParamsFactory {
    /**
     * 创建备份参数
     */
    public static BackupParams createBcParams(ProgressListener event, Context context, ContentValues value) {
        BackupParams bParams = new BackupParams();
        bParams.setProgressWidget(event);
        bParams.setContext(context);
        bParams.setValues(value);
        return bParams;
    }

    /**
     * 恢复sharepre参数
     */
    public static RestoreParams createBcSharePreParams(ProgressListener event, Context context, ContentValues value, String filePath) {
        RestoreParams rParams = new RestoreParams();
        rParams.setProgressWidget(event);
        rParams.setContext(context);
        rParams.setValues(value);
        // The entry is read from inside the backup archive under the app name folder, and the base
        // name "sharePre" is the same preferences file that SharePreUtils reads and writes.
        rParams.setZipEntryName(AppConfig.appName + "/config/config.properties");
        rParams.setBaseName("sharePre");
        rParams.setExtractDir(AppConfig.configDir2);
        rParams.setBackupFilePath(filePath);
        rParams.setFileName(AppConfig.tempDataDir2);
        rParams.setDataDir(AppConfig.verifyDir2);

        // The same AccountInfo login map is attached here as plugin metadata and by
        // createInitAppParames as user data.
        rParams.setPluginMetas(AccountInfo.getLoginInfo());
        return rParams;
    }

    public static DcParames createDcParames(Context context, ProgressListener event, boolean bIsNet, String dcFilePath, Map<String, Bundle> pluginDatas) {
        DcParames dParams = new DcParames();
        dParams.setPluginsDatas(pluginDatas);
        // The minimum supported version "v1.0" is a constant here and is not read from
        // configuration.
        dParams.setApkVersion(AppVersion.getVersionName(context));
        dParams.setApkSuportMinDc("v1.0");
        dParams.setContext(context);
        dParams.setDcFilePath(dcFilePath);
        dParams.setEvent(event);
        dParams.setGetFromNet(bIsNet);
        return dParams;
    }

    /**
     * 创建数据导出参数
     */
    public static ExportParames createExportParames(Context context, ProgressListener event, ExportDTO dto) {
        ExportParames exportParames = new ExportParames();
        exportParames.setContext(context);
        exportParames.setEvent(event);
        exportParames.setExportDTO(dto);
        return exportParames;
    }

    /**
     * app初始化参数
     */
    public static InitAppParames createInitAppParames(Context context, ProgressListener event) {
        InitAppParames initAppParames = new InitAppParames();
        initAppParames.setContext(context);
        initAppParames.setEvent(event);
        initAppParames.setUserData(AccountInfo.getLoginInfo());
        return initAppParames;
    }

    /**
     * 创建数据上传参数类
     */
    public static UploadTask createUploadParams(Context context, ProgressListener event, UploadDTO dto) {
        UploadTask uploadTask = new UploadTask();
        uploadTask.setContext(context);
        uploadTask.setProgress(event);
        uploadTask.setDto(dto);
        return uploadTask;
    }

    /**
     * 创建离线数据参数
     */
    public static ZdParames createZdParames(Context context, ProgressListener event, boolean bIsNet, Map<String, Bundle> pluginsDatas) {
        ZdParames zdParams = new ZdParames();
        zdParams.setEvent(event);
        zdParams.setContext(context);
        // Version and zip path are set to empty strings and only the cache folder AppConfig.zdDir2
        // is given; PluginUpdateChecker scans the "plugins" subfolder of that same folder for APK
        // files.
        zdParams.setApkSupportMinZdVersion("v1.0");
        zdParams.setApkVersion(AppVersion.getVersionName(context));
        zdParams.setPluginsDatas(pluginsDatas);
        zdParams.setZdCacheDirPath(AppConfig.zdDir2);
        zdParams.setZdVersion("");
        zdParams.setZdZipFilePath("");
        zdParams.setGetZdFromNet(bIsNet);
        return zdParams;
    }

    /**
     * 清空缓存文件夹
     */
    public static void deleteCacheDir() {
        // deleteQuietly reports no errors and does nothing when the folder is missing.
        org.apache.commons.io.FileUtils.deleteQuietly(new File(AppConfig.tempDataDir2));
    }

    /**
     * 备份数据库文件和sharepre到缓存文件夹
     */
    public static void importSharePre(Context context) {
        //复制 数据库文件， 配置文件到 cache文件夹
        FileCopier.copyFile(AppConfig.dbDir2 + File.separator + AppConfig.dbName,
                AppConfig.tempDataDir2);
        // Saves the "sharePre" preferences as "sharePre.dat" in the temp folder; resetLocalData
        // reads back the same file and name, so these strings must stay in step.
        PrefsBackup.backupPrefs(context, AppConfig.tempDataDir2, "sharePre.dat", "sharePre");
    }

    /**
     * 重置本地数据
     */
    public static void resetLocalData(Context context, boolean bSharePre) {
        //把cache中的数据覆盖回来
        FileCopier.copyFile(AppConfig.tempDataDir2 +
                File.separator + AppConfig.dbName, AppConfig.dbDir2);
        // The database file is always copied back, while preferences are restored only when
        // bSharePre is true and are left as they are otherwise.
        if (bSharePre) {
            PrefsBackup.restorePrefs(context,
                    AppConfig.tempDataDir2, "sharePre.dat", "sharePre");
        }

        // Reopened after the file copy so the shared AppDatabase instance works on the restored
        // file rather than on the connection it held before.
        AppDatabase.getInstance().reopen();

        SharedPreferences sp = AppConfig.getPreferences(context);
        boolean bNeetReset = sp.getBoolean("keyPrefsIsNeedReet", true);
        if (!bNeetReset) {
        }
    }

    /**
     * 创建地图导入参数
     */
    public static MapImportConfig createAzParams(Context context, ProgressListener event) {
        MapImportConfig mParams = new MapImportConfig();
        // The setters receive AppConfig folders: the zip folder, the map folder, the setting map
        // folder as version and the vMapDir folder as code, while the bundled Mapabc zip under the
        // app root's ".assets" folder is passed as the map id.
        mParams.setMapSource(AppConfig.appName);
        mParams.setContext(context);
        mParams.setProgressListener(event);
        mParams.setMapZip(AppConfig.mapDataDir);
        mParams.setMapPath(AppConfig.dtDir);
        mParams.setMapVersion(AppConfig.settingMapDir);
        mParams.setMapCode(AppConfig.vMapDir);
        mParams.setMapId(AppConfig.appRootDir + File.separator + ".assets/mapabc/Mapabc.zip");
        return mParams;
    }
}
