/*
 * Recreates TB_REPORT_CACHE_TYPE and fills it with four fixed types, report 1, block 2, row 3 and
 * question 4, each with equal _id and TYPE_INDEX. These are the STRUCTURE_TYPE values that
 * ReportCacheStructureSqlWriter writes, and its STRUCTURE_TYPE column references TYPE_INDEX.
 */
package app.report2;

import com.jalroria.android.commonlibrary.db.DatabaseApi;

public class ReportCacheTypeSqlWriter {//一个简单sql
    public static void writeTypeTable(DatabaseApi db) {
        String sql = "DROP TABLE IF EXISTS `TB_REPORT_CACHE_TYPE`;\n";
        db.execSql(sql);
        sql = "CREATE TABLE `TB_REPORT_CACHE_TYPE`( \n" +
                "_id                      INTEGER PRIMARY KEY                                 NOT NULL,\n" +
                "    TYPE_INDEX INTEGER UNIQUE\n" +
                "                       NOT NULL,\n" +
                "    TYPE_NAME  TEXT \n" +
                ");\n\n";
        db.execSql(sql);
        sql = "INSERT INTO `TB_REPORT_CACHE_TYPE` VALUES (1, 1, 'report');\n";
        db.execSql(sql);
        sql = "INSERT INTO `TB_REPORT_CACHE_TYPE` VALUES (2, 2, 'block');\n";
        db.execSql(sql);
        sql = "INSERT INTO `TB_REPORT_CACHE_TYPE` VALUES (3, 3, 'row');\n";
        db.execSql(sql);
        sql = "INSERT INTO `TB_REPORT_CACHE_TYPE` VALUES (4, 4, 'question');\n\n";
        db.execSql(sql);
    }
}
