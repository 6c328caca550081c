/*
 * Cursor callback that returns the first column of the first row as a string, or "" when the query
 * returns no rows.
 */
package app.version;

import android.database.Cursor;

import com.jalroria.android.commonlibrary.db.CursorCallback;

class CursorStringReader implements CursorCallback<String> {

    final VersionPresenter presenter;

    CursorStringReader(VersionPresenter presenter) {
        this.presenter = presenter;
    }

    public String readFirstString(Cursor cursor) {
        return cursor.moveToNext() ? cursor.getString(0) : "";
    }

    @Override
    public String rawQuery(Cursor cursor) {
        return readFirstString(cursor);
    }
}
