/*
 * Wraps the AppDatabase instance taken at construction for the setting module. It offers row
 * update, delete and replace helpers, config lookups in TB_PDA_COMMON_CONFIG, and configured
 * relative paths resolved under AppPaths.EXTERNAL_DIR. It runs SQL scripts from assets or files,
 * with upgrade scripts run one per version step, and a five-step survey-system import. It also
 * reads BBZC.json from a setting zip, plain or password-protected, into upper-cased ContentValues.
 * getCsvConvertCodes calls AppDatabase.getInstance() again, and createDb opens a separate
 * SingleDatabase.
 */
package app.report2;

import android.content.ContentValues;
import android.content.Context;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.DatabaseApi;
import com.jalroria.android.commonlibrary.db.SingleDatabase;
import com.jalroria.android.commonlibrary.db.SqlScriptLoader;
import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.exception.SqlException;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import app.storage.AppPaths;
import aw.AssetUtils;
import aw.ZipUtils;

public class SettingDbHelper {
    private AppDatabase db;

    public SettingDbHelper() {
        // Bound once. closeDatabase closes this same object, and every other method here then uses
        // it.
        db = AppDatabase.getInstance();
    }

    /**
     * 修改指定表中的指定字段
     *
     * @param where 条件
     */
    public int updateRows(String tableName, ContentValues assetToValues, String where, String[] whereArgs) {
        return db.update(tableName, assetToValues, where, whereArgs);
    }

    /**
     * 获取字段截取位数
     */
    public int getCutNum(String tableName, String columnName, int length) {
        int cutNum;

        StringBuffer sb = new StringBuffer();

        sb.append("SELECT * FROM ").append("TB_PDA_COMMON_STR_NUM")
                .append(" WHERE ")
                .append("TABLENAME")
                .append(" = ? AND ")
                .append("COLUMNNAME").append(" = ? ");


        ContentValues contentValues = db.queryOne(sb.toString(), new String[]{tableName, columnName});

        // Uses the configured CUTNUM when present, else length, then caps it at length. CUTNUM 20
        // with length 10 gives 10; a missing row with length 10 also gives 10.
        if (contentValues != null && contentValues.getAsInteger("CUTNUM") != null) {
            cutNum = contentValues.getAsInteger("CUTNUM");
        } else {
            cutNum = length;
        }

        if (cutNum > length) {
            cutNum = length;
        }

        return cutNum;
    }

    /**
     * 删除指定表中的指定数据
     *
     * @param where 条件
     */
    public int deleteRows(String tableName, String where, String[] whereArgs) {
        return db.delete(tableName, where, whereArgs);
    }

    /**
     * 插入一条数据
     */
    public long insertRow(String tableName, String nullColumnHack, ContentValues values) {
        // Delegates to replace2, not insert. insertRows likewise uses replaceAll.
        return db.replace2(tableName, nullColumnHack, values);
    }

    /**
     * 插入多条数据
     */
    public long insertRows(String tableName, String nullColumnHack, List<ContentValues> values) {
        return db.replaceAll(tableName, nullColumnHack, values);
    }

    public String getDatabasePath() {
        return db.getPath2();
    }

    /**
     * 应用根目录：数据库文件 <root>/db/<name>.db 的上两级目录
     */
    public String getRootPath() {
        // Example: /x/root/db/a.db gives /x/root.
        return new File(getDatabasePath()).getParentFile().getParent();
    }

    public String getValue(String zd, String def) {
        return getConfigValue(zd, def);
    }

    public String getPath(String key, String defaultValue) {
        return resolveConfiguredPath(key, defaultValue);
    }

    public String buildAbsolutePath(String filePath) {
        // Strips at most one trailing and one leading separator. For example /data/out/ becomes
        // data/out, giving EXTERNAL_DIR/data/out.
        if (filePath.endsWith(File.separator)) {
            filePath = filePath.substring(0, filePath.length() - 1);
        }
        if (filePath.startsWith(File.separator)) {
            filePath = filePath.substring(1);
        }
        return AppPaths.EXTERNAL_DIR + File.separator + filePath;
    }

    /**
     * 根据配置的相对路径生成绝对路径
     *
     * @param key          配置字段
     * @param defaultValue 默认值
     * @return 绝对路径
     */
    public String resolveConfiguredPath(String key, String defaultValue) {
        // 系统配置文件获取的相对路径
        String filePath = getConfigValue(key, defaultValue);

        return buildAbsolutePath(filePath);
    }


    /**
     * 依次执行 assets 中的升级脚本
     *
     * @param context
     * @param verOld  旧版本
     * @param verNew  新版本
     * @throws Exception
     */
    public void runUpgradeScripts(Context context, int verOld, int verNew) throws Exception {
        // Runs the scripts for versions verOld+1 through verNew in order. For example 3 to 5 runs
        // 4.sql then 5.sql, and skips any that are not in assets. A failing script throws and
        // stops the later ones, while scripts already run remain applied.
        if (verNew > verOld) {
            for (int v = verOld; v < verNew; v++) {
                String filename = (v + 1) + ".sql";
                if (!AssetUtils.assetExists(context, filename)) {
                    continue;
                }
                InputStream is = context.getAssets().open(filename);
                if (!SqlScriptLoader.runScript(is)) {
                    throw new SqlException("执行脚本文件异常：" + filename);
                }
            }
        }
    }

    /**
     * 执行 assets 中的脚本文件
     *
     * @param context
     * @param filename 脚本文件名
     * @throws Exception
     */
    public void runScript(Context context, String filename) throws Exception {
        if (!SqlScriptLoader.runAssetScript(context, filename)) {
            throw new SqlException("执行脚本文件异常：" + filename);
        }
    }

    /**
     * 导入调查制度。
     */
    public boolean importSettingData(String[] files, String bbzcFile, ProgressListener progressPublisher) {

        try {
            // Progress is published before each of the five steps with the same label, counting 1
            // to 5. BBZC is saved first, then the type table, structure, block and question-gone
            // SQL.
            int totalStep = 5;
            int currentStep = 0;

            currentStep++;
            progressPublisher.publishProgress("解析制度数据", currentStep, totalStep);

            BbzcDao.saveBbzc(bbzcFile, db);

            currentStep++;
            progressPublisher.publishProgress("解析制度数据", currentStep, totalStep);

            ReportCacheTypeSqlWriter.writeTypeTable(db);

            currentStep++;
            progressPublisher.publishProgress("解析制度数据", currentStep, totalStep);

            ReportCacheStructureSqlWriter.writeStructureSql(files, db);

            currentStep++;
            progressPublisher.publishProgress("解析制度数据", currentStep, totalStep);

            BlockSqlWriter.writeBlockSql(files, db);

            currentStep++;
            progressPublisher.publishProgress("解析制度数据", currentStep, totalStep);

            QuestionGoneSqlWriter.writeQuestionGoneSql(files, db);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * 获取配置信息
     *
     * @param zd  字段
     * @param def 默认值
     */
    public String getConfigValue(String zd, String def) {
        StringBuffer sb = new StringBuffer();

        sb.append("SELECT ").append("MRSJZ").append(" FROM ").append("TB_PDA_COMMON_CONFIG")
                .append(" WHERE ZD = ? ");
        // Returns def when there is no row or no MRSJZ column.
        ContentValues contentValues = db.queryOne(sb.toString(), new String[]{zd});

        if (contentValues == null || !contentValues.containsKey("MRSJZ")) {
            return def;
        }

        return contentValues.getAsString("MRSJZ");
    }

    /**
     * 关闭数据库连接
     */
    public void closeDatabase() {
        db.close();
    }

    /**
     * 查询制度中的字段名称
     *
     * @param tableName 表名称
     * @return 表字段名称
     */
    public String[] getTableColumns(String tableName) {
        return db.getColumnNames(tableName);
    }

    /**
     * 获取数据库连接
     */
    public AppDatabase getDb() {
        return db;
    }

    /**
     * 获取表中的所有字段。字段都转为了大写
     *
     * @param tableName 表名称
     * @return 所有字段
     */
    public List<String> getUpperColumnNames(String tableName) {
        List<String> columns = new ArrayList<String>();
        String[] columnNames = db.getColumnNames(tableName);
        // A table with no columns, or a null result, gives an empty list.
        if (columnNames == null || columnNames.length <= 0) {
            return columns;
        }

        for (String column : columnNames) {
            columns.add(column.toUpperCase());
        }

        return columns;
    }


    /**
     * 从指定的settting({sv}).zip包中查询制度版本信息
     *
     * @param settingZip 制度数据包路径
     * @param password   密码
     * @return 制度版本信息
     */
    public ContentValues loadBbzcFromFile(String settingZip, String password) throws Exception {
        ContentValues values = new ContentValues();

        // The entry's content is written to the log at error level.
        String metaContent = ZipUtils.readEncryptedTextEntry(settingZip, "BBZC.json", password);
        LogHelper.logError("setting", "BBZC : " + metaContent);

        // Blank or missing content yields an empty ContentValues, not an exception.
        if (!StringUtils.isNotBlank(metaContent)) {
            return values;
        }

        JSONObject jsonObject = new JSONObject(metaContent);
        Iterator<String> iterator = jsonObject.keys();

        while (iterator.hasNext()) {
            String colName = iterator.next();
            // getString turns non-string JSON values into text. Keys are upper-cased, so keys
            // differing only in case overwrite each other.
            String value = jsonObject.getString(colName);
            values.put(colName.toUpperCase(), value);
        }

        return values;
    }

    /**
     * 查询表数据
     *
     * @param tableName 表名称
     * @return 查询结果
     */
    public ContentValues queryAllRows(String tableName) {
        StringBuffer sb = new StringBuffer();

        sb.append("SELECT * FROM ").append(tableName);

        // queryOne yields a single ContentValues, so only one row's values are returned.
        return db.queryOne(sb.toString(), null);
    }

    /**
     * 执行脚本文件
     *
     * @param filepath 脚本文件路径
     */
    public void runSqlFile(String filepath) throws Exception {
        if (!SqlScriptLoader.runFileScript(new File(filepath))) {
            throw new SqlException("执行脚本文件异常：" + filepath);
        }
    }

    public void runSqlFileStrict(String filePath) throws Exception {
        // Uses runPlainScriptFile, where runSqlFile uses runFileScript. Both raise SqlException on
        // a false result.
        if (!SqlScriptLoader.runPlainScriptFile(new File(filePath))) {
            throw new SqlException("执行脚本文件异常：" + filePath);
        }
    }

    /**
     * 获取CSV文件转换信息
     */
    public List<String> getCsvConvertCodes(String csvFile) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ").append("BM").append(" FROM ")
                .append("TB_PDA_SETTING_DC_CSV_CONVERT").append(" WHERE ")
                .append("CSV_WJM").append(" =? ORDER BY ")
                .append("PXM");

        List<String> bms = new ArrayList<String>();
        // Codes come back in PXM order. No match gives an empty list.
        List<ContentValues> list = AppDatabase.getInstance().queryList(sb.toString(), new String[]{csvFile});
        if (list != null && list.size() > 0) {
            for (ContentValues contentValues : list) {
                bms.add(contentValues.getAsString("BM"));
            }
        }

        return bms;
    }

    /**
     * 从settting({sv}).zip包中查询制度版本信息
     *
     * @param settingZip 制度数据包路径
     * @return 制度版本信息
     */
    public ContentValues loadBbzc(String settingZip) throws Exception {

        // Same parsing as loadBbzcFromFile, but the entry is read without a password.
        String metaContent = ZipUtils.readTextEntry(settingZip, "BBZC.json");
        LogHelper.logError("setting", "BBZC : " + metaContent);

        ContentValues values = new ContentValues();
        if (!StringUtils.isNotBlank(metaContent)) {
            return values;
        }

        JSONObject jsonObject = new JSONObject(metaContent);
        Iterator<String> iterator = jsonObject.keys();

        while (iterator.hasNext()) {
            String colName = iterator.next();
            String value = jsonObject.getString(colName);
            values.put(colName.toUpperCase(), value);
        }

        return values;
    }


    public DatabaseApi createDb(String path) {
        // Opens a new SingleDatabase at the path, independent of the db field.
        return new SingleDatabase(path);
    }
}
