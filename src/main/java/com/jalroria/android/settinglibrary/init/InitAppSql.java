/*
 * Resets the app to a fresh state in a fixed order. It sets preference flags, deletes the current
 * SQLite database and its -journal, -shm and -wal side files, copies an init.db template in its
 * place, inserts a DC_EXPLAIN row built from the user data, and stores the region code.
 * executeInit turns any failure, including a null listener, context or map, into InitException.
 * doInitData passes InitException on and wraps any other exception in a generic Exception.
 */
package com.jalroria.android.settinglibrary.init;

import android.content.Context;
import android.content.SharedPreferences;

import app.report2.SettingDbHelper;

import setting.update.AccountInfo;

import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.config.ConfigConstants;
import com.jalroria.android.settinglibrary.exception.InitException;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.Map;

public class InitAppSql implements InitAppInterface {
    public static final String TAG = InitAppSql.class.getSimpleName();
    private SettingDbHelper dataManager;

    /**
     * Preference key names; executeInit writes IMPORT_MAP_STATE as false.
     */
    public static String IS_NEED_IMPORT_MAP = "IS_NEED_IMPORT_MAP";//是否需要导入地图
    public static String IMPORT_MAP_STATE = "IMPORT_MAP_STATE";

    public InitAppSql(SettingDbHelper dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public boolean doInitData(InitAppParames params) throws Exception {

        try {
            return executeInit(params);
        } catch (Exception ex) {
            if (ex instanceof InitException) {
                throw ex;
            } else {
                ex.printStackTrace();
                throw new Exception("加载系统数据异常，请确认安装包是否完整");
            }
        }
    }

    private boolean executeInit(InitAppParames params) throws Exception {
        try {
            ProgressListener event = params.getEvent();

            event.publishProgress("正在初始化...", 0, 1);

            String databasePath = dataManager.getDatabasePath();
            String databasePathJournal = databasePath + "-journal";
            String databasePathShm = databasePath + "-shm";
            String databasePathWal = databasePath + "-wal";

            //初始化，更新SharedPreferences信息
            //是否初始化
            SharedPreferences sharedPreferences = ConfigConstants.getPreferences(params.getContext());

            // Each flag is committed in its own edit before any file is touched, so the flags stay
            // set even if a later database step fails.
            sharedPreferences.edit().putBoolean("keyPrefsIsNeedReet", true).commit();
            sharedPreferences.edit().putBoolean("keyPrefsIsNeedUpdataZd", true).commit();
            sharedPreferences.edit().putBoolean(IMPORT_MAP_STATE, false).commit();
            //更新数据库
            event.publishProgress("正在还原数据库...", 0, 1);
            //初始化数据库
            File dbFile = new File(databasePath);
            File dbJournalFile = new File(databasePathJournal);
            File dbShmFile = new File(databasePathShm);
            File dbWalFile = new File(databasePathWal);

            // Side files are only looked for when the main file exists. The helper is closed
            // before deleting, and forceDelete throws on any failed delete, which ends as
            // InitException.
            if (dbFile.exists()) {
                dataManager.closeDatabase();
                LogHelper.logError(TAG, "删除文件：" + dbFile.getAbsolutePath());
                FileUtils.forceDelete(dbFile);
                if (dbJournalFile.exists()) {
                    LogHelper.logError(TAG, "删除文件：" + dbJournalFile.getAbsolutePath());
                    FileUtils.forceDelete(dbJournalFile);
                }
                if (dbShmFile.exists()) {
                    LogHelper.logError(TAG, "删除文件：" + dbShmFile.getAbsolutePath());
                    FileUtils.forceDelete(dbShmFile);
                }
                if (dbWalFile.exists()) {
                    LogHelper.logError(TAG, "删除文件：" + dbWalFile.getAbsolutePath());
                    FileUtils.forceDelete(dbWalFile);
                }
            }

            // The template sits two directory levels above the database file; for example,
            // /x/app/databases/app.db gives /x/app/.assets/db/init.db.
            String initDbPath = dbFile.getParentFile().getParent() + File.separator + ".assets" + File.separator + "db" + File.separator + "init.db";
            File initDbFile = new File(initDbPath);

            // copyFile replaces dbFile with the template, and a missing init.db makes it throw.
            // The helper is closed again after the copy.
            FileUtils.copyFile(initDbFile, dbFile);
            dataManager.closeDatabase();
            // This runs after the copy, so the row is inserted through dataManager only once the
            // template is in place.
            updateDcExplan(params.getContext(), params.getUserData());

            // A map without RegionCode yields null, and toString then throws, reported as
            // InitException. The region code and the refresh flag are saved only after every
            // earlier step succeeded.
            String regionCode = params.getUserData().get("RegionCode").toString();
            sharedPreferences.edit().putString("keyPrefsRegionCode", regionCode).commit();
            sharedPreferences.edit().putBoolean("IF_NEED_REFRESH", true).commit();
        } catch (Exception e) {
            e.printStackTrace();
            throw new InitException("初始化失败！");
        }
        return true;
    }

    private void updateDcExplan(Context context, Map<String, String> userData) {
        // Stores the current epoch milliseconds as a string in the caller's own map, so the caller
        // also sees the new INITTIME key.
        userData.put("INITTIME", String.valueOf(System.currentTimeMillis()));
        dataManager.insertRow("DC_EXPLAIN", null, AccountInfo.buildAccountValues(context, userData));
    }

}
