/*
 * Records operation results as rows in a per-app SQLite log file. Each write opens its own
 * SingleDatabase on the log path, ensures the LOG_THTF table exists, inserts one row and closes
 * the handle. writeLogFromPrefs reads the directory and app name from shared preferences and
 * passes them to writeLog. It needs AppDatabase to have been built first, because it gets the
 * Context from AppDatabase.getInstance.
 */
package com.jalroria.android.commonlibrary.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import app.storage.AppPaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OperationLogger {

    private static void createLogTable(SingleDatabase db) {
        // IF NOT EXISTS makes this safe to repeat on every write; all columns are TEXT.
        db.execSql("CREATE TABLE IF NOT EXISTS LOG_THTF " +
                "( OPERATE_TYPE TEXT, " +
                "OPERATE_RESULT TEXT, " +
                "FAULT_REASON TEXT, " +
                "MESSAGE TEXT, " +
                "OPERATE_TIME TEXT, " +
                "HJ_MARK TEXT, " +
                "DCDXXTM TEXT);");
    }

    /**
     * Appends one row to <dir>/<dbName>_log.db, creating the folder, file and table when absent.
     * Every call opens a new handle and closes it, and all errors are printed and swallowed.
     */
    public static void writeLog(String dir, String dbName, String dcdxxtm, String operateType, boolean operateResult,
                                String appear, String message, String hjMark) {
        SingleDatabase sdb = null;
        try {
            File file = new File(dir);
            // mkdir creates only the last folder, so the parent must already exist; if it does
            // not, opening the file fails and the error is swallowed.
            if (!file.exists())
                file.mkdir();
            sdb = new SingleDatabase(dir, dbName + "_log.db");
            createLogTable(sdb);

            ContentValues cv = new ContentValues();
            cv.put("DCDXXTM", dcdxxtm);
            cv.put("OPERATE_TYPE", operateType);
            // Stored as the text "true" or "false".
            cv.put("OPERATE_RESULT", String.valueOf(operateResult));
            cv.put("FAULT_REASON", appear);
            cv.put("MESSAGE", message);
            cv.put("HJ_MARK", hjMark);
            // Millisecond precision, formatted in the device's default time zone.
            String pTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.getDefault()).format(new Date());
            cv.put("OPERATE_TIME", pTime);

            sdb.insert("LOG_THTF", null, cv);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (sdb != null) {
                sdb.close();
            }
        }
    }

    /**
     * 日志记录
     */
    public static void writeLogFromPrefs(String operateType, boolean operateResult,
                                         String faultReason, String message) {
        // Throws a NullPointerException if no AppDatabase has been constructed, because
        // getInstance returns null.
        Context context = AppDatabase.getInstance().getContext();
        SharedPreferences preferences = AppPaths.getPreferences(context);
        String nameLog = preferences.getString("keyPrefsDirNameLog", "");
        String appName = preferences.getString("keyPrefsAppName", "");
        String dcdxxtm = "";

        // The DCDXXTM and HJ_MARK columns get no real value from this path.
        writeLog(nameLog, appName, dcdxxtm, operateType, operateResult, faultReason, message, "");
    }
}
