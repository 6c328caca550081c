package com.jalroria.android.commonlibrary.db;

import android.database.Cursor;

/**
 * Reads a query's cursor inside BaseDatabase.queryForObject, which closes the cursor afterwards.
 */
public interface IlogDatabaseCursorCallback<T> {

    T handle(Cursor cursor);

    String getErrorString();
}
