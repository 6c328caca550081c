/*
 * Flattens report JSON files into TB_REPORT_CACHE_STRUCTURE, one row per question cell, row, block
 * and report, typed 4, 3, 2 and 1 to match TB_REPORT_CACHE_TYPE. writeStructureSql resets the
 * shared static idCounter, recreates the table and gives each file a four-digit prefix from 1001
 * upward. writeStructureRows then writes children before their parents, so within a file a
 * parent's id is larger than its children's. Each row's tree index is the prefix plus three
 * zero-padded segments for block, row and cell, where 0000 stands in the place of a level the row
 * sits above.
 */
package app.report2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalroria.android.commonlibrary.db.DatabaseApi;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

import java.io.File;

public class ReportCacheStructureSqlWriter {//写入(insert)报表项的Sql
    private static int idCounter = 0;//自增id，因为从0开始，所以id=0没有

    // 转义单引号，防止拼接的 SQL 被破坏
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    //json中每一个报表项中的main部分转换成插入字段的部分
    public static String buildInsertStatement( JSONObject obj,
                                               String structureIndex,
                                               String structureType,//类型号（报表 块      题 行）
                                               String structureTreeIndex,
                                               String reportNumber) throws Exception {

        // The whole object, nested content included, is stored as JSON text with single quotes
        // doubled; wlbMc and wlbZd are upper-cased into the relation columns, and stay empty
        // strings when the key is absent.
        String json = obj.toJSONString();
        String relationTableName ="";
        String relationColumnName = "";
        if (obj.containsKey("wlbMc")) {
            relationTableName = obj.getString("wlbMc").toUpperCase();
        }
        if (obj.containsKey("wlbZd")) {
            relationColumnName = obj.getString("wlbZd").toUpperCase();
        }
        // structureIndex is written twice, as both _id and STRUCTURE_INDEX, so the two columns
        // hold the same number on every row.
        return "INSERT INTO `TB_REPORT_CACHE_STRUCTURE` VALUES(" +
                 structureIndex + "," +
                 structureIndex + "," +
                "'" + (json.contains("'") ? json.replaceAll("'", "''") : json) + "'," +
                "'" + structureType + "'," +
                "'" +  structureTreeIndex + "'," +
                "'" + escapeSql(reportNumber) + "'," +
                "'" + escapeSql(relationTableName) + "'," +
                "'" + escapeSql(relationColumnName) + "');\n";
    }
    /**
     * Gives a zero-padded four-character segment, e.g. 7 -> "0007" and 0 -> "0000".
     */
    public static String formatIndex(Integer i) {
        // %04d sets only a minimum width, so values past 9999 give more than four characters
        // (12345 stays 12345) and the segments no longer line up.
        return String.format("%1$04d", i);
    }
    //写入一个报表json
    private static void writeStructureRows( JSONObject obj,
                                            String treeIndex,
                                            DatabaseApi db)  throws Exception  {
        JSONArray blocks = obj.getJSONArray("groups");
        if (blocks != null && blocks.size() > 0) {//是否为空->写入
            for (int i = 0; i < blocks.size(); ++i) {//循环
                JSONObject block = blocks.getJSONObject(i);
                JSONArray rows = block.getJSONArray("groups");
                for (int j = 0; j < rows.size(); ++j) {//循环
                    JSONObject row = rows.getJSONObject(j);
                    JSONArray cells = row.getJSONArray("components");
                    for (int k = 0; k < cells.size(); ++k) {
                        // Example: prefix 1001, first block, second row and third cell give the
                        // tree index 1001000100020003.
                        String sql = buildInsertStatement(
                                cells.getJSONObject(k),
                                 ++idCounter + "",//字符自增表现
                                4 + "",//类型
                                treeIndex + formatIndex(i + 1) + formatIndex(j + 1) + formatIndex(k + 1),
                                obj.getString("bh"));
                        db.execSql(sql);
                    }
                    // For that example the row gets 1001000100020000, and it is written after all
                    // of its cells.
                    String sql = buildInsertStatement(
                            row,
                             ++idCounter + "",
                            3 + "",
                            treeIndex + formatIndex(i + 1) + formatIndex(j + 1) + formatIndex(0),
                            obj.getString("bh"));
                    db.execSql(sql);
                }
                // Block rows end in two zero segments, e.g. 1001000100000000.
                String sql = buildInsertStatement(
                        block,
                        ++idCounter + "",
                        2 + "",
                        treeIndex + formatIndex(i + 1) + formatIndex(0) + formatIndex(0),
                        obj.getString("bh"));
                db.execSql(sql);
            }
            // 存入表名信息
            String[] tableInfos = obj.getString("wlbs").split(";");
            JSONArray entityTables = new JSONArray();
            for (String tableInfo : tableInfos) {
                String fields[] = tableInfo.split(",");
                JSONObject field =new JSONObject();//[tableName="",tableType=""]
                field.put("tableName", fields[0]);
                field.put("tableType", fields[1]);
                entityTables.add(field);
            }
            // An entityTables key already present in the JSON is kept, and the array built from
            // wlbs is then discarded.
            if (!obj.containsKey("entityTables")) {
                obj.put("entityTables", entityTables);
            }
            // 报表层只存储表头信息，不含 groups
            obj.remove("groups");
            // rightPad gives the report row 1001000000000000 for prefix 1001; no report row is
            // written when the groups array is missing or empty.
            String sql = buildInsertStatement(
                    obj,
                    ++idCounter + "",
                    1 + "",
                    StringUtils.rightPad(treeIndex, 16, '0'),
                    obj.getString("bh"));
            db.execSql(sql);
        }
    }
    private static void writeStructureFile( String filePath ,
                                            String treeIndex,
                                            DatabaseApi db)  throws Exception {
        JSONObject obj = JSON.parseObject(new String(FileUtils.readFileToByteArray(new File(filePath)), Charsets.UTF_8));
        writeStructureRows(obj, treeIndex, db);
    }
    public static void writeStructureSql( String filePaths[],
                                          DatabaseApi db) throws Exception {
        String sql = "DROP TABLE IF EXISTS `TB_REPORT_CACHE_STRUCTURE`;\n";
        // Resetting before any insert makes ids start at 1 on every build, because each call site
        // pre-increments.
        idCounter = 0;
        db.execSql(sql);
        sql = "CREATE TABLE `TB_REPORT_CACHE_STRUCTURE` ( \n" +
                "_id                      INTEGER PRIMARY KEY                                 NOT NULL,\n" +
                "    STRUCTURE_INDEX      INTEGER UNIQUE\n" +
                "                                 NOT NULL,\n" +
                "    STRUCTURE_JSON       TEXT,\n" +
                "    STRUCTURE_TYPE       INTEGER NOT NULL\n" +
                "                                 REFERENCES 'TB_REPORT_CACHE_TYPE' ( TYPE_INDEX ) ON UPDATE CASCADE,\n" +
                "    STRUCTURE_TREE_INDEX TEXT,\n" +
                "    REPORT_NUMBER        TEXT,\n" +
                "    RELATION_TABLE_NAME  TEXT,\n" +
                "    RELATION_COLUMN_NAME TEXT \n" +
                ");\n\n";
        db.execSql(sql);
        for (int i = 0; i < filePaths.length; ++i) {
            // The first file gets 1001 and the second 1002, so the prefix stays four digits up to
            // the 8999th file.
            String treeIndex = "" + (i + 1 + 1000);
            writeStructureFile(filePaths[i],treeIndex,db);
        }
    }
}
