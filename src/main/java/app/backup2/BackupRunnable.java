/*
 * Performs one backup. It checks free space, records that a backup is pending, and saves plugin
 * values and shared preferences under AppConfig.configDir2. It then runs the default backup
 * restorer with a progress publisher. Every outcome writes an operation log entry, and any
 * exception, including the low-space case, ends in a posted failure message.
 */
package app.backup2;

import android.content.ContentValues;
import android.content.SharedPreferences;

import app.backup.BackupParams;
import app.backup.BackupRestorerFactory;
import aw.PrefsBackup;
import app.report2.SettingDbHelper;
import setting.update.DiskSpaceChecker;
import setting.update.PluginPackage;

import com.jalroria.android.commonlibrary.db.OperationLogger;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.util.ParamsFactory;

import java.io.File;
import java.util.Map;

class BackupRunnable implements Runnable {

    final BackupPresenter owner;
    final Map data;

    BackupRunnable(BackupPresenter owner, Map data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            SettingDbHelper settingDbHelper = new SettingDbHelper();
            String minSpace = settingDbHelper.getConfigValue(AppConfig.keepStorageSizeKey, "0");
            // Space is checked on the database file's grandparent directory; for example,
            // /x/app/databases/s.db gives /x/app.
            File path = new File(settingDbHelper.getDatabasePath()).getParentFile().getParentFile();
            if (DiskSpaceChecker.hasEnoughSpace(minSpace, path)) {
                OperationLogger.writeLogFromPrefs("备份数据", true, "", "开始备份数据");
                SharedPreferences sharedPreferences = AppConfig.getPreferences(owner.context);
                // The pending flag is set before any backup step and cleared only after success,
                // so a failed or interrupted run leaves it true.
                sharedPreferences.edit().putBoolean(AppConfig.needBackupKey, true).apply();

                PluginPackage pluginPackage = PluginPackage.create();
                ContentValues values = pluginPackage.buildPluginValues(data, owner.context);
                String configPath = AppConfig.configDir2 + File.separator + "config.properties";
                pluginPackage.insertRecord(configPath, values);
                PrefsBackup.backupPrefs(owner.context, AppConfig.configDir2, "sharePre.dat", "sharePre");

                // The same values written to config.properties are also passed into the backup
                // parameters.
                BackupParams params = ParamsFactory.createBcParams(owner.createPublisher(), owner.context, values);
                boolean success = BackupRestorerFactory.createDefault().backup(params);
                if (success) {
                    // An InterruptedException from this sleep is handled by the shared catch below
                    // as a failure.
                    Thread.sleep(100);
                    OperationLogger.writeLogFromPrefs("备份数据", true, "", "");
                    sharedPreferences.edit().putBoolean(AppConfig.needBackupKey, false).apply();
                    owner.postMessage("数据备份成功");
                } else {
                    OperationLogger.writeLogFromPrefs("备份数据", false, "数据备份失败", "");
                }
            } else {
                // Thrown so that the shared catch logs the low-space message and posts the failure
                // text.
                throw new Exception("数据备份失败,存储空间不足");
            }

        } catch (Exception e) {
            e.printStackTrace();
            OperationLogger.writeLogFromPrefs("备份数据", false, "数据备份异常", e.getMessage());
            owner.postMessage("数据备份失败");
        }
    }
}
