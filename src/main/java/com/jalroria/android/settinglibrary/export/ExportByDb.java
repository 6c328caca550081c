/*
 * Exports chosen tables of the app database as a zip archive. exportData stores the context,
 * database and progress listener in fields, then doDbExport parses the table-selection JSON,
 * builds the archive name and calls doExport. doExport copies the matching tables into a fresh
 * SQLite file in the export folder through copyData and writes APK_PROPERTY.json. It then zips
 * both files, password-protected when a zip password is set, deletes the loose files and renames
 * the archive so its name carries its MD5. The final path is kept in exportPath for getExportPath,
 * and older archives may then be trimmed.
 */
package com.jalroria.android.settinglibrary.export;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import setting.update.AccountInfo;
import common.Md5Util;
import setting.update.VersionFileLocator;

import aw.JsonMapUtils;
import aw.ZipUtils;
import zipcrypto.ZipWriter;

import com.alibaba.fastjson.JSON;
import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.CursorCallback;
import com.jalroria.android.commonlibrary.db.SingleDatabase;
import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.config.ConfigConstants;
import com.jalroria.android.settinglibrary.exception.ExportException;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * <pre>
 * 描述: 将数据库中选定的表复制到新库，并与APK属性json一起打包为zip导出
 * </pre>
 */
public class ExportByDb implements ExportInterface {
    /**
     * Absolute path of the last archive written, including the MD5 suffix added by addMD5Code. It
     * is set only at the end of a successful doExport, so after a failed export it keeps its
     * earlier value.
     */
    private String exportPath;
    /**
     * Source database, set from AppDatabase.getInstance() in exportData before any other method
     * runs.
     */
    private AppDatabase db;
    private Context context;
    /**
     * Progress listener from ExportParames; it may be null, so every call to it is guarded.
     */
    private ProgressListener event;

    /**
     * Hashes the finished zip and renames it so the hash sits before the extension, e.g. out.zip
     * becomes out_<md5>.zip. exportPath is updated to the new name. Because replace works on the
     * whole absolute path, every ".zip" in that path gets the suffix. This must run after the zip
     * stream is closed, or the hash covers an incomplete file.
     */
    private void addMD5Code() {
        File file = new File(exportPath);
        String md5Code = Md5Util.getFileMd5(file);
        exportPath = file.getAbsolutePath().replace(".zip", "_" + md5Code + ".zip");
        file.renameTo(new File(exportPath));
    }

    /**
     * Rebuilds each selected source table in targetDB and fills it in pages. targetDB is closed
     * here, both after the last table and when a copy fails.
     */
    private void copyData(final AppDatabase srcDB,
                          final SingleDatabase targetDB,
                          final Map<String, String> tables) throws Exception {
        // Reads every table definition from sqlite_master. Its tbl_name and sql columns are used
        // below, and the stored CREATE statement is replayed as-is on the target.
        List<ContentValues> sqls = srcDB.queryList("select * from sqlite_master where type='table'", null);
        if (sqls == null || sqls.size() == 0)
            return;
        // step counts all tables, including skipped ones, so progress runs from 1 to sqls.size().
        int step = 0;
        if (event != null) {
            event.publishProgress("正在导出...", 0, sqls.size());
        }
        for (ContentValues contentValues : sqls) {
            step++;
            String tableName = contentValues.getAsString("tbl_name");
            String tableSql = contentValues.getAsString("sql");
            if (event != null) {
                event.publishProgress("正在导出...\n物理表：" + tableName, step, sqls.size());
            }
            // Only tables matched by a key of the selection map are copied; inRange holds the
            // matching rules.
            if (!inRange(tables, tableName)) {
                continue;
            }
            // Dropping first lets an export into a folder that still holds an earlier database
            // start from empty tables.
            if (targetDB.tableExists(tableName)) {
                targetDB.execSql("drop table " + tableName);
            }
            targetDB.execSql(tableSql);
            // The map value is a SQL tail appended after the table alias B, for example a WHERE
            // clause. Any ":TABLENAME" in it is replaced by the real name, so one condition can
            // serve a wildcard key that matches many tables.
            String cond = inRange(tables, tableName) ? getCondition(tables, tableName) : "";
            cond = cond.replaceAll(":TABLENAME", tableName);
            // A failure while counting or copying one table is logged and ends the export, so a
            // partly filled database is never zipped.
            try {
                int total = srcDB.count("select B.* from " + tableName + " B " + cond, null);
                final String finalSql = "select B.* from " + tableName + " B " + cond;
                Log.i(ExportByDb.class.getName(), "导出数据sql：" + finalSql);
                if (event != null) {
                    event.publishProgress("正在导出...\n物理表：" + tableName + ",记录数：" + total, step, sqls.size());
                }
                final int batchCount = 10000;
                // Ceiling division. A total of 25000 gives 24999/10000+1 = 3 pages, at offsets 0,
                // 10000 and 20000. A total of 0 gives -1/10000+1 = 1 page, whose empty result is
                // skipped below.
                int pages = (total - 1) / batchCount + 1;
                for (int i = 0; i < pages; i++) {
                    int pageIndex = i * batchCount;
                    // pageSize is only the upper bound shown in the progress text; the query
                    // itself always asks for batchCount rows starting at pageIndex.
                    int pageSize = (i + 1) * batchCount;
                    if (event != null) {
                        event.publishProgress("正在导出...\n物理表：" + tableName + ",第" + pageIndex + "到" + pageSize + ",共：" + total + "条", step, sqls.size());
                    }
                    String limitSql = "limit " + pageIndex + ", " + batchCount;
                    // The callback turns each cursor row into ContentValues with the target
                    // database's converter, so a whole page is held in memory before insertAll
                    // writes it.
                    final List<ContentValues> list = srcDB.query2(finalSql + " " + limitSql, null,
                            new CursorCallback<List<ContentValues>>() {
                                @Override
                                public List<ContentValues> rawQuery(Cursor cursor) {
                                    final List<ContentValues> list = new ArrayList<>();
                                    while (cursor.moveToNext()) {
                                        ContentValues values = targetDB.cursorToValues(cursor);
                                        list.add(values);
                                    }
                                    return list;
                                }
                            });
                    if (list == null || list.size() == 0) {
                        continue;
                    }
                    targetDB.insertAll(tableName, null, list);
                    // Clearing releases the page's rows before the next batch is read.
                    list.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.logError("", e.getMessage(), e);
                targetDB.close();
                throw e;
            }
        }

        // The target is closed before doExport zips and deletes its file.
        targetDB.close();
    }

    /**
     * Always creates APK_PROPERTY.json in the export folder, left empty when the source has no
     * APK_PROPERTY table. Without a custom query, the first APK_PROPERTY row is written as a JSON
     * object mapping each column to its string value. With apkPropertySql, the first column of its
     * first row is written as-is, or "" when it returns no rows. Any failure becomes an
     * ExportException with a fixed message.
     */
    private File creatJsonFile(AppDatabase srcDB, String exportAddress, String apkPropertySql) throws ExportException {
        File jsonFile = new File(exportAddress, "APK_PROPERTY.json");
        try {
            jsonFile.createNewFile();
            if (srcDB.tableExists("APK_PROPERTY")) {
                String jsonStr = "";
                if (StringUtils.isEmpty(apkPropertySql)) {
                    ContentValues values = srcDB.queryOne("SELECT * FROM APK_PROPERTY", null);
                    if (values != null) {
                        Map<String, String> map = new HashMap<>();
                        for (String key : values.keySet()) {
                            String value = values.getAsString(key);
                            map.put(key, value);
                        }
                        jsonStr = JSON.toJSONString(map);
                    }
                } else {
                    jsonStr = srcDB.query2(apkPropertySql, null, new CursorCallback<String>() {
                        @Override
                        public String rawQuery(Cursor cursor) {
                            return (cursor != null && cursor.moveToNext()) ? cursor.getString(0) : "";
                        }
                    });
                }
                FileUtils.writeStringToFile(jsonFile, jsonStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new ExportException("创建json文件异常！");
        }
        return jsonFile;
    }

    /**
     * <pre>
     * 描述: 导出数据库
     * </pre>
     */
    private boolean doDbExport(ExportParames ep, Map<String, String> params) throws Exception {
        // The archive name is built before the data check below, so getZipName's preconditions
        // apply even when nothing will be exported.
        ExportDTO exportDto = ep.getExportDTO();
        String zipPwd = exportDto.getZipPassword();
        String exportDbName = exportDto.getExportDbName();
        String exportAddress = exportDto.getExportAddress();
        String exportFileNamePreFix = exportDto.getExportFileNamePreFix();
        String apkPropertySql = exportDto.getApk_property_sql();

        String zipName = getZipName(exportFileNamePreFix, params);

        String exDataJson = exportDto.getExportDataJson();
        boolean result;
        // A blank selection JSON means no tables were chosen. The listener is told, and false is
        // returned without touching the export folder.
        if (StringUtils.isBlank(exDataJson)) {
            if (event != null) {
                event.publishProgress("无可导出数据");
            }
            return false;
        }
        // Parses the JSON object into a map from table key to the row condition for that table. A
        // key is an exact name ending in "@", a wildcard containing "%", or a plain prefix.
        Map<String, String> tables = getTables(exDataJson);
        // 执行导出
        result = doExport(exportAddress, zipName, exportDbName, db, zipPwd, tables, apkPropertySql);
        // Old archives are trimmed only after a successful export, so a failed export never
        // removes earlier ones.
        if (result) {
            boolean isControlExportCount = exportDto.isControlExportCount();
            deleteZip(isControlExportCount, exportAddress, exportDto.getCount());
        }
        return result;
    }

    /**
     * Returns true once the archive is written and renamed; failures surface as exceptions rather
     * than as false.
     */
    private boolean doExport(String exportAddress,
                             String zipName,
                             String exportDbName,
                             AppDatabase srcDB,
                             String zipPwd,
                             Map<String, String> tables,
                             String apkPropertySql) throws Exception {

        File exportedDbDir = new File(exportAddress);
        if (!exportedDbDir.exists()) {
            exportedDbDir.mkdirs();
        }
        File exportedDbFile = new File(exportedDbDir, exportDbName);
        // SQLite may leave a rollback journal beside the database file, so it is deleted along
        // with it after zipping.
        File exportedDbFile2 = new File(exportedDbDir, exportDbName + "-journal");
        final SingleDatabase exportedDb = new SingleDatabase(exportAddress, exportDbName);
        copyData(srcDB, exportedDb, tables);
        File jsonFile = creatJsonFile(srcDB, exportAddress, apkPropertySql);

        // An empty password selects a plain deflate zip at best compression; otherwise ZipUtils
        // builds an encrypted archive. Both variants put the two files at the archive root.
        if (StringUtils.isEmpty(zipPwd)) {
            ZipOutputStream out = null;
            out = new ZipOutputStream(new FileOutputStream(exportAddress + File.separator + zipName));
            out.setMethod(ZipOutputStream.DEFLATED);
            out.setLevel(Deflater.BEST_COMPRESSION);

            ZipUtils.addToZip(exportedDbFile, out, "");
            ZipUtils.addToZip(jsonFile, out, "");
            out.flush();
            out.close();
        } else {
            ZipWriter out = ZipUtils.createEncryptedZip(exportAddress + File.separator + zipName, zipPwd);
            ZipUtils.backupFiles(exportedDbFile, out, "");
            ZipUtils.backupFiles(jsonFile, out, "");
            out.flush();
            out.close();
        }

        // Cleanup failures are only printed. The archive is already complete at this point, so the
        // export still counts as successful.
        try {
            FileUtils.forceDelete(exportedDbFile);
            FileUtils.deleteQuietly(exportedDbFile2);
            FileUtils.forceDelete(jsonFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // exportPath must point at the closed zip before addMD5Code hashes and renames it.
        exportPath = exportAddress + File.separator + zipName;
        addMD5Code();
        return true;
    }

    /**
     * Returns the condition of the first map entry that matches tableName, or null when none
     * matches. It uses the same rules in the same order as inRange, so a table passed by inRange
     * always finds its entry here.
     */
    private String getCondition(Map<String, String> tables, String tableName) {
        for (Map.Entry<String, String> entry : tables.entrySet()) {
            // A key ending in "@" is an exact name: "T_USER@" matches only T_USER.
            if (entry.getKey().endsWith("@") && tableName.equals(entry.getKey().replace("@", ""))) {
                return entry.getValue();
            }
            // 通配符匹配
            if (entry.getKey().contains("%")) {
                // Splitting with limit -1 keeps trailing empty parts. So "T_%" gives ["T_", ""]
                // for a prefix match, "%_LOG" gives ["", "_LOG"] for a suffix match, and "T_%_LOG"
                // needs both, matching T_USER_LOG. Only the first two parts are checked.
                String[] tableNames = entry.getKey().split("%", -1);
                if (StringUtils.isEmpty(tableNames[0]) && StringUtils.isNotEmpty(tableNames[1]) && tableName.endsWith(tableNames[1])) {
                    return entry.getValue();
                }
                if (StringUtils.isNotEmpty(tableNames[0]) && StringUtils.isEmpty(tableNames[1]) && tableName.startsWith(tableNames[0])) {
                    return entry.getValue();
                }
                if (StringUtils.isNotEmpty(tableNames[0]) && StringUtils.isNotEmpty(tableNames[1]) && tableName.startsWith(tableNames[0]) && tableName.endsWith(tableNames[1])) {
                    return entry.getValue();
                }
            }
            // 普通范围
            if (tableName.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * A missing or blank count becomes "0", so the archive name keeps a fixed number of fields.
     */
    private String getDataCount(String countKey) {
        return StringUtils.isBlank(countKey) ? "0" : countKey;
    }

    /**
     * Reads PADID from the first APK_PROPERTY row. It returns null when the table or row is
     * missing, and string concatenation in getZipName then writes "null".
     */
    private String getPadId() {
        String padid = null;
        AppDatabase db = AppDatabase.getInstance();
        if (db.tableExists("APK_PROPERTY")) {
            ContentValues values = db.queryOne("SELECT PADID FROM APK_PROPERTY", null);
            if (values != null && values.size() > 0) {
                padid = values.getAsString("PADID");
            }
        }
        return padid;
    }

    private Map<String, String> getTables(String exDataJson) {
        return JsonMapUtils.parseMap(exDataJson);
    }

    /**
     * Picks the archive name from the prefix setting, which must be non-null. A prefix containing
     * "FGF" is expanded by VersionFileLocator and followed by a yyyyMMddHHmmss timestamp. Exactly
     * "THTF4JPQC" builds an underscore-joined name from the pad id, region code, export counter
     * and six record counts. Anything else gives db_export.zip.
     */
    private String getZipName(String exportFileNamePreFix, Map<String, String> params) {
        String zipName;
        if (exportFileNamePreFix.contains("FGF")) {
            String prefix = VersionFileLocator.buildPrefixFromRule(exportFileNamePreFix, context);
            String dateStr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
            zipName = prefix + dateStr + ".zip";
        } else if ("THTF4JPQC".equals(exportFileNamePreFix)) {
            Context ctx = db.getContext();
            SharedPreferences preferences = ConfigConstants.getPreferences(ctx);
            // The counter comes from preferences with a default of 1 and is padded to six digits,
            // so 42 becomes "000042". It is read here but not advanced.
            int exportCount = preferences.getInt("EXPORT_COUNT", 1);
            String exportCountStr = String.format("%06d", exportCount);
            String districtCode = (String) AccountInfo.getLoginInfo().get("RegionCode");
            // The region code must have at least 15 characters; otherwise substring throws and
            // exportData reports the failure.
            districtCode = districtCode.substring(0, 15);
            // params must be non-null on this branch; each count falls back to "0" through
            // getDataCount.
            String dataCount0621 = params.get("621_COUNT");
            dataCount0621 = getDataCount(dataCount0621);

            String dataCount06211 = params.get("621_1_COUNT");
            dataCount06211 = getDataCount(dataCount06211);

            String dataCount062111 = params.get("621_1_1_COUNT");
            dataCount062111 = getDataCount(dataCount062111);

            String dataCount0622 = params.get("622_COUNT");
            dataCount0622 = getDataCount(dataCount0622);

            String dataCountJZW = params.get("JZW_COUNT");
            dataCountJZW = getDataCount(dataCountJZW);

            String dataCountQcdc = params.get("QCDC_COUNT");
            dataCountQcdc = getDataCount(dataCountQcdc);

            String padId = getPadId();
            zipName = padId + "_" + districtCode + "_" + exportCountStr + "_" + dataCount0621 + "_" + dataCount06211
                    + "_" + dataCount062111 + "_" + dataCount0622 + "_" + dataCountJZW + "_" + dataCountQcdc + ".zip";
        } else {
            zipName = "db_export.zip";
        }
        return zipName;
    }

    /**
     * True when any key selects tableName. Entries are checked in map order using the three rules
     * documented in getCondition.
     */
    private boolean inRange(Map<String, String> tables, String tableName) {
        for (Map.Entry<String, String> entry : tables.entrySet()) {
            if (entry.getKey().endsWith("@") && tableName.equals(entry.getKey().replace("@", ""))) {
                return true;
            }
            // 通配符匹配
            if (entry.getKey().contains("%")) {
                String[] tableNames = entry.getKey().split("%", -1);
                if (StringUtils.isEmpty(tableNames[0]) && StringUtils.isNotEmpty(tableNames[1]) && tableName.endsWith(tableNames[1])) {
                    return true;
                }
                if (StringUtils.isNotEmpty(tableNames[0]) && StringUtils.isEmpty(tableNames[1]) && tableName.startsWith(tableNames[0])) {
                    return true;
                }
                if (StringUtils.isNotEmpty(tableNames[0]) && StringUtils.isNotEmpty(tableNames[1]) && tableName.startsWith(tableNames[0]) && tableName.endsWith(tableNames[1])) {
                    return true;
                }
            }
            // 普通范围
            if (tableName.startsWith(entry.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing unless the count limit is enabled; doDbExport calls it only after a successful
     * export.
     */
    public void deleteZip(boolean isControlExportCount, String exportAddress, int exportCount) {
        // 控制导出数量
        if (isControlExportCount) {
            ZipUtils.trimOldFiles(exportAddress, exportCount);
        }
    }

    /**
     * Sets the shared fields first, since copyData, getZipName and doExport read them. Every
     * exception is caught: its message goes to the listener if there is one, and false is
     * returned.
     */
    @Override
    public boolean exportData(ExportParames ep, Map<String, String> params) {
        boolean result = false;
        context = ep.getContext();
        db = AppDatabase.getInstance();
        event = ep.getEvent();
        try {
            result = doDbExport(ep, params);
        } catch (Exception e) {
            e.printStackTrace();
            if (event != null) {
                event.publishProgress(e.getMessage());
            }
            result = false;
        }
        return result;
    }

    /**
     * Null until the first successful export in this instance.
     */
    @Override
    public String getExportPath() {
        return exportPath;
    }

}
