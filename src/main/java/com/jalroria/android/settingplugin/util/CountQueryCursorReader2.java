/*
 * Reads one count from a cursor: the first row's first column as an int, or 0 if moveToNext finds
 * no row.
 */
package com.jalroria.android.settingplugin.util;

import android.database.Cursor;

import com.jalroria.android.commonlibrary.db.CursorCallback;

final class CountQueryCursorReader2 implements CursorCallback {
    public Integer readCount(Cursor cursor) {
        if(cursor.moveToNext()){
            return cursor.getInt(0);
        }
        return 0;
    }

    @Override
    public Object rawQuery(Cursor cursor) {
        return readCount(cursor);
    }
}
