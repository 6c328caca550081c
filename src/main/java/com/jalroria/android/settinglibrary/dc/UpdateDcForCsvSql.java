/*
 * Imports a data package of CSV files, either a zip or a directory, into the settings database
 * through dataManager. updateDc stores the progress listener and runs doUpdateDc, which optionally
 * downloads the package and resolves its path. It then checks versions and the ID against BBZC
 * values, runs start SQL scripts, imports each CSV into its mapped tables in batches, runs end
 * scripts and upserts the BBZC row. Shared state couples the steps: dc_zip_password is read in
 * doUpdateDc before the version check, the search and the import branch on it. FilePaths is filled
 * by findNewDcZip and read by checkDcFile only for the "-1" marker.
 */
package com.jalroria.android.settinglibrary.dc;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.display.AppVersion;
import app.report2.BbzcDao;
import app.report2.SettingDbHelper;
import app.storage.AppPaths;
import download.FileDownloader;
import setting.update.UrlBuilder;
import setting.update.VersionFileLocator;

import aw.JsonMapUtils;
import aw.ZipUtils;

import csv.CsvReader2;

import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.util.PropertiesUtil2;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.config.ConfigConstants;
import com.jalroria.android.settinglibrary.exception.DcException;
import com.jalroria.android.settinglibrary.exception.SqlException;

import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 底册UpdateDc实现类()
 */
public class UpdateDcForCsvSql implements UpdateDcInterface{

    /**
     * Read from config key DC_ZIP_PASSWORD on each update; when empty, BBZC loading and unzipping
     * use the unencrypted variants, otherwise the password-taking ones.
     */
    private String dc_zip_password;
    /**
     * Set by updateDc before doUpdateDc publishes progress through it, so doUpdateDc must not be
     * entered another way.
     */
    private ProgressListener event;
    private SettingDbHelper dataManager;
    /**
     * Candidate zip paths built by findNewDcZip from the "&&"-separated DC_NAME_FILTER_GZ rules,
     * in rule order; consumed by checkDcFile.
     */
    private ArrayList<String> FilePaths;

    /**
     * The helper supplies config values, path resolution, SQL script execution, column lookup and
     * row inserts for every step.
     */
    public UpdateDcForCsvSql(SettingDbHelper dataManager) {
        this.dataManager = dataManager;
    }

    //检测是否有底册包
    private String checkDcFile(String fileName){
        // "-1" is the marker findNewDcZip returns after filling FilePaths; the first candidate
        // that exists as a regular file wins, e.g. rules A&&B with only B.zip present give B.zip.
        // An empty result makes doUpdateDc report the file as missing.
        if ("-1".equals(fileName)){
            for (String path : FilePaths) {
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    return path;
                }
            }
            return "";
        }
        return fileName;
    }

    //比较版本
    private void checkDcVersion(String fileName,DcParames params) throws Exception {
        // BBZC values come from the package itself; the loaded MINAPKVER, MINZDVER, DCVERSION and
        // ID drive every check below.
        ContentValues contentValues = new ContentValues();
        if (StringUtils.isEmpty(dc_zip_password)){
            contentValues = dataManager.loadBbzc(fileName);
        }else {
            contentValues = dataManager.loadBbzcFromFile(fileName,dc_zip_password);
        }
        String MINAPKVER = contentValues.getAsString("MINAPKVER");
        String MINZDVER = contentValues.getAsString("MINZDVER");
        String DCVERSION = contentValues.getAsString("DCVERSION");

        Map<String, Bundle> pluginsDatas = params.getPluginsDatas();
        // The package's MINZDVER is checked against the app's supported minimum before any per-app
        // check.
        if (!AppVersion.isVersionNewer(MINZDVER, params.getApkSuportMinZd())) {
            throw new DcException("制度版本与底册要求版本不符，请检查当前制度是否为最新版本");
        }
        // With plugin data, each plugin bundle is checked in turn and the first failure throws; a
        // missing key leaves an empty string for the comparison. Without plugins, the app's own
        // version values from params are used.
        if (pluginsDatas != null && pluginsDatas.size() != 0) {
            for (String path : pluginsDatas.keySet()) {
                String MIN_DC_VERSION_FOR_APK = "";
                String APK_VERSION = "";

                Bundle tempb = pluginsDatas.get(path);
                if (tempb != null) {
                    if (tempb.containsKey("MIN_DC_VERSION_FOR_APK"))
                        MIN_DC_VERSION_FOR_APK = tempb.getString("MIN_DC_VERSION_FOR_APK");
                    if (tempb.containsKey("APK_VERSION"))
                        APK_VERSION = tempb.getString("APK_VERSION");
                }
                if (!AppVersion.isVersionNewer(MINAPKVER, APK_VERSION))
                    throw new DcException("底册版本过高，请尝试更新应用或者选择其他底册");
                if(!AppVersion.isVersionNewer(MIN_DC_VERSION_FOR_APK, DCVERSION))
                    throw new DcException("底册版本过低，请尝试选择其他底册");
            }
        } else {
            String APK_VERSION = params.getApkVersion();
            String MIN_DC_VERSION_FOR_APK = params.getApkSuportMinDc();
            if (!AppVersion.isVersionNewer(MINAPKVER, APK_VERSION))
                throw new DcException("底册版本过高，请尝试更新应用或者选择其他底册");
            if(!AppVersion.isVersionNewer(MIN_DC_VERSION_FOR_APK, DCVERSION))
                throw new DcException("底册版本过低，请尝试选择其他底册");
        }
        //判断底册是否匹配
        String ID = contentValues.getAsString("ID");
        if (!BbzcDao.getLatestBbzcValue("ID").equals(ID)){
            throw new DcException("底册不匹配");
        }
    }

    //制度变更
    private String doChangeZd(String tableName,String columnName,Map<String, Map<String, String>> zdChangeMaps) {
        // Looks up zdChangeMaps[tableName][columnName] and falls back to the column name itself,
        // e.g. {"T":{"A":"B"}} turns column A of table T into B while T's other columns stay
        // unchanged.
        String Title = columnName;
        if (zdChangeMaps != null && zdChangeMaps.size() != 0) {
            Map<String,String> optionMap = zdChangeMaps.get(tableName);
            if (optionMap != null && optionMap.size() != 0 && optionMap.containsKey(columnName))
                Title = optionMap.get(columnName);
        }
        return Title;
    }

    /**
     * Steps run in a fixed order: fetch, resolve path, validate, start scripts, CSV import, end
     * scripts around the BBZC upsert, then a refresh flag. A thrown check stops everything before
     * any table is touched.
     */
    private boolean doUpdateDc(DcParames params) throws Exception {
        SharedPreferences sp = ConfigConstants.getPreferences(params.getContext());

        // 2,取得底册UpdateDcZip文件绝对路径

        // 2 - 1,检查(联网)取得底册（将底册copy到相关文件夹）
        getDcFromNet(params);

        // The password must be set here, before findNewDcZip, checkDcVersion and updateDcImpl
        // branch on it.
        dc_zip_password = dataManager.getConfigValue("DC_ZIP_PASSWORD","");
        String fileName = params.getDcFilePath();
        // A blank path triggers a search of the configured package directory, which may return
        // "-1" for checkDcFile to resolve.
        if (StringUtils.isBlank(fileName)) {
            fileName = findNewDcZip(dataManager, fileName,params.getContext());
        }

        event.publishProgress("校验底册文件中...", 0, 1);
        // 2 - 2,判断选择的底册文件是否存在
        fileName = checkDcFile(fileName);
        File dcZipFile = new File(fileName);
        // A missing package is tolerated only when the IS_IN_INIT preference and the IS_SKIP_DC
        // config flag are both true; then the update returns true without importing.
        if (!dcZipFile.exists() || !dcZipFile.isFile()) {
            // 2 - 2 - 1,底册文件不存在
            boolean isInInit = sp.getBoolean("IS_IN_INIT", false);
            boolean isSkipDc = ConfigConstants.isTrueFlag(dataManager.getConfigValue("IS_SKIP_DC", ""));
            if (isInInit && isSkipDc) {
                return true;
            } else {
                throw new DcException("底册文件不存在！");
            }
        }

        //判断底册版本
        checkDcVersion(fileName,params);

        //处理临时文件路径配置
        String zdPath = dataManager.resolveConfiguredPath("ZD_CACHE_FILEPATH", "");
        File sqlFile = new File(dataManager.getDatabasePath());
        // The bundled script folder sits two levels above the database file, e.g.
        // /data/x/databases/a.db gives /data/x/.assets/sql.
        String sqlPath = sqlFile.getParentFile().getParent()+File.separator+".assets"+ File.separator+"sql";
        // 3,前置
        dataManager.runSqlFile(sqlPath + File.separator + "startUpdateDc.sql");
        dataManager.runSqlFile(zdPath + File.separator + "startUpdateDc.sql");
        // 4,具体的导入底册操作
        updateDcImpl(fileName, params);

        // 5,后置
        event.publishProgress("处理底册数据", 0, 3);
        // The bundled end script runs before the BBZC upsert and the cache folder's end script
        // after it.
        dataManager.runSqlFile(sqlPath + File.separator + "endUpdateDc.sql");
        event.publishProgress("处理底册数据", 1, 3);

        //更新BBZC表
        updateBBZC(fileName);
        event.publishProgress("处理底册数据", 2, 3);

        dataManager.runSqlFile(zdPath + File.separator + "endUpdateDc.sql");
        // Marks that dependent data should be reloaded after a successful import.
        sp.edit().putBoolean("IF_NEED_REFRESH", true).apply();
        event.publishProgress("处理底册数据", 3, 3);

        return true;
    }

    private boolean getDcFromNet(DcParames params) throws Exception {
        // When fetching is enabled, the zip is saved as downLoad.zip under DC_DOWNLOAD_FILEPATH
        // and unpacked into DC_ZIP_FILEPATH, the directory findNewDcZip searches by default.
        if (params.isGetFromNet()) {
            // 网络
            String dcHttpJsonPath = getUrl(params.getContext());
            String dcFileDirPath = dataManager.resolveConfiguredPath("DC_DOWNLOAD_FILEPATH", "");
            String dcFileDirPath2 = dataManager.resolveConfiguredPath("DC_ZIP_FILEPATH", "");
            try {
                FileDownloader.download(dcFileDirPath, "downLoad.zip", dcHttpJsonPath, params.getEvent());
                try {
                    ZipUtils.unzipFile(dcFileDirPath + File.separator + "downLoad.zip", dcFileDirPath2);
                }catch (Exception e){
                    // Replaces the unzip error with a fixed message that the outer catch passes on
                    // as a DcException.
                    throw new Exception("下载底册包解压出错");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Error mapping: a message accepted by AppPaths.isTrueFlag becomes the network
                // error; another non-empty message is kept; an empty one becomes the generic
                // download error.
                if (AppPaths.isTrueFlag(e.getMessage())) {
                    throw new DcException("网络无法连接！");
                } else {
                    if(!"".equals(e.getMessage())){
                        throw new DcException(e.getMessage());
                    } else {
                        throw new DcException("文件下载错误！");
                    }
                }
            }
        }
        return true;
    }

    private String getUrl(Context context) {
        // The URL combines the DC_HTTP_JSON config value, the stored server address and port
        // preferences, and the IS_HTTPS flag, which defaults to "0".
        String dcHttpJson = dataManager.getConfigValue("DC_HTTP_JSON", "");
        SharedPreferences sp = ConfigConstants.getPreferences(context);

        return UrlBuilder.buildUrl(dcHttpJson, sp.getString(ConfigConstants.configUrl, ""),
                sp.getString(ConfigConstants.configPost, ""), true, dataManager.getConfigValue("IS_HTTPS", "0"));
    }

    /**
     * 保存 导入的 数据
     */
    private boolean saveOrReplaceData(String tableName, File csvFile, Map<String, String> optionMap,Map<String, Map<String, String>> zdChangeMaps, ProgressListener event) throws Exception {
        // The file is read twice: this pass only counts rows for the progress total, and a second
        // reader performs the import.
        FileReader fileReader = new FileReader(csvFile);
        CsvReader2 csvReader  = new CsvReader2(fileReader);

        List<ContentValues> values = new ArrayList<ContentValues>();
        int rowCount = 0;
        //获取总行数
        try {
            while (csvReader.hasNextRow()) {
                rowCount++;
            }
        } finally {
            fileReader.close();
        }

        // One row is subtracted for the header that the second pass reads separately; with a zero
        // count no initial progress is published.
        rowCount = rowCount -1;
        int k = 0;
        if (rowCount != 0) {
            event.publishProgress("正在导入：" + tableName, 0, rowCount);
        }
        FileReader fileReader2 = new FileReader(csvFile);
        CsvReader2 csvReader2  = new CsvReader2(fileReader2);
        try {
        if (csvReader2.hasContent()) {
            String[] Titles = csvReader2.readHeader(); // 保存首行数据
            String[] strData = null;
            int rowNum = 0;

            while (csvReader2.hasNextRow()) {
                // 数据库的一行数据
                ContentValues value = new ContentValues();
                rowNum++;
                // Column names are fetched upper-case for every row; CSV columns whose mapped
                // title is not among them are silently dropped.
                List<String> TableColumnNames = dataManager.getUpperColumnNames(tableName);
                strData = csvReader2.readRow();
                if(strData.length > Titles.length){
                    rowNum++;
                    throw new DcException("数据格式错误，" + csvFile.getName() + "行数:" + rowNum);
                }
                String curTitle;
                for (int n = 0; n < strData.length; n++) {
                    // The BOM character is stripped because a UTF-8 file's first header cell can
                    // carry it. The rename is applied before the upper-case match, and the value
                    // is stored under the renamed title as written.
                    curTitle = doChangeZd(tableName,Titles[n].replace("\ufeff", ""),zdChangeMaps);
                    if (TableColumnNames.contains(curTitle.toUpperCase())) {
                        value.put(curTitle, strData[n]);
                    }
                }
                values.add(value);

                // A batch is written once it exceeds 500 rows, so the first flush happens at 501.
                // Progress reports k*500 where k counts earlier flushes, so that first flush
                // reports 0.
                if (values.size() > 500) {
                    replaceCSVData(tableName, values);
                    event.publishProgress("正在导入：" + tableName, k * 500, rowCount);
                    k = k + 1;
                    values.removeAll(values);
                }
            }
            // Writes the remaining partial batch; replaceCSVData ignores an empty list.
            replaceCSVData(tableName, values);
        }
        } finally {
            fileReader2.close();
        }
        return true;
    }

    /**
     * 更新BBZC配置
     */
    private void updateBBZC(String fileName) throws Exception {
        // BBZC values are reloaded from the package and stamped with CQSJ in milliseconds, then
        // passed through BbzcDao.filterByBbzc. They are inserted when no row has that ID, else
        // updated; if the count query yields nothing, no write happens.
        ContentValues contentValues = new ContentValues();
        if (StringUtils.isEmpty(dc_zip_password)){
            contentValues = dataManager.loadBbzc(fileName);
        }else {
            contentValues = dataManager.loadBbzcFromFile(fileName,dc_zip_password);
        }
        contentValues.put("CQSJ", System.currentTimeMillis());
        contentValues = BbzcDao.filterByBbzc(contentValues, dataManager.getDb());
        ContentValues c = dataManager.getDb().queryOne("select count(1) As COUNT from BBZC where ID = ? ", new String[]{contentValues.getAsString("ID")});
        if (c != null && c.containsKey("COUNT")) {
            if (c.getAsInteger("COUNT") == 0) {//数据底册表中没有数据 执行插入
                dataManager.getDb().insert("BBZC", null, contentValues);
            } else {//执行更新
                dataManager.getDb().update("BBZC", contentValues," ID = ? ", new String[]{contentValues.getAsString("ID")});
            }
        }
    }

    /**
     * 具体的导入底册的操作 files为CSV类型
     */
    private boolean updateDcImpl(String fileName, DcParames params) throws Exception {

        ProgressListener event = params.getEvent();
        File updateCSVDir = null;
        File dcFileDir = null;

        Map<String, Map<String, String>> allOptionsMap = null;
        Map<String, Map<String, String>> zdChangeMaps = null;

        // DC_TABLES is parsed into a nested map whose keys are the only tables allowed to receive
        // data; an empty or unparseable value aborts the import.
        String dcTables = dataManager.getConfigValue("DC_TABLES", "");

        allOptionsMap = JsonMapUtils.parseNestedMap(dcTables);
        zdChangeMaps = getZdChangeMaps();

        if (allOptionsMap == null || allOptionsMap.size() == 0) {
            LogHelper.logError("setting", "配置表DC_TABLES 有误");
            throw new DcException("无可导入数据！");
        }

        // A zip is extracted next to itself into a folder named without the extension, e.g.
        // /p/dc.zip into /p/dc. On failure the partial folder is deleted. Any other path is
        // treated as an existing directory of CSV files.
        if (fileName.toLowerCase(Locale.CHINA).endsWith(".zip")) {

            updateCSVDir = new File(fileName.substring(0, fileName.length() - ".zip".length()));

            event.publishProgress("解压文件：" + fileName.substring(fileName.lastIndexOf(File.separator) + 1), 0, 1);
            try {
                if (StringUtils.isEmpty(dc_zip_password)){
                    ZipUtils.unzipFile(fileName,updateCSVDir.getAbsolutePath());
                }else {
                    ZipUtils.unzipEncryptedFile(fileName, updateCSVDir.getAbsolutePath(),dc_zip_password);
                }
            } catch (Exception e) {
                if (updateCSVDir.exists()) {
                    FileUtils.deleteQuietly(updateCSVDir);
                }
                e.printStackTrace();
                throw new DcException("文件解压异常");
            }
            dcFileDir = updateCSVDir;
            fileName = dcFileDir.getAbsolutePath();

        }else {
            dcFileDir = new File(fileName);
        }

        // The suffix match ignores case; listFiles returns null when the path is not a readable
        // directory, which is reported as no importable data.
        File[] dcFiles = dcFileDir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                return filename.toLowerCase(Locale.CHINA).endsWith(".csv");
            }
        });
        if (dcFiles == null) {
            throw new DcException("无可导入数据！");
        }

        try {
            for (File dcFile : dcFiles) {
                String dcFileName = dcFile.getName();
                // The name up to the first dot, upper-cased, selects target tables, so one CSV may
                // feed several tables, and a name with no target tables is skipped.
                dcFileName = dcFileName.substring(0, dcFileName.indexOf(".")); // xxx.csv ->xxx

                List<String> Tables = dataManager.getCsvConvertCodes(dcFileName.toUpperCase());

                if (Tables == null || Tables.size() == 0) {
                    continue;
                }

                for (String table : Tables) {
                    if (allOptionsMap.containsKey(table)) {
                        // The table is emptied first, so its contents are replaced by the CSV
                        // rather than merged.
                        dataManager.deleteRows(table,(String)null,(String[])null);
                        saveOrReplaceData(table, dcFile, allOptionsMap.get(table),zdChangeMaps, event);
                        LogHelper.logError("setting", table + "表数据导入完成！");
                    } else {
                        LogHelper.logError(this, "该表不允许导入底册数据 ：" + table);
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // The import folder is always removed afterwards, including a plain directory passed
            // in directly, since dcFileDir then points at it.
            FileUtils.cleanDirectory(dcFileDir);
            FileUtils.deleteDirectory(dcFileDir);
        }
        return true;
    }

    /**
     * 找到最新的 zip 版本
     */
    public String findNewDcZip(SettingDbHelper settingDbHelper, String dcFilePath,Context context) throws Exception {
        // A blank path falls back to DC_ZIP_FILEPATH. The search runs only when that path is an
        // existing directory and requires dcConfig.properties in the ZD cache folder. Otherwise
        // the path is returned unchanged.
        if (StringUtils.isBlank(dcFilePath)) {
            dcFilePath = settingDbHelper.resolveConfiguredPath("DC_ZIP_FILEPATH","");
        }
        File dcZipDir = new File(dcFilePath);
        if (dcZipDir.exists() && !dcZipDir.isFile()) {

            String dcConfigPath = settingDbHelper.resolveConfiguredPath("ZD_CACHE_FILEPATH","") + File.separator + "dcConfig.properties";
            File dcConfigFile = new File(dcConfigPath);
            if(dcConfigFile.exists() && dcConfigFile.isFile()){

                Properties p = PropertiesUtil2.loadProperties(dcConfigPath);
                String DC_NAME_TYPE = p.getProperty("DC_NAME_TYPE", "2");
                String DC_INNER_NAME_GZ = p.getProperty("DC_INNER_NAME_GZ", "");
                String DC_OUTER_NAME_GZ = p.getProperty("DC_OUTER_NAME_GZ", "");

                //取得底册压缩包
                if(DC_NAME_TYPE.equals("2")){
                    // For name type "2", which is also the default, an inner entry named by the
                    // DC_NAME_FILTER_GZ rule is copied out of the outer zip named by
                    // DC_OUTER_NAME_GZ; a missing zip or entry, or any error, returns "".
                    String zipName = VersionFileLocator.buildPrefixFromRule(DC_OUTER_NAME_GZ, context);
                    String zipPath = dcFilePath + File.separator + zipName;
                    String dcName = VersionFileLocator.buildPrefixFromDbRule("DC_NAME_FILTER_GZ", "",context);
                    try {
                        File file = new File(zipPath);
                        if (StringUtils.isEmpty(dc_zip_password)){
                            if (file.exists() && ZipUtils.hasZipEntry(zipPath,dcName)){
                                FileUtils.copyInputStreamToFile(ZipUtils.openZipEntry(file,dcName),new File(dcFilePath,dcName));
                            }else {
                                return "";
                            }
                        }else {
                            if (file.exists() && ZipUtils.hasEncryptedZipEntry(zipPath,dcName,dc_zip_password)){
                                FileUtils.copyInputStreamToFile(ZipUtils.openEntry(file,dcName,dc_zip_password),new File(dcFilePath,dcName));
                            }else {
                                return "";
                            }
                        }
                    } catch (Exception ex){
                        ex.printStackTrace();
                        return "";
                    }

                }
            } else {
                throw new DcException("配置文件不存在，请更换底册压缩包");
            }
            // A non-empty DC_NAME_FILTER_GZ is split on "&&", each part is turned into a path with
            // ".zip" added when absent, and "-1" is returned. An exception inside the loop is
            // swallowed and the single-rule lookup below runs instead.
            String nameFilter = settingDbHelper.getConfigValue("DC_NAME_FILTER_GZ", "");
            if (!"".equals(nameFilter)){
                try {
                    String[] filter = nameFilter.split("&&");
                    FilePaths = new ArrayList<>();
                    for (int i = 0; i < filter.length; i++) {
                        String inputPath = VersionFileLocator.buildDcPrefix(filter[i], context);
                        if (inputPath.endsWith(".zip")){
                            FilePaths.add(dcFilePath + File.separator + inputPath);
                        } else {
                            FilePaths.add(dcFilePath + File.separator + inputPath + ".zip");
                        }
                    }
                    // -1 表示候选路径已存入 FilePaths，由 checkDcFile 选取
                    return "-1";
                }catch (Exception e){
                }
            }
            // A rule ending in ".zip" is used as the file name directly; otherwise
            // VersionFileLocator.findLatestVersionFile chooses among the directory's files.
            String nameRule = VersionFileLocator.buildPrefixFromDbRule("DC_NAME_FILTER_GZ", "", context);
            if(nameRule.endsWith(".zip")){
                dcFilePath += File.separator + nameRule;
            } else {
                dcFilePath = VersionFileLocator.findLatestVersionFile(dcZipDir, nameRule);
            }
        }

        return dcFilePath;
    }

    /**
     * DC_ZD_CHANGE holds per-table column renames in the same nested-map form doChangeZd reads.
     */
    public Map<String, Map<String, String>> getZdChangeMaps() {
        String dcChanges = dataManager.getConfigValue("DC_ZD_CHANGE", "");
        return JsonMapUtils.parseNestedMap(dcChanges);
    }

    /**
     * A negative id from insertRows is reported as a data file format error; a null or empty list
     * writes nothing.
     */
    public void replaceCSVData(String tableName, List<ContentValues> list) throws Exception {
        if (list != null && list.size() > 0) {
            long id = dataManager.insertRows(tableName, null, list);
            if (id < 0) {
                throw new DcException("错误：" + "数据文件格式错误！");
            }
        }
    }

    @Override
    public boolean updateDc(DcParames params) throws Exception {
        // The listener must be stored before doUpdateDc publishes progress.
        this.event = params.getEvent();
        try {
            return doUpdateDc(params);
        } catch (Exception e) {
            // DcException and SqlException carry user-facing messages and pass through unchanged;
            // any other failure is printed and replaced by a generic invalid-package message.
            if (e instanceof DcException || e instanceof SqlException) {
                throw e;
            }
            e.printStackTrace();
            throw new Exception("加载底册失败，请确认底册包是否有效");
        }
    }
}
