/*
 * Rebuilds the TB_BLOCK table, which links each report id and shown block id to table-name and
 * field-name pairs read from report JSON files. writeBlockSql drops and recreates the table, then
 * hands each path in order to importBlockFile. importBlockFile walks groups, then nested groups,
 * then components. A component whose own wlbMc and wlbZd are both non-blank yields one row;
 * otherwise each of its items that has both values yields a row. Every value is spliced into the
 * SQL text after escapeSql doubles its single quotes.
 */
package app.report2;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalroria.android.commonlibrary.db.DatabaseApi;
import com.jalroria.android.commonlibrary.log.LogHelper;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

import java.io.File;

public class BlockSqlWriter {

    // 转义单引号，防止拼接的 SQL 被破坏
    private static String escapeSql(String value) {
        // Doubling is how SQL writes a quote inside a literal, so O'Neil becomes O''Neil; null is
        // returned unchanged, and StringBuffer.append then writes the text null between the
        // quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Reads the whole file as UTF-8 and parses it in one go; read or parse failures propagate to
     * writeBlockSql's caller.
     */
    private static void importBlockFile(String filePath, /* Json文件绝对路径 */DatabaseApi db) throws Exception {
        JSONObject jo = JSON.parseObject(new String(FileUtils.readFileToByteArray(new File(filePath)), Charsets.UTF_8));

        // 取表编号
        String bh = jo.getString("reportId");

        JSONArray blocks = jo.getJSONArray("groups");

        // A report with no groups array, or an empty one, inserts nothing.
        if (blocks != null && blocks.size() > 0) {
            for (int i = 0; i < blocks.size(); i++) {
                // 循环 block
                JSONObject block = blocks.getJSONObject(i);
                String blockId = block.getString("blockId");
                // 是否展示
                if (!StringUtils.equals(block.getString("sfzs"), "1")) {
                    continue;
                }

                JSONArray adpters = block.getJSONArray("groups");
                for (int j = 0; j < adpters.size(); j++) {
                    JSONObject adpter = adpters.getJSONObject(j);
                    JSONArray tabs = adpter.getJSONArray("components");

                    for (int k = 0; k < tabs.size(); k++) {
                        ContentValues blockValues = new ContentValues();
                        JSONObject tab = tabs.getJSONObject(k);
                        String wlbMc = tab.getString("wlbMc");
                        String wlbZd = tab.getString("wlbZd");
                        JSONArray items = tab.getJSONArray("items");

                        // Example: a component with wlbMc T1 and a blank wlbZd falls through to
                        // its items, and an item with wlbMc T2 and wlbZd F2 adds the row
                        // (reportId, blockId, T2, F2), while the component itself adds nothing.
                        if (StringUtils.isBlank(wlbMc) || StringUtils.isBlank(wlbZd)) {
                            if (items == null || items.size() <= 0) {
                                continue;
                            }
                            for (int l = 0; l < items.size(); l++) {
                                ContentValues itemDateValues = new ContentValues();
                                JSONObject item = items.getJSONObject(l);
                                String wlbMc0 = item.getString("wlbMc");
                                String wlbZd0 = item.getString("wlbZd");
                                if (!StringUtils.isBlank(wlbMc0) && !StringUtils.isBlank(wlbZd0)) {
                                    StringBuffer insertStr = new StringBuffer();
                                    insertStr.append("INSERT INTO TB_BLOCK VALUES('").append(escapeSql(bh))
                                            .append("','").append(escapeSql(blockId))
                                            .append("','").append(escapeSql(wlbMc0))
                                            .append("','").append(escapeSql(wlbZd0)).append("');\n");
                                    // The logged values are the raw ones, before quote doubling,
                                    // so they can differ from the SQL actually executed.
                                    LogHelper.logError("----", ";;;;sql-->" + bh +
                                            "','" + blockId +
                                            "','" + wlbMc0 +
                                            "','" + wlbZd0);
                                    db.execSql(insertStr.toString());
                                }
                            }
                            // Skips the component-level insert below, since this component failed
                            // the non-blank check.
                            continue;
                        }
                        // 添加问题对应表格
                        StringBuffer insertStr0 = new StringBuffer();
                        // Runs only for components whose own wlbMc and wlbZd pass the check
                        // above; such a component gets a single row of its own.
                        insertStr0.append("INSERT INTO TB_BLOCK VALUES('").append(escapeSql(bh))
                                .append("','").append(escapeSql(blockId))
                                .append("','").append(escapeSql(wlbMc))
                                .append("','").append(escapeSql(wlbZd)).append("');\n");
                        db.execSql(insertStr0.toString());
                    }
                }
            }
        }
    }

    public static void writeBlockSql(String filePaths[], DatabaseApi db) throws Exception {
        // create table
        db.execSql("DROP TABLE IF EXISTS `TB_BLOCK`;\n");
        String reportid = "REPORTID";
        String blockId = "BLOCKID";
        String wlbmc = "WLBMC";
        String wlbzd = "WLBZD";
        StringBuffer createTable = new StringBuffer();
        // Builds four NOT NULL text columns in the same order the inserts use (REPORTID, BLOCKID,
        // WLBMC, WLBZD), all four forming one combined primary key; the inserts are plain INSERT
        // rather than INSERT OR IGNORE, so a repeated four-value tuple collides with that key.
        createTable.append("CREATE TABLE 'TB_BLOCK' ( '").append(reportid).append("' TEXT NOT NULL ,'")
                .append(blockId).append("' TEXT NOT NULL ,'")
                .append(wlbmc).append("' TEXT NOT NULL ,'")
                .append(wlbzd).append("' TEXT NOT NULL ,")
                .append("PRIMARY KEY ('").append(reportid).append("','").append(blockId).append("','")
                .append(wlbmc).append("','").append(wlbzd).append("'));\n");
        db.execSql(createTable.toString());
        // Rows from every file go into the one freshly created table, in path order.
        for (int i = 0; i < filePaths.length; ++i) {
            filePaths[i].toString();
            importBlockFile(filePaths[i], db);
        }
    }
}
