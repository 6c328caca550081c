/*
 * Reads and writes the BBZC table of survey-system version records. saveBbzc parses a config file,
 * stamps CQSJ with the current time and drops keys that are not BBZC columns. It then inserts a
 * new row or updates the existing one by ID. getLatestBbzcValue reads one column from the row with
 * the largest CQSJ, and getValue is an alias for it.
 */
package app.report2;

import android.content.ContentValues;

import com.jalroria.android.commonlibrary.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import setting.update.BbzcConfigParser;

public class BbzcDao {
    /**
     * 去掉表中对应表BBZC中没有的字段
     *
     * @param values 原始新数据
     * @param db     数据库
     * @return 处理之后的新数据
     */
    public static ContentValues filterByBbzc(ContentValues values, AppDatabase db) {
        // 新数据に対する、BBZCにあってない項目を削除
        ContentValues rstValues = new ContentValues();

        // Column names are compared upper-cased, so key case does not matter. The original key
        // spelling is kept and each value is stored as its string form.
        String[] columnNames = db.getColumnNames("BBZC");
        List<String> colList = new ArrayList<>();
        for (String column : columnNames) {
            colList.add(column.toUpperCase());
        }

        for (String column : values.keySet()) {
            String upperCaseCol = column.toUpperCase();
            if (colList.contains(upperCaseCol)) {
                rstValues.put(column, values.getAsString(column));
            }
        }
        return rstValues;
    }

    /**
     * 获取最新的制度版本(BBZC)表中字段值
     */
    public static String getLatestBbzcValue(String columnName) {
        AppDatabase db = AppDatabase.getInstance();
        StringBuilder sql = new StringBuilder();
        // columnName becomes part of the SQL text. The result key is looked up upper-cased, and
        // limit 0,1 keeps only the newest row.
        sql.append("select ").append(columnName)
                .append(" from ").append("BBZC")
                .append(" order by ").append("CQSJ").append(" desc limit 0,1;");

        ContentValues record = db.queryOne(sql.toString(), null);
        // Returns "" when there is no row or the column is missing from the result.
        if (record == null || record.size() == 0 || !record.containsKey(columnName.toUpperCase())) {
            return "";
        }

        return record.getAsString(columnName.toUpperCase());
    }

    public static String getValue(String columnName) {
        return getLatestBbzcValue(columnName);
    }

    /**
     * 保存制度版本信息
     *
     * @param path 制度版本信息文件路径
     * @param db   数据库
     */
    public static void saveBbzc(String path, AppDatabase db) throws Exception {
        // 读取文件内容
        ContentValues values = BbzcConfigParser.loadConfigFile(path);
        // 记录当前时间
        values.put("CQSJ", System.currentTimeMillis());
        // 处理数据
        values = filterByBbzc(values, db);

        // Counts rows with the filtered values' ID.
        ContentValues queryValues = db.queryOne("select count(1) As COUNT from BBZC where ID = ? ", new String[]{values.getAsString("ID")});
        // If the count query returns nothing usable, the method returns without writing anything.
        if (queryValues == null || !queryValues.containsKey("COUNT")) {
            return;
        }


        Integer getAsInteger = queryValues.getAsInteger("COUNT");
        // A count of 0 inserts the row. Otherwise the row with the same ID is updated with every
        // kept column.
        if (getAsInteger == 0) {
            db.insert("BBZC", null, values);
        } else {
            db.update("BBZC", values, " ID = ? ", new String[]{values.getAsString("ID")});
        }

    }
}
