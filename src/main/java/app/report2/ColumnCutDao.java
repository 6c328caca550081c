/*
 * Reads per-column cut lengths from TB_PDA_COMMON_STR_NUM and the DC_EXPLAIN row, both through
 * AppDatabase.getInstance().
 */
package app.report2;

import android.content.ContentValues;

import com.jalroria.android.commonlibrary.db.AppDatabase;

/**
 * 字段截断配置。
 */
public class ColumnCutDao {

    public static int getColumnCutNum(String tableName, String columnName, int defaultValue) {
        ContentValues contentValues = AppDatabase
                .getInstance()
                .queryOne("SELECT * FROM TB_PDA_COMMON_STR_NUM  WHERE TABLENAME = ? AND COLUMNNAME = ? ",
                        new String[]{tableName, columnName});
        // Falls back to defaultValue when there is no row, no CUTNUM column or a null CUTNUM.
        // Unlike SettingDbHelper.getCutNum, the result is not capped at defaultValue.
        if (contentValues == null || contentValues.size() == 0 || !contentValues.containsKey("CUTNUM")) {
            return defaultValue;
        }
        Integer cutNum = contentValues.getAsInteger("CUTNUM");
        return cutNum == null ? defaultValue : cutNum;
    }

    /**
     * 读取 DC_EXPLAIN 注释数据
     */
    public static ContentValues queryExplanations() {
        // queryOne yields only a single row of DC_EXPLAIN.
        return AppDatabase.getInstance().queryOne("SELECT * from DC_EXPLAIN ", null);
    }


}
