package com.jalroria.android.commonlibrary.db;

import android.database.Cursor;

/**
 * Reads a query's cursor inside BaseDatabase.query2, which closes the cursor afterwards.
 */
public interface CursorCallback<T> {

    T rawQuery(Cursor cursor);
}
