/*
 * Imports a dc into the local database from CSV files. updateDc stores the progress listener, then
 * doUpdateDc runs the steps in order: an optional download, resolving the dc path, and checking
 * version bounds against the app or its plugins. It then runs the start SQL, empties and refills
 * each allowed table from the CSVs, runs the end SQL and stamps the BBZC row. Which tables may be
 * filled and how CSV column names are renamed come from the DC_TABLES and DC_ZD_CHANGE config
 * values, each parsed as a nested JSON map.
 */
package com.jalroria.android.settinglibrary.dc;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import app.display.AppVersion;

import aw.JsonMapUtils;
import aw.ZipUtils;

import csv.CsvReader2;

import setting.update.UrlBuilder;
import setting.update.VersionFileLocator;

import app.report2.SettingDbHelper;

import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.util.PropertiesUtil2;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.exception.DcException;

import download.FileDownloader;

import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class UpdateDcForCsv implements UpdateDcInterface {

    /**
     * All config lookups, scripts and table reads and writes go through this helper.
     */
    private SettingDbHelper dataManager;

    /**
     * Set by updateDc, and read by doUpdateDc for its progress calls, so doUpdateDc must not run
     * before updateDc.
     */
    private ProgressListener event;

    /**
     * Each name is run twice: once as a script by name and once as a SQL file in the
     * ZD_CACHE_FILEPATH directory. startName runs before the import and endName after it.
     */
    private String startName = "startUpdateDc.sql";
    private String endName = "endUpdateDc.sql";

    public UpdateDcForCsv(SettingDbHelper dataManager) {
        this.dataManager = dataManager;

    }


    /**
     * 检测底册版本
     *
     * @param dcFilePath 底册所在目录
     * @param parames   初始化参数
     */
    private void checkDcVersion(String dcFilePath, DcParames parames) throws Exception {
        // Reads the dc's version row, from which MINAPKVER, MINZDVER and DCVERSION are taken.
        ContentValues values = dataManager.loadBbzc(dcFilePath);

        String apkSuportMinZdV = values.getAsString("MINAPKVER");//底册要求的最低采集端版本
        String dcSuportMinZdV = values.getAsString("MINZDVER");//底册要求的最低制度版本
        String dcVersion = values.getAsString("DCVERSION");

        Map<String,Bundle> pluginsDatas =   parames.getPluginsDatas();


        // The MINZDVER check runs first and alone decides failure before any app or plugin check.
        boolean ok1 = AppVersion.isVersionNewer(dcSuportMinZdV, parames.getApkSuportMinZd());
        if (!ok1) {
            throw new DcException("制度版本与底册要求版本不符，请检查当前制度是否为最新版本");
        }

        // Without plugins the app's own versions are checked. With plugins each plugin is checked
        // and the app's versions are skipped.
        if(pluginsDatas == null || pluginsDatas.size() == 0){

            String clientVersion = parames.getApkVersion();//采集端版本
            String clientSupportZdV = parames.getApkSuportMinDc();//采集端最小支持

            boolean ok = AppVersion.isVersionNewer(apkSuportMinZdV, clientVersion);
            if (!ok) {
                throw new DcException("底册版本过高，请尝试更新应用或者选择其他底册");
            }
            ok = AppVersion.isVersionNewer(clientSupportZdV, dcVersion);

            if (!ok) {
                throw new DcException("底册版本过低，请尝试选择其他底册");
            }
        }else{//如果有采集APK插件模式，就不去判断采集APK版本了．

            for(String key:pluginsDatas.keySet()){
                // A plugin with a null Bundle or missing keys is compared using empty strings.
                String clientVersion = "";//采集端版本
                String clientSupportZdV = "";//采集端最小支持

                Bundle pdata = pluginsDatas.get(key);
                if(pdata != null){
                    if(pdata.containsKey("MIN_DC_VERSION_FOR_APK")){
                        clientSupportZdV = pdata.getString("MIN_DC_VERSION_FOR_APK");
                    }
                    if(pdata.containsKey("APK_VERSION")){
                        clientVersion = pdata.getString("APK_VERSION");
                    }
                }


                // The first plugin that fails stops the loop with a DcException.
                boolean ok = AppVersion.isVersionNewer(apkSuportMinZdV, clientVersion);
                if (!ok) {
                    throw new DcException("底册版本过高，请尝试更新应用或者选择其他底册");
                }
                ok = AppVersion.isVersionNewer(clientSupportZdV, dcVersion);

                if (!ok) {
                    throw new DcException("底册版本过低，请尝试选择其他底册");
                }
            }
        }
    }

    /**
     * 转换字段名
     */
    private String doChangeZd(String tbName, String inName, Map<String, Map<String, String>> zdChangeMap) {
        // Returns inName unchanged when there is no map, no entry for the table, or no entry for
        // the name. For example, with {T:{A:B}}, (T,A) gives B and (T,C) gives C.
        String outName = inName;
        if (zdChangeMap == null || zdChangeMap.size() == 0) {
            return outName;
        }


        Map<String, String> changeM = zdChangeMap.get(tbName);
        if (changeM == null || changeM.size() == 0) {
            return outName;
        }

        if (changeM.containsKey(inName)) {
            outName = changeM.get(inName);
        }

        return outName;
    }

    /**
     * 更新底册
     *
     * @param params 底册情况
     * @return 更新是否成功
     */
    private boolean doUpdateDc(DcParames params) throws Exception {
        // Downloads only when isGetFromNet is set; the dc path below is still taken from params or
        // from findNewDcZip.
        getDcFromNet(params);

        String dcFile = params.getDcFilePath();

        String dc = dcFile;
        if (StringUtils.isBlank(dc)) {

            dc = findNewDcZip(dataManager, dc, params.getContext());

        }
        event.publishProgress("校验底册文件中...", 0, 1);
        // A version mismatch throws here, before any script runs or any table is touched.
        checkDcVersion(dc, params);

        //清理现场
        String zdCacheDir = dataManager.resolveConfiguredPath("ZD_CACHE_FILEPATH", "");
        // The start scripts run before updateDcImpl empties tables. If the import throws, neither
        // the end scripts nor updateBBZCUtil run.
        dataManager.runScript(params.getContext(), startName);
        dataManager.runSqlFile(zdCacheDir + File.separator + startName);

        updateDcImpl(dc, params);

        //清理现场
        dataManager.runScript(params.getContext(), endName);
        //更新 版本制度中的字段
        updateBBZCUtil(dc);

        dataManager.runSqlFile(zdCacheDir + File.separator + endName);

        return true;
    }

    /**
     * Returns the path of the dc to import. If StringUtils.isBlank(dcFile) holds, the DC_ZIP_FILEPATH
     * directory is used instead.
     */
    public static String findNewDcZip(SettingDbHelper dataManager, String dcFile, Context context) {
        // A blank dcFile falls back to the configured DC_ZIP_FILEPATH directory.
        String dcZipOuteDir = dcFile;
        if (StringUtils.isBlank(dcFile)) {
            dcZipOuteDir = dataManager.resolveConfiguredPath("DC_ZIP_FILEPATH", "");
        }

        File dcZipExist = new File(dcZipOuteDir); //存放底册的外部目录

        // A missing path, or a path that is a file, is returned as is; only an existing directory
        // is searched.
        if (!dcZipExist.exists() || dcZipExist.isFile()) {
            return dcZipOuteDir;
        }

        String configPropertiesFile = dataManager.resolveConfiguredPath("ZD_CACHE_FILEPATH", "") + File.separator + "dcConfig.properties";   //临时文件存放目录下的配置文件

        File dcConfigTempFile = new File(configPropertiesFile);
        // Without dcConfig.properties in the cache directory, the nested-zip step is skipped.
        if (dcConfigTempFile.exists() && dcConfigTempFile.isFile()) {
            Properties pros = PropertiesUtil2.loadProperties(configPropertiesFile);

            String DC_NAME_TYPE = pros.getProperty("DC_NAME_TYPE", "2");

            String DC_INNER_NAME_GZ = pros.getProperty("DC_INNER_NAME_GZ", "");
            String DC_OUTER_NAME_GZ = pros.getProperty("DC_OUTER_NAME_GZ", "");

            // Type 2, the default, means an outer zip in the directory may hold the dc. The entry
            // named by the DC_NAME_FILTER_GZ rule is copied out into the directory.
            if (DC_NAME_TYPE.equals("2")) { //内嵌zip过滤

                String innerName = VersionFileLocator.buildPrefixFromRule(DC_OUTER_NAME_GZ, context);


                String internalPath = dcZipOuteDir + File.separator + innerName;
                String outputName = VersionFileLocator.buildPrefixFromDbRule("DC_NAME_FILTER_GZ", "", context);

                try {
                    File internalZip = new File(internalPath);

                    if (internalZip.exists() && ZipUtils.hasZipEntry(internalPath, outputName)) {
                        //读取压缩文件
                        InputStream ins = ZipUtils.openZipEntry(new File(internalPath), outputName);
                        File destFile = new File(dcZipOuteDir, outputName);
                        FileUtils.copyInputStreamToFile(ins, destFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while extracting returns an empty path.
                    return "";
                }
            }
        }

        String fileNameGz = VersionFileLocator.buildPrefixFromDbRule("DC_NAME_FILTER_GZ", "", context);

        // A rule name ending in .zip is joined to the directory directly. Otherwise
        // VersionFileLocator picks the latest matching file in it.
        if (fileNameGz.endsWith(".zip")) {
            return dcZipOuteDir + File.separator + fileNameGz;
        } else {
            return VersionFileLocator.findLatestVersionFile(dcZipExist, fileNameGz);
        }
    }

    /**
     * 从网络下载底册
     */
    private boolean getDcFromNet(DcParames params) throws Exception {
        if (params.isGetFromNet()) {
            String url = getUrl();

            String localOuterDir = dataManager.resolveConfiguredPath("DC_DOWNLOAD_FILEPATH", "");

            String way = "";

            FileDownloader.download(localOuterDir, way, url, params.getEvent());
        }
        // Returns true whether or not a download took place.
        return true;
    }

    /**
     * 获取从net获取底册的url
     */
    private String getUrl() {
        String basicUrl = dataManager.getConfigValue("DC_HTTP_JSON", "");
        // IS_HTTPS defaults to "0" when unset.
        return UrlBuilder.buildUrlWithDefaults(basicUrl, true, dataManager.getConfigValue("IS_HTTPS", "0"));
    }

    /**
     * 将数据存放/更新到数据库
     *
     * @param csv         csv文件
     */
    private boolean saveOrReplaceData(String conren, File csv, Map<String, String> columnNames, Map<String, Map<String, String>> zdChangeMap, ProgressListener event) throws Exception {

        // This first pass only counts rows to give the progress total.
        FileReader tmpReader = new FileReader(csv);

        int allLine = 0;
        try {
            CsvReader2 crtmp = new CsvReader2(tmpReader);
            while (crtmp.hasNextRow()) {
                allLine++;
            }
        } finally {
            tmpReader.close();
        }

        //减标题
        allLine--;

        // allLine has already been reduced by one for the header row, so progress runs from 1 to
        // the record count. No starting notice is published when that count is 0.
        if (allLine != 0) {
            event.publishProgress("正在导入：" + conren, 0, allLine);
        }
        FileReader reader = new FileReader(csv);
        try {
        CsvReader2 cr = new CsvReader2(reader);
        boolean f = cr.hasHeader();
        // Without a header no rows are read, and the method still returns true.
        if (f) {
            String[] titles = cr.readHeader();
            int i = 1;
            while (cr.hasNextRow()) {

                ContentValues cv = new ContentValues();
                // The table's column names are fetched again for every row.
                String[] cons = dataManager.getTableColumns(conren);

                String[] vals = cr.readRow();
                // Values beyond the header names are ignored.
                for (int in = 0; in < vals.length && in < titles.length; in++) {
                    String keyName = titles[in].replace("\uFEFF", "");
                    keyName = doChangeZd(conren, keyName, zdChangeMap);
                    if (ArrayUtils.contains(cons, keyName)) {
                        cv.put(keyName, vals[in]);
                    }
                }

                // A negative id ends the import with an exception, and rows already inserted stay
                // in the table.
                long id = dataManager.insertRow(conren, null, cv);
                if (id < 0) {
                    throw new Exception("错误：数据文件格式错误！");
                }
                event.publishProgress("正在导入：" + conren, i++, allLine);

                // Pauses 100 ms after every row, so a 1,000-row file takes at least 100 seconds.
                Thread.sleep(100);

            }
        }
        } finally {
            reader.close();
        }
        return true;
    }

    private void updateBBZCUtil(String dcPath) throws Exception {
        // Reloads the dc's version row, adds CQSJ as the current time in milliseconds, and writes
        // it over every BBZC row, since the where clause is null.
        ContentValues cv = dataManager.loadBbzc(dcPath);
        cv.put("CQSJ", System.currentTimeMillis());
        dataManager.updateRows("BBZC", cv, null, null);
    }

    /**
     * 执行底册插入操作
     *
     * @param dc      底册文件
     * @param dparams 底册参数
     */
    private boolean updateDcImpl(String dc, DcParames dparams) throws Exception {
        ProgressListener event = dparams.getEvent();
        Map<String, Map<String, String>> canOprTables = JsonMapUtils.parseNestedMap(dataManager.getConfigValue("DC_TABLES", ""));
        Map<String, Map<String, String>> zdChangeMap = getZdChangeMaps();
        // An empty DC_TABLES value means nothing may be imported, so the import stops with a
        // DcException.
        if (canOprTables == null || canOprTables.size() == 0) {
            LogHelper.logError("setting", "配置表DC_TABLES 有误");
            throw new DcException("无可导入数据！");
        }

        // A .zip path is unpacked into a sibling directory with .zip cut off, for example
        // /x/dc.zip into /x/dc, and that directory is imported.
        if (dc.toLowerCase(Locale.CHINA).endsWith(".zip")) {
            File outPath = new File(dc.substring(0, dc.length() - ".zip".length()));
            event.publishProgress("解压文件：" + dc.substring(dc.lastIndexOf(File.separator)), 0, 1);
            ZipUtils.unzipFile(dc, outPath.getAbsolutePath());
            dc = outPath.getAbsolutePath();
        }
        File dcDir = new File(dc);
        File[] csvs = dcDir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                return filename.toLowerCase(Locale.CHINA).endsWith(".csv");
            }
        });
        // listFiles returns null when dc is not a readable directory.
        if (csvs == null) {
            throw new DcException("无可导入数据！");
        }
        for (File csv : csvs) {
            String fileName = csv.getName();
            // The name up to the first dot selects the target tables through getCsvConvertCodes,
            // for example a.b.csv gives a. One CSV can feed several tables.
            fileName = fileName.substring(0, fileName.indexOf("."));
            List<String> fileMarks = dataManager.getCsvConvertCodes(fileName.toLowerCase());
            if (fileMarks == null || fileMarks.size() == 0) {
                continue;
            }

            for (String conR : fileMarks) {
                if (canOprTables.containsKey(conR)) {
                    // Each allowed table is emptied before its rows are loaded, so the import
                    // replaces its data rather than merging.
                    dataManager.deleteRows(conR, (String) null, (String[]) null);
                    saveOrReplaceData(conR, csv, canOprTables.get(conR), zdChangeMap, event);

                    LogHelper.logError("setting", conR + "表数据导入完成！");
                } else {
                    // Tables not listed in DC_TABLES are only logged and left unchanged.
                    LogHelper.logError(this, "该表不允许导入底册数据 ：" + conR);
                }
            }

        }
        // After all files are imported, the dc directory and everything in it are removed,
        // including a directory unpacked from a zip.
        FileUtils.cleanDirectory(dcDir);////删除底册文件
        FileUtils.deleteDirectory(dcDir);////创建底册文件夹

        return true;
    }

    
    /**
     * Per-table column renames from DC_ZD_CHANGE, shaped table to a map from CSV name to column
     * name.
     */
    public Map<String, Map<String, String>> getZdChangeMaps() {
        return JsonMapUtils.parseNestedMap(dataManager.getConfigValue("DC_ZD_CHANGE", ""));
    }


    @Override
    public boolean updateDc(DcParames params) throws Exception {
        // The same listener is read again from params inside updateDcImpl.
        event = params.getEvent();
        return doUpdateDc(params);
    }
}
