/*
 * Declares the database operations that BaseDatabase carries out on the handle getDatabase
 * returns, covering writes, queries, schema checks and closing.
 */
package com.jalroria.android.commonlibrary.db;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public interface DatabaseApi {

    long insertAll(String table, String nullColumnHack, List<ContentValues> values);

    ContentValues queryOne(String sql, String[] args);

    void execSql(String sql) throws SQLException;

    List<ContentValues> queryList(String sql, String[] selectionArgs);

    String[] getColumnNames(String table);

    SQLiteDatabase getDatabase();

    boolean tableExists(String table);

    void close();
}
