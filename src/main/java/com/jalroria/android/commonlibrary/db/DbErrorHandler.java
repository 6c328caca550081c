package com.jalroria.android.commonlibrary.db;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Logs a corruption report and keeps the file, where the platform's default handler would delete it.
 */
public class DbErrorHandler implements DatabaseErrorHandler {

    @Override
    public void onCorruption(SQLiteDatabase dbObj) {
        Log.e("DbErrorHandler", "database corrupted: " + (dbObj == null ? null : dbObj.getPath()));
    }
}
