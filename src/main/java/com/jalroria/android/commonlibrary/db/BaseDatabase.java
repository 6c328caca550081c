/*
 * Gives its subclasses CRUD, query and transaction helpers, all built on the abstract getDatabase
 * handle. Each write joins a transaction that is already open on the handle, or else opens its own
 * and commits it only on success. Most methods catch exceptions, print them and return a fallback
 * such as -1, 0, null or an empty result, so callers must check return values. Cursors are turned
 * into ContentValues or maps with the table prefix removed from column names.
 */
package com.jalroria.android.commonlibrary.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDatabase implements DatabaseApi {

    /**
     * Returns the number of rows changed, or -1 if the update throws.
     */
    public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs) {
        SQLiteDatabase database = getDatabase();
        // Taken once at the start, so the method knows whether it owns the transaction it may
        // begin.
        boolean innerTrans = database.inTransaction();
        int rst = -1;
        if (!innerTrans) {
            database.beginTransaction();
        }
        try {
            rst = database.update(table, values, whereClause, whereArgs);
            // Inside an outer transaction the method returns without marking success and without
            // ending, so the outer caller decides the commit.
            if (innerTrans) {
                return rst;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!innerTrans) {
                // Ending without setTransactionSuccessful rolls back, which happens when the
                // update threw.
                database.endTransaction();
            }
        }
        return rst;
    }

    /**
     * Uses the same join-or-own transaction scheme as update; returns rows deleted, or -1 on
     * error.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = getDatabase();
        boolean innerTrans = database.inTransaction();
        if (!innerTrans) {
            database.beginTransaction();
        }
        int rst = -1;
        try {
            rst = database.delete(table, whereClause, whereArgs);
            if (innerTrans) {
                return rst;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!innerTrans) {
                database.endTransaction();
            }
        }
        return rst;
    }

    /**
     * Returns the new row ID, or -1 from SQLite or when an exception was caught; the transaction
     * handling matches update.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        SQLiteDatabase database = getDatabase();
        boolean innerTrans = database.inTransaction();
        if (!innerTrans) {
            database.beginTransaction();
        }
        long rst = -1;
        try {
            rst = database.insert(table, nullColumnHack, values);
            if (innerTrans) {
                return rst;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!innerTrans) {
                database.endTransaction();
            }
        }
        return rst;
    }

    @Override
    public long insertAll(String table, String nullColumnHack, List<ContentValues> values) {
        long i = -1;
        SQLiteDatabase db = getDatabase();
        boolean innerTrans = db.inTransaction();
        if (!innerTrans) {
            db.beginTransaction();
        }
        try {
            if (values != null && values.size() > 0) {
                for (ContentValues cv : values) {
                    i = db.insert(table, nullColumnHack, cv);
                    if (i < 0) {
                        throw new Exception("插入数据失败");
                    }
                }
            } else if (values != null && values.size() != 0) {
                i = -1;
            } else {
                i = 0;
            }
            if (!innerTrans) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!innerTrans) {
                db.endTransaction();
            }
        }
        return i;
    }

    /**
     * Copies one cursor row into ContentValues; BLOB and NULL columns fall to default and are left
     * out.
     */
    public ContentValues cursorToValues(Cursor cursor) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String key = cursor.getColumnName(i);
            // The greedy pattern removes everything up to the last dot, so "T.NAME" becomes "NAME"
            // and "a.b.c" becomes "c"; two columns that end the same way overwrite each other.
            key = key.replaceFirst(".*[.]", "");
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    values.put(key, cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    // Going through String.valueOf keeps the double's short form: 0.1 is stored as
                    // "0.1", not the long binary expansion a direct BigDecimal would give.
                    double doubleVal = cursor.getDouble(i);
                    BigDecimal bigDecimal = new BigDecimal(String.valueOf(doubleVal));
                    String plainString = bigDecimal.toPlainString();
                    values.put(key, plainString);
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    values.put(key, cursor.getString(i));
                    break;
                default:
                    break;
            }
        }
        return values;
    }

    @Override
    public ContentValues queryOne(String sql, String[] args) {
        Cursor cursor = null;
        ContentValues rst = new ContentValues();
        SQLiteDatabase db = getDatabase();
        try {
            cursor = db.rawQuery(sql, args);
            if (cursor.moveToFirst()) {
                rst = cursorToValues(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return rst;
    }


    protected SQLiteDatabase openDatabase(String dir, String name) {
        return openOrCreate(dir + File.separator + name);
    }

    /**
     * The cursor is closed after the callback returns, so the callback must read what it needs and
     * not keep the cursor. A null callback returns null without running the query, and an error
     * returns null too.
     */
    public <T> T query2(String sql, String[] args, CursorCallback<T> callback) {
        Cursor cursor = null;
        T ot = null;
        SQLiteDatabase database = getDatabase();
        try {
            if (callback != null) {
                cursor = database.rawQuery(sql, args);
                ot = callback.rawQuery(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ot;
    }

    /**
     * Wraps the other callback type in a CursorCallback so it shares query2's cursor closing and
     * error handling.
     */
    public <T> T queryForObject(String sql, String[] args, final IlogDatabaseCursorCallback<T> callback) {
        return query2(sql, args, new CursorCallback<T>() {
            @Override
            public T rawQuery(Cursor cursor) {
                return callback.handle(cursor);
            }
        });
    }

    @Override
    public void execSql(String sql) throws SQLException {
        SQLiteDatabase database = getDatabase();
        database.execSQL(sql);
    }

    /**
     * REPLACE deletes a conflicting row and inserts the new one; the result and transaction
     * handling match insert.
     */
    public long replace2(String table, String nullColumnHack, ContentValues values) {
        SQLiteDatabase database = getDatabase();
        boolean innerTrans = database.inTransaction();
        if (!innerTrans) {
            database.beginTransaction();
        }
        long rst = -1;
        try {
            rst = database.replace(table, nullColumnHack, values);
            if (innerTrans) {
                return rst;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!innerTrans) {
                database.endTransaction();
            }
        }
        return rst;
    }

    /**
     * Same flow as insertAll but with REPLACE: one negative result rolls back an owned
     * transaction, and a null or empty list returns 0.
     */
    public long replaceAll(String table, String nullColumnHack, List<ContentValues> values) {
        long i = -1;
        SQLiteDatabase db = getDatabase();
        boolean innerTrans = db.inTransaction();
        if (!innerTrans) {
            db.beginTransaction();
        }
        try {
            if (values != null && values.size() > 0) {
                for (ContentValues cv : values) {
                    i = db.replace(table, nullColumnHack, cv);
                    if (i < 0) {
                        throw new Exception("更新数据失败");
                    }
                }
            } else if (values != null && values.size() != 0) {
                i = -1;
            } else {
                i = 0;
            }
            if (!innerTrans) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!innerTrans) {
                db.endTransaction();
            }
        }
        return i;
    }

    @Override
    public List<ContentValues> queryList(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        List<ContentValues> list = new ArrayList<>();
        try {
            cursor = getDatabase().rawQuery(sql, selectionArgs);
            // A failure partway through still returns the rows read before it, since the list is
            // built before the catch.
            while (cursor.moveToNext()) {
                list.add(cursorToValues(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Unlike cursorToValues, floats stay numbers here, as Double values.
     */
    public Map<String, Object> cursorToMap(Cursor cursor) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String key = cursor.getColumnName(i);
            key = key.replaceFirst(".*[.]", ""); //去除表名前缀
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    map.put(key, cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    map.put(key, cursor.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    map.put(key, cursor.getString(i));
                    break;
                default:
                    break;
            }
        }
        return map;
    }

    @Override
    public String[] getColumnNames(String table) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(table, null, null, null, null, null, null);
            return cursor.getColumnNames();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Counts any query's rows by wrapping it: "SELECT * FROM T WHERE A=?" becomes "SELECT COUNT(1)
     * AS COUNT FROM (SELECT * FROM T WHERE A=?)", so selectionArgs bind to the inner placeholders.
     * Returns 0 on error.
     */
    public int count(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        int count = 0;
        SQLiteDatabase database = getDatabase();
        try {
            cursor = database.rawQuery("SELECT COUNT(1) AS COUNT FROM (" + sql + ")", selectionArgs);
            while (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("COUNT"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    @Override
    public boolean tableExists(String table) {
        boolean tableExists = false;
        Cursor cursor = null;
        try {
            // sqlite_master also lists indexes, views and triggers, so any object with this name
            // makes the result true.
            cursor = getDatabase().rawQuery("SELECT * FROM sqlite_master WHERE Name = ? ", new String[]{table});
            if (cursor.moveToFirst()) {
                tableExists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return tableExists;
    }

    /**
     * Creates the file if absent; the parent directory must exist.
     */
    protected SQLiteDatabase openOrCreate(String path) {
        return SQLiteDatabase.openOrCreateDatabase(path, null,
                new DbErrorHandler());
    }

    public String getPath2() {
        return getDatabase().getPath();
    }

    public List<Pair<String, String>> getAttachedDbs2() {
        return getDatabase().getAttachedDbs();
    }

    public boolean isInTransaction() {
        boolean rst = getDatabase().inTransaction();
        return rst;
    }

    /**
     * Callers that use these pass-throughs own the transaction: call begin, then
     * setTransactionSuccessful, then end, and end must run even on error or the handle stays in
     * the transaction.
     */
    public void beginTransaction2() {
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful2() {
        getDatabase().setTransactionSuccessful();
    }

    public void endTransaction2() {
        getDatabase().endTransaction();
    }

    @Override
    public void close(){
        SQLiteDatabase database = getDatabase();
        if (database.isOpen())
            database.close();
    }

}
