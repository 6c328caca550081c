/*
 * Exports database query results as CSV files into a staging directory, adds a JSON snapshot and
 * optional log tables, then zips the directory, with a password when one is set, and renames the
 * archive to carry its MD5 hash. exportData is the entry point: it resets the per-run fields and
 * clears the staging directory, then calls doExport. doExport looks up the export SQL rows by tag,
 * writes one CSV per row through writeCsvFile, then calls writeJsonFile and writeLogDb, zips the
 * directory and finally calls addMD5Code. Those methods share the fields, so exportData must run
 * first. exportPath first holds the target directory, then the zip path, then the renamed zip
 * path.
 */
package com.jalroria.android.settinglibrary.export;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import app.report2.SettingDbHelper;

import aw.ZipUtils;

import com.alibaba.fastjson.JSON;
import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.CursorCallback;
import com.jalroria.android.commonlibrary.db.OperationLogger;
import com.jalroria.android.commonlibrary.db.SingleDatabase;
import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.util.FileUtil;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.config.ConfigConstants;
import com.jalroria.android.settinglibrary.exception.ExportException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import common.Md5Util;
import setting.update.VersionFileLocator;

/**
 * A single instance keeps its run state in fields that each exportData call overwrites, so two
 * exports running on the same instance at once would share them.
 */
public class ExportCsvBySql implements ExportInterface {

    /**
     * Optional progress listener; every use checks it for null first.
     */
    private ProgressListener event;
    private AppDatabase db;
    private SettingDbHelper dataManager;

    private String padId;

    /**
     * Staging directory for the CSV and JSON files; it is emptied at the start of each run and
     * deleted after the zip step.
     */
    private File tempDir;
    /**
     * Collects the zip name and per-CSV row counts; it is saved to preferences under LOG_INFO only
     * after a successful zip.
     */
    private StringBuffer logInfo;
    private SharedPreferences sharePreference;
    /**
     * File names with a ".CSV" suffix whose radionKey column values are swapped for entries from a
     * lookup map in writeCsvFile.
     */
    private ArrayList<String> radioNames = new ArrayList<>();
    private String radionKey;
    /**
     * Set by exportData to the target directory, replaced in doExport by the full zip path, then
     * by addMD5Code with the hashed file name.
     */
    private String exportPath;

    /**
     * Returns true only once the zip is written and renamed. Returns false when no export SQL row
     * matches the tag. Throws ExportException on zip I/O errors and rethrows SQLException from CSV
     * writing.
     */
    private boolean doExport(ExportParames parames, Map<String, String> paramOther) throws Exception {
        boolean result = false;
        ExportDTO dto = parames.getExportDTO();
        String zipPassword = dto.getZipPassword();

        String zipFileName = getZipName(dto.getExportFileNamePreFix(), paramOther);
        logInfo.append(zipFileName).append("");

        String apk_property_sql = dto.getApk_property_sql();

        String exportDataJson = dto.getExportDataJson();
        // Drops the first and last character, e.g. "\"TAG\"" becomes TAG, which is matched against
        // CSVTAG. A value shorter than two characters makes substring throw.
        exportDataJson = exportDataJson.substring(1, exportDataJson.length() - 1);
        // Each returned row describes one CSV file: its CSVNAME, header columns and query.
        List<ContentValues> exportSqls = db.queryList("SELECT * FROM TB_PDA_CSV_EXPORTSQL WHERE CSVTAG = ?", new String[]{exportDataJson});
        // Nothing is written in this case; the empty staging directory is left for the next run to
        // clear.
        if (exportSqls == null || exportSqls.size() == 0) {
            if (event != null) {
                event.publishProgress("\u65e0\u53ef\u5bfc\u51fa\u6570\u636e");
                OperationLogger.writeLogFromPrefs("", false, "\u65e0\u53ef\u5bfc\u51fa\u6570\u636e", "TB_PDA_CSV_EXPORTSQL\u65e0\u5bf9\u5e94\u6570\u636e");
            } else {
                OperationLogger.writeLogFromPrefs("", false, "\u65e0\u53ef\u5bfc\u51fa\u6570\u636e", "TB_PDA_CSV_EXPORTSQL\u65e0\u5bf9\u5e94\u6570\u636e");
            }
            return false;
        }

        try {
            // The config value is JSON whose radioSaveWlbm is a comma list of base names, e.g.
            // "a,b" adds a.CSV and b.CSV, and whose radioSaveAUDIOCODE names the column to
            // substitute. Any parse error is swallowed, and the export goes on without the
            // substitution.
            String radioString = dataManager.getConfigValue("REPORT_RADIO_LOCATION_IDCARD_DATA", "");
            if (StringUtils.isNotEmpty(radioString)) {
                JSONObject jsonObject = new JSONObject(radioString);
                String s = jsonObject.getString("radioSaveWlbm");
                for (String string : s.split(",")) {
                    radioNames.add(string + ".CSV");
                }
                radionKey = jsonObject.getString("radioSaveAUDIOCODE");

            }
        } catch (Exception e) {
            Log.i("", "");
            e.printStackTrace();
        }

        try {
            for (int i = 0; i < exportSqls.size(); i++) {
                if (event != null) {
                    // Progress counts from 1, so the last file reports size of size.
                    event.publishProgress("\u6b63\u5728\u5bfc\u51fa...\nCSV\u6587\u4ef6\uff1a" + exportSqls.get(i).getAsString("CSVNAME"), i + 1, exportSqls.size());
                }
                writeCsvFile(exportSqls.get(i));
            }

        } catch (SQLException e1) {
            // android.database.SQLException is unchecked; only its message is kept, and exportData
            // rethrows it again so SQL errors reach the caller instead of a false result.
            throw new SQLException(e1.getMessage());
        }

        // 输出json
        writeJsonFile(apk_property_sql);

        // 输出日志库文件
        writeLogDb();


        try {
            // getExportPath() still returns the target directory here; the next assignment turns
            // exportPath into the full zip path.
            File parent = new File(getExportPath());
            if (!parent.exists()) {
                parent.mkdirs();
            }
            exportPath = getExportPath() + File.separator + zipFileName;
            // Both null and empty passwords give an unencrypted zip.
            if (StringUtils.isEmpty(zipPassword)) {
                ZipUtils.zipDirectoryContents(tempDir.getAbsolutePath(), exportPath);
            } else {
                ZipUtils.zipEncryptedDirectoryContents(tempDir.getAbsolutePath(), exportPath, zipPassword);
            }

            // Must follow zipping, because it hashes the finished archive.
            addMD5Code();

            sharePreference.edit().putString("LOG_INFO", logInfo.toString()).apply();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            OperationLogger.writeLogFromPrefs("", false, "\u538b\u7f29\u6587\u4ef6\u5f02\u5e38", e.getMessage());
            throw new ExportException("\u538b\u7f29\u6587\u4ef6\u5f02\u5e38");
        } finally {
            try {
                // Runs whether or not zipping succeeded. A failure in an earlier step leaves this
                // method before this block, which is why exportData clears the directory at the
                // start.
                org.apache.commons.io.FileUtils.deleteDirectory(tempDir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private String getZipName(String exportFileNamePreFix, Map<String, String> paramOther) {

        if (exportFileNamePreFix.contains(""))
        {
            Context context = db.getContext();
            // The prefix is expanded by VersionFileLocator.buildPrefixFromRule with the database
            // context, and the formatted current time is appended before ".zip"; paramOther is not
            // read.
            String fristStr = VersionFileLocator.buildPrefixFromRule(exportFileNamePreFix, context);
            String endStr = new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));
            return fristStr + endStr + ".zip";
        } else {
            return "csv_export.zip";
        }
    }

    /**
     * Returns PADID from the row queryOne yields, or null when the APK_PROPERTY table is missing
     * or no row comes back.
     */
    private String getPadId() {

        String padid = null;
        String sql = "SELECT PADID FROM APK_PROPERTY";
        if (db.tableExists("APK_PROPERTY")) {
            ContentValues contentValues = db.queryOne(sql, null);
            if (contentValues != null && contentValues.size() > 0) {
                padid = contentValues.getAsString("PADID");
            }
        }
        return padid;
    }

    /**
     * Without a custom query, writes one APK_PROPERTY row as a JSON object of column to string
     * value. With a query, writes the first column of its first row as it stands, so the query
     * must produce the JSON text itself, or an empty file if no row. No file is written when
     * APK_PROPERTY does not exist, even if a query is given. Any failure becomes ExportException,
     * which stops doExport before zipping.
     */
    private void writeJsonFile(String sql) throws ExportException {
        AppDatabase instance = AppDatabase.getInstance();
        File file = new File(tempDir, "APK_PROPERTY.json");
        try {
            if (instance.tableExists("APK_PROPERTY")) {
                String json = "";
                if (StringUtils.isEmpty(sql)) {
                    sql = "SELECT * FROM APK_PROPERTY";
                    ContentValues queryOne = instance.queryOne(sql, null);
                    if (queryOne != null) {
                        Map<String, String> map = new HashMap<>();
                        for (String key : queryOne.keySet()) {
                            map.put(key, queryOne.getAsString(key));
                        }
                        json = JSON.toJSONString(map);
                    }
                } else {
                    json = instance.query2(sql, null, new CursorCallback<String>() {
                        @Override
                        public String rawQuery(Cursor cursor) {
                            return cursor != null && cursor.moveToNext() ? cursor.getString(0) : "";
                        }
                    });
                }
                // This commons-io overload without a charset uses the platform default encoding.
                org.apache.commons.io.FileUtils.writeStringToFile(file, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logDebug("", "\u521b\u5efajson\u6587\u4ef6\u5931\u8d25");
            if (event != null) {
                OperationLogger.writeLogFromPrefs("", false, "\u521b\u5efajson\u6587\u4ef6\u5931\u8d25", e.getMessage());
            } else {
                OperationLogger.writeLogFromPrefs("", false, "\u521b\u5efajson\u6587\u4ef6\u5931\u8d25", e.getMessage());
            }
            throw new ExportException("\u521b\u5efajson\u6587\u4ef6\u5f02\u5e38\uff01");
        }
    }

    /**
     * Writes the header line as it stands, then one line per result row with values taken by the
     * header's column names. A header name missing from the result yields null, which becomes an
     * empty field. Example: header "ID,NAME" and row {ID=1, NAME="a,b\n"} give the line "1,ab",
     * because commas, line breaks and double quotes are stripped.
     */
    private void writeCsvFile(ContentValues values) throws Exception {
        BufferedWriter bw = null;
        String csvName = values.getAsString("CSVNAME");
        String headcols = values.getAsString("");
        // The suffix is added before the radioNames checks, whose entries also end in ".CSV".
        csvName += ".CSV";
        String sql = values.getAsString("");

        // 写文件
        FileOutputStream os = null;
        OutputStreamWriter ow = null;
        List<ContentValues> datas = null;
        try {
            // An invalid query throws here, before the file is created.
            datas = rawQuery(db, sql, null);

            File file = new File(tempDir, csvName);
            os = new FileOutputStream(file);
            byte[] bom = new byte[]{};
            os.write(bom);
            ow = new OutputStreamWriter(os, "utf-8");
            bw = new BufferedWriter(ow);

            // 头
            bw.write(headcols);
            // An empty result still leaves a file holding only the header, with no row count added
            // to logInfo.
            if (datas != null && datas.size() > 0) {
                List<String> cols = Arrays.asList(headcols.split(","));
                StringBuilder sb = new StringBuilder();

                Map<String, String> mapWlbmName = new HashMap<>();
                // The lookup map is loaded from the csv folder under the app root only for files
                // that substitute a column.
                if (radioNames.contains(csvName) || "D2020_000000_R101_1.CSV".equals(csvName)) {
                    String path = sharePreference.getString("keyPrefsDirPathAppRoot", "") + "/csv";
                    mapWlbmName = FileUtil.readDirectoryFiles(path);
                }

                for (ContentValues data : datas) {
                    sb.delete(0,sb.length());
                    for (String col : cols) {
                        String value = data.getAsString(col);
                        // Substituted values skip the cleanup below; a key missing from the map is
                        // written as the text "null" by StringBuilder.
                        if (radioNames.contains(csvName) && radionKey.equals(col)) {
                            sb.append(mapWlbmName.get(value)).append(",");
                        } else if ("D2020_000000_R101_1.CSV".equals(csvName) && "AUDIOCODE".equals(col)) {
                            sb.append(mapWlbmName.get(value)).append(",");
                        } else {
                            if (value == null) {
                                value = "";
                            }
                            value = value.replaceAll("\r", "");
                            value = value.replaceAll("\n", "");
                            value = value.replaceAll(",", "");
                            value = value.replaceAll("", "");
                            value = value.replaceAll("\"", "");
                            sb.append(value).append(",");
                        }
                    }
                    // Removes the trailing comma; split always yields at least one column, so the
                    // builder is never empty here.
                    sb.deleteCharAt(sb.length() - 1);
                    // The line break comes before each row, so the file ends without one.
                    bw.newLine();
                    bw.write(sb.toString());
                }
                logInfo.append(csvName).append("").append(datas.size()).append("");
            }
        } catch (SQLException e) {
            throw new SQLException(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            OperationLogger.writeLogFromPrefs("", false, "", e.getMessage());
            // Any non-SQL error is logged and wrapped in ExportException carrying the file name,
            // which aborts the whole export.
            throw new ExportException("" + csvName);
        } finally {
            if (bw != null) {
                try {
                    // Closing the buffered writer also closes the stream writer and file stream;
                    // the separate os.close covers a failure before the writer was built.
                    bw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 生成日志库表数据文件
     */
    private void writeLogDb() {

        // Log tables are packed only when the IS_PACK_LOG config value counts as true.
        if (ConfigConstants.isTrue(dataManager.getConfigValue("IS_PACK_LOG", ""))) {
            String logDir = sharePreference.getString("keyPrefsDirNameLog", "");
            String logDataBaseName = sharePreference.getString("keyPrefsAppName", "") + "_log.db";
            // Opens "<appName>_log.db" inside the log directory named in preferences.
            SingleDatabase db2 = new SingleDatabase(logDir, logDataBaseName);

            String sql = "select * from sqlite_master where type='table'";
            List<ContentValues> tables = db2.queryList(sql, null);

            if (tables != null && tables.size() > 0) {
                // PADID and INITTIME from DC_EXPLAIN form the file name prefix, e.g. PADID P01 and
                // INITTIME T1 give "P01T1_BB_LOG.CSV".
                ContentValues queryOne = db.queryOne("select PADID,INITTIME from " + "DC_EXPLAIN", null);
                String padId = queryOne.getAsString("PADID");
                String initTime = queryOne.getAsString("INITTIME");

                for (ContentValues contentValues : tables) {
                    String string = contentValues.getAsString("");
                    sql = "SELECT * FROM " + string;
                    List<ContentValues> list = db2.queryList(sql, null);
                    String[] cols = db2.getColumnNames(string);
                    List<String> colsList = Arrays.asList(cols);
                    String logTag;
                    // Only the tables matched here produce a file; HJ_LOG is written as BB_LOG and
                    // any other table is skipped.
                    if (string.equals("")) {
                        logTag = "MAIN_LOG";
                    } else if (string.equals("HJ_LOG")) {
                        logTag = "BB_LOG";
                    } else {
                        continue;
                    }
                    File file = new File(tempDir, padId + initTime + '_' + logTag + ".CSV");
                    if (event != null) {
                        event.publishProgress("\u6b63\u5728\u5bfc\u51fa...\n\u65e5\u5fd7\uff1a" + file.getName(), 0, 1);
                    }
                    FileOutputStream os = null;
                    OutputStreamWriter ow = null;
                    BufferedWriter bw = null;
                    try {
                        os = new FileOutputStream(file);
                        byte[] bom = new byte[]{};
                        os.write(bom);
                        ow = new OutputStreamWriter(os, "utf-8");
                        bw = new BufferedWriter(ow);
                        StringBuilder stringBuilder = new StringBuilder();
                        // The header comes from the table's own column names, not from a
                        // configured list.
                        for (String s : colsList) {
                            stringBuilder.append(s).append(",");
                        }
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        bw.write(stringBuilder.toString());
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                bw.newLine();
                                stringBuilder.delete(0, stringBuilder.length());
                                ContentValues contentValues2 = list.get(i);
                                if (event != null) {
                                    event.publishProgress("\u6b63\u5728\u5bfc\u51fa...\n\u65e5\u5fd7\uff1a" + file.getName(), i, list.size());
                                }
                                for (String s : colsList) {
                                    // Unlike writeCsvFile, values are written without cleanup, and
                                    // null values appear as "null".
                                    stringBuilder.append(contentValues2.getAsString(s)).append(",");
                                }
                                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                                bw.write(stringBuilder.toString());
                            }
                        }
                    } catch (Exception e) {
                        // Errors are swallowed per table, so a partly written log file can still
                        // end up in the zip.
                        e.printStackTrace();
                    } finally {
                        if (bw != null) {
                            try {
                                bw.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (os != null) {
                            try {
                                os.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the SQL on the underlying database and converts each row with cursorToValues. No rows
     * give an empty list, never null. The cursor is closed in all cases.
     */
    public List<ContentValues> rawQuery(AppDatabase db, String sql, String[] selectionArgs) {
        Cursor cursor = null;
        List<ContentValues> result = new ArrayList<ContentValues>();
        try {
            cursor = db.getDatabase().rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                result.add(db.cursorToValues(cursor));
            }
        } catch (SQLException e) {
            throw new SQLException("" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }


    @Override
    public boolean exportData(ExportParames parames, Map<String, String> paramOther) {
        boolean result = false;
        logInfo = new StringBuffer();
        db = AppDatabase.getInstance();
        event = parames.getEvent();
        // A trailing separator is trimmed so later joins add exactly one, e.g. "/out/" becomes
        // "/out".
        exportPath = parames.getExportDTO().getExportAddress();
        if (exportPath.endsWith(File.separator)) {
            exportPath = exportPath.substring(0, exportPath.length() - 1);
        }

        dataManager = new SettingDbHelper();

        padId = getPadId();

        sharePreference = ConfigConstants.getPreferences(parames.getContext());
        String baseDir = ConfigConstants.EXTERNAL_DIR;
        String keyPrefsDirNamePush = sharePreference.getString("keyPrefsDirNamePush", "");
        // The staging path is EXTERNAL_DIR/<push directory from preferences>/temp.
        String absolutePath = baseDir + File.separator + keyPrefsDirNamePush + File.separator + "temp";
        tempDir = new File(absolutePath);
        // a run that failed before the zip step left its files here
        org.apache.commons.io.FileUtils.deleteQuietly(tempDir);
        // mkdir creates only the last level, so the push directory must already exist.
        if (!tempDir.exists()) tempDir.mkdir();

        try {
            result = doExport(parames, paramOther);
        } catch (SQLException e1) {
            throw new SQLException(e1.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            if (event != null) {
                event.publishProgress(e.getMessage());
            }
        }
        return result;
    }

    /**
     * 增加MD5校验
     */
    private void addMD5Code() {
        // For example "/out/data.zip" with hash h becomes "/out/data_h.zip"; replace changes every
        // ".zip" in the path. exportPath is updated so getExportPath reports the renamed archive.
        File f = new File(exportPath);
        String s = Md5Util.getFileMd5(f);
        exportPath = f.getAbsolutePath().replace(".zip", "_" + s + ".zip");
        f.renameTo(new File(exportPath));
    }

    @Override
    public String getExportPath() {
        return exportPath;
    }

}
