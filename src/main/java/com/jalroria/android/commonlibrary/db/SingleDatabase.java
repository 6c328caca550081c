/*
 * Wraps one SQLite file, creating it if absent, for short-lived use such as opening, working and
 * closing. The handle is opened once in the constructor and getDatabase returns it unchanged, so
 * after close the object cannot be used again.
 */
package com.jalroria.android.commonlibrary.db;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class SingleDatabase extends BaseDatabase {

    private SQLiteDatabase database;

    public SingleDatabase(String path) {
        this.database = openOrCreate(path);
    }

    public SingleDatabase(String dir, String name) {
        this.database = openDatabase(dir, name);
    }

    @Override
    public SQLiteDatabase openDatabase(String dir, String name) {
        return openOrCreate(dir + File.separator + name);
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public SQLiteDatabase openOrCreate(String path) {
        return SQLiteDatabase.openOrCreateDatabase(path, null,
                new DbErrorHandler());
    }
}
