/*
 * Rebuilds QUESTION_GONE, a list of report number, table name and field name triples for
 * components marked to be hidden, read from report JSON files. writeQuestionGoneSql drops and
 * recreates the table, then importQuestionGoneFile walks each file's shown blocks, their groups
 * and their components. A component qualifies when its customControl JSON has group 0, or
 * otherwise when its needHide value is 0. Either way it is stored only if wlbMc and wlbZd are both
 * non-blank.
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

public class QuestionGoneSqlWriter {
    // 转义单引号，防止拼接的 SQL 被破坏
    private static String escapeSql(String value) {
        // Doubles single quotes so a value such as O'Neil stays one SQL literal; null passes
        // through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    private static void importQuestionGoneFile(String filePath /* Json文件绝对路径 */, DatabaseApi db) throws Exception {
        JSONObject root = JSON.parseObject(new String(FileUtils.readFileToByteArray(new File(filePath)), Charsets.UTF_8));

        // 取表编号
        String bh = root.getString("bh");
        JSONArray controls = root.getJSONArray("groups");
        if (controls != null && controls.size() > 0) {
            for (int i = 0; i < controls.size(); i++) {
                JSONObject control = controls.getJSONObject(i);
                String blockId = control.getString("blockId");
                // 是否展示
                if (!StringUtils.equals(control.getString("sfzs"), "1")) {
                    continue;
                }
                JSONArray adpters = control.getJSONArray("groups");
                for (int j = 0; j < adpters.size(); j++) {
                    JSONObject adpter = adpters.getJSONObject(j);
                    JSONArray tabs = adpter.getJSONArray("components");
                    for (int m = 0; m < tabs.size(); m++) {
                        JSONObject tab = tabs.getJSONObject(m);
                        String wlbMc = tab.getString("wlbMc");
                        String wlbZd = tab.getString("wlbZd");
                        String needHide = tab.getString("needHide");
                        // A blank or missing needHide defaults to 1, which the later check treats
                        // as not hidden.
                        needHide = StringUtils.isBlank(needHide) ? "1" : needHide;
                        // 判断需要隐藏的字段的 group为0 直接获取 wlbMc 、wlbZd直接存到 QUESTION_GONE 表中
                        JSONObject customControlJson = JSON.parseObject(tab.getString("customControl"));
                        // A group of 0 stores the component whatever needHide says, and the
                        // continue keeps it from reaching the needHide test.
                        if (customControlJson != null && StringUtils.equals(customControlJson.getString("group"), "0")) {
                            if (!StringUtils.isBlank(wlbMc) && !StringUtils.isBlank(wlbZd)) {
                                String sql = "INSERT OR IGNORE INTO QUESTION_GONE VALUES('" + escapeSql(bh) + "','" + escapeSql(wlbMc) + "','" + escapeSql(wlbZd) + "');\n";
                                db.execSql(sql);
                            }
                            continue;
                        }
                        // Example: needHide 0 goes on to the insert, while blank (now 1) or 2
                        // skips the component; a non-numeric value makes parseInt throw
                        // NumberFormatException, which propagates out of writeQuestionGoneSql.
                        if (Integer.parseInt(needHide) != 0) {
                            continue;
                        }
                        // 添加问题对应表格
                        if (!StringUtils.isBlank(wlbMc) && !StringUtils.isBlank(wlbZd)) {
                            String sql = "INSERT OR IGNORE INTO QUESTION_GONE VALUES('" + escapeSql(bh) + "','" + escapeSql(wlbMc) + "','" + escapeSql(wlbZd) + "');\n";
                            db.execSql(sql);
                        }
                    }
                }
            }
        }
    }

    public static void writeQuestionGoneSql(String[] filePaths, DatabaseApi db) throws Exception {
        db.execSql("DROP TABLE IF EXISTS 'QUESTION_GONE';\n");
        String bh = "BH";
        String wlbmc = "WLBMC";
        String wlbzd = "WLBZD";
        StringBuffer createTable = new StringBuffer();
        createTable.append("CREATE TABLE 'QUESTION_GONE' ( '").append(bh).append("' TEXT NOT NULL , '")
                .append(wlbmc).append("' TEXT NOT NULL , '")
                .append(wlbzd).append("' TEXT NOT NULL ,")
                .append("PRIMARY KEY ('").append(bh).append("','").append(wlbmc).append("','")
                .append(wlbzd).append("'));\n");
        db.execSql(createTable.toString());
        // Files are read in order into one table keyed on all three columns, so the same triple
        // from two components is stored only once.
        for (int i = 0; i < filePaths.length; ++i) {
            importQuestionGoneFile(filePaths[i], db);
        }
    }
}
