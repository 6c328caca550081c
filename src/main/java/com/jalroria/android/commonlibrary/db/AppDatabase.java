/*
 * Opens one SQLite file read-write and keeps it as the process-wide handle that getInstance
 * returns, which other code uses without passing a reference around. Each constructor splits the
 * path, opens the file and then stores itself as the static instance. getDatabase reopens the file
 * if the handle was closed, so callers may close and keep using the object. The cursor factory and
 * error handler are static, so every instance reopens with the settings of the most recent
 * constructor.
 */
package com.jalroria.android.commonlibrary.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import app.display.AppVersion;

import java.io.File;

public class AppDatabase extends BaseDatabase {
    /**
     * Set only at the end of a constructor, so it stays null until one finishes, and a later
     * construction replaces it.
     */
    private static AppDatabase instance;
    private Context context;
    private String path;
    private String directory;
    private String fileName;
    private int version;
    private static SQLiteDatabase.CursorFactory cursorFactory;
    private static DatabaseErrorHandler errorHandler;
    private SQLiteDatabase database;

    public AppDatabase(Context context, String path, SQLiteDatabase.CursorFactory cursorFactory,
                       int version) {
        this(context, path, cursorFactory, version, new DbErrorHandler());
    }

    public AppDatabase(Context context, String path, SQLiteDatabase.CursorFactory cursorFactory,
                       int version, DatabaseErrorHandler errorHandler) {
        this.context = context;
        this.path = path;
        AppDatabase.cursorFactory = cursorFactory;
        AppDatabase.errorHandler = errorHandler;
        // For "/data/app/main.db" this gives directory "/data/app" and fileName "main.db"; a path
        // with no separator makes lastIndexOf -1, and substring(0, -1) throws.
        directory = path.substring(0, path.lastIndexOf(File.separator));
        fileName = path.substring(path.lastIndexOf(File.separator) + 1);
        this.version = version;
        // OPEN_READWRITE without CREATE_IF_NECESSARY, so the file must already exist or the
        // constructor throws.
        this.database = SQLiteDatabase.openDatabase(path, cursorFactory, SQLiteDatabase.OPEN_READWRITE, errorHandler);
        instance = this;
    }

    public AppDatabase(Context context, String dir, String name) {
        this(context, dir + File.separator + name, null,
                AppVersion.getVersionCode(context));
    }

    public static AppDatabase getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }


    /**
     * close leaves the handle not open, so getDatabase sees that and opens a new one.
     */
    public void reopen() {
        close();
        getDatabase();
    }

    @Override
    public SQLiteDatabase getDatabase() {
        // Reopens with the static factory and handler, so these may come from a different
        // instance.
        if (!database.isOpen())
            database = SQLiteDatabase.openDatabase(path, cursorFactory, SQLiteDatabase.OPEN_READWRITE, errorHandler);
        return database;
    }
}
