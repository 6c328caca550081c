/*
 * Exports reports chosen by a JSON configuration into one new folder under the export address.
 * exportData stores the database and context, and doGfsjdcExport reads the configuration, trims
 * older exports when a limit is set, then calls doExportCommonData. getListFromJson turns each
 * "sql" entry of the configuration into GfsjdcBbDTO report descriptors, one per query row.
 * doExportCommonData runs a ReportExporter for each descriptor, writing into a folder created for
 * the first one. That folder's path, or "" when it stays empty, is kept in exportPath for
 * getExportPath.
 */
package com.jalroria.android.settinglibrary.export;

import android.content.ContentValues;
import android.content.Context;

import app.report2.BbzcDao;
import app.report.ReportExporter;
import aw.ZipUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.cache.dto.GfsjdcBbDTO;
import com.jalroria.android.settinglibrary.config.ConfigConstants;
import com.jalroria.android.settinglibrary.exception.ExportException;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * <pre>
 * 描述: 按导出配置查询报表并逐个导出到公共目录
 * </pre>
 */
public class ExportByGfsjdc implements ExportInterface {
    /**
     * Holds the base address while exporting, then the report folder, or "" if nothing was
     * written.
     */
    private String exportPath;
    private String tjjgdm;
    private AppDatabase db;
    private Context context;

    /**
     * Creates the output folder only when commonDir is blank, naming it path +
     * xzqhdm_yyyyMMddHHmmss_rand. (int)(random*9000) is 0..8999, so rand falls in 1000..9999.
     * Otherwise commonDir is returned unchanged, so all descriptors of one run share the folder
     * named after the first descriptor's region. path must already end with a separator.
     */
    private String creatCommonDir(GfsjdcBbDTO gfsjdcBbDTO, String path, String commonDir) throws Exception {
        Calendar ca = Calendar.getInstance(Locale.CHINA);
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        if (StringUtils.isBlank(commonDir)) {
            int rand = (int) (Math.random() * 9000.0) + 1000;
            commonDir = path + String.format("%1$s_%2$s_%3$s", gfsjdcBbDTO.getXzqhdm(), df.format(ca.getTime()), rand);
            try {
                FileUtils.forceMkdir(new File(commonDir));
            } catch (Exception e) {
                e.printStackTrace();
                throw new ExportException("无法生成数据导出包, 请确保设备有足够的存储空间!");
            }
        }
        return commonDir;
    }

    /**
     * publishProgress is called here without a null check, so ExportParames must supply a
     * listener.
     */
    private boolean doGfsjdcExport(ExportParames ep) throws Exception {
        boolean result = false;
        ProgressListener event = ep.getEvent();
        ExportDTO exportDto = ep.getExportDTO();
        boolean isControlExportCount = exportDto.isControlExportCount();
        int exportCount = exportDto.getCount();
        List<GfsjdcBbDTO> list = getListFromJson(exportDto.getExportDataJson());
        String exportAddress = exportDto.getExportAddress();
        String exportTmp = exportDto.getSql();
        if (!exportAddress.endsWith(File.separator)) {
            exportAddress += File.separator;
        }
        // A null list means the configuration JSON was blank. An empty list means no entry had
        // type "sql" or its queries returned no rows.
        if (list == null) {
            event.publishProgress("导出配置错误。");
            return false;
        }
        if (list.isEmpty()) {
            event.publishProgress("无可导出数据，系统将仅导出状态为已审核的数据！");
            return false;
        }
        // exportPath holds the base address from here on, so it stays there if report export
        // throws.
        this.exportPath = exportAddress;
        // Unlike the database export, old exports are trimmed before the new one is written.
        deleteZip(isControlExportCount, exportAddress, exportCount);
        result = doExportCommonData(list, exportTmp, exportAddress, event);
        return result;
    }

    /**
     * Builds one descriptor from a query row. bh, bbzwmc, bgq, reportid and xzqhdm come from the
     * row's columns of those lower-case names, so the query must name them that way; the other
     * fields are fixed. The app version from preferences and the latest dictionary VERSION value
     * are attached, and that dictionary lookup runs once per row.
     */
    private GfsjdcBbDTO getGfsjdcBbDto(ContentValues data) {
        GfsjdcBbDTO gfsjdcBbDTO = new GfsjdcBbDTO();
        gfsjdcBbDTO.setRwid("000000000000_908");
        gfsjdcBbDTO.setRwmc("");
        gfsjdcBbDTO.setTjzy("A");
        gfsjdcBbDTO.setTjzymc("");
        gfsjdcBbDTO.setBh(data.getAsString("bh"));
        gfsjdcBbDTO.setBbzwmc(data.getAsString("bbzwmc"));
        gfsjdcBbDTO.setBgq(data.getAsString("bgq"));
        gfsjdcBbDTO.setReportid(data.getAsString("reportid"));
        gfsjdcBbDTO.setXzqhdm(data.getAsString("xzqhdm"));
        gfsjdcBbDTO.setDclb("");
        gfsjdcBbDTO.setDclbmc("3");
        gfsjdcBbDTO.setDcpd("YY");
        gfsjdcBbDTO.setListBgq(null);
        // APK版本号
        String apkVersion = ConfigConstants.getPreferences(context).getString("keyPrefsApkVersion", "");
        // 字典最近版本号
        String zdVersion = BbzcDao.getLatestBbzcValue("VERSION");
        gfsjdcBbDTO.setApkVersion(apkVersion);
        gfsjdcBbDTO.setZdVersion(zdVersion);
        return gfsjdcBbDTO;
    }

    /**
     * Builds the cross product of the five value lists: 2 bbzwmc × 1 bgq × 3 bh × 1 reportid × 2
     * xzqhdm gives 12 descriptors. All five keys must be present, and an empty list for any of
     * them yields no descriptors.
     */
    private List<GfsjdcBbDTO> getGfsjdcBbDto(Map<String, List<String>> data) {
        List<GfsjdcBbDTO> list = new ArrayList<>();
        List<String> bbzwmclist = data.get("bbzwmc");
        List<String> bgqlist = data.get("bgq");
        List<String> bhlist = data.get("bh");
        List<String> reportidlist = data.get("reportid");
        List<String> xzqhdmlist = data.get("xzqhdm");

        for (String bbzwmc : bbzwmclist) {
            for (String bgq : bgqlist) {
                for (String bh : bhlist) {
                    for (String reportid : reportidlist) {
                        for (String xzqhdm : xzqhdmlist) {
                            GfsjdcBbDTO gfsjdcBbDTO = new GfsjdcBbDTO();
                            gfsjdcBbDTO.setRwid("000000000000_908");
                            gfsjdcBbDTO.setRwmc("");
                            gfsjdcBbDTO.setTjzy("A");
                            gfsjdcBbDTO.setTjzymc("");
                            gfsjdcBbDTO.setBh(bh);
                            gfsjdcBbDTO.setBbzwmc(bbzwmc);
                            gfsjdcBbDTO.setBgq(bgq);
                            gfsjdcBbDTO.setReportid(reportid);
                            gfsjdcBbDTO.setXzqhdm(xzqhdm);
                            gfsjdcBbDTO.setDclb("");
                            gfsjdcBbDTO.setDclbmc("3");
                            gfsjdcBbDTO.setDcpd("YY");
                            gfsjdcBbDTO.setListBgq(null);
                            // APK版本号
                            String apkVersion = ConfigConstants.getPreferences(context).getString("keyPrefsApkVersion", "");
                            // 字典最近版本号
                            String zdVersion = BbzcDao.getLatestBbzcValue("VERSION");
                            gfsjdcBbDTO.setApkVersion(apkVersion);
                            gfsjdcBbDTO.setZdVersion(zdVersion);
                            list.add(gfsjdcBbDTO);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * For each array element, resolves every key's TYPE/VALUE pair to one string with getValue and
     * builds a single descriptor from the resulting row.
     */
    private List<GfsjdcBbDTO> getListData(JSONArray array) throws Exception {
        List<GfsjdcBbDTO> list = new ArrayList<GfsjdcBbDTO>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject curArr = array.getJSONObject(i);
            Set<String> set = curArr.keySet();
            ContentValues data = new ContentValues();
            for (Iterator it = set.iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                JSONObject obj = curArr.getJSONObject(key);
                String type = obj.getString("TYPE");
                String value = obj.getString("VALUE");
                data.put(key, getValue(type, value));
            }
            GfsjdcBbDTO gfsjdcBbDTO = getGfsjdcBbDto(data);
            list.add(gfsjdcBbDTO);
        }
        return list;
    }

    /**
     * This is the path getListFromJson uses. Each element's keys hold TYPE/VALUE pairs; each "sql"
     * pair adds one descriptor per row of its query, and other types add nothing.
     */
    private List<GfsjdcBbDTO> getListDataExt(JSONArray array) throws Exception {
        List<GfsjdcBbDTO> list = new ArrayList<GfsjdcBbDTO>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject curArr = array.getJSONObject(i);
            Set<String> set = curArr.keySet();
            for (Iterator it = set.iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                JSONObject obj = curArr.getJSONObject(key);
                String type = obj.getString("TYPE");
                String value = obj.getString("VALUE");
                List<GfsjdcBbDTO> gfsjdcBbDTO = getValueExt(type, value);
                // 扩展
                list.addAll(gfsjdcBbDTO);
            }
        }
        return list;
    }

    /**
     * Works like getListData, but each key resolves to a list of values through getValues, and the
     * element expands to the cross product of those lists.
     */
    private List<GfsjdcBbDTO> getListDatas(JSONArray array) throws Exception {
        List<GfsjdcBbDTO> list = new ArrayList<GfsjdcBbDTO>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject curArr = array.getJSONObject(i);
            Set<String> set = curArr.keySet();
            Map<String, List<String>> data = new HashMap<>();
            for (Iterator it = set.iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                JSONObject obj = curArr.getJSONObject(key);
                String type = obj.getString("TYPE");
                String value = obj.getString("VALUE");
                List<String> values = getValues(type, value);
                data.put(key, values);
            }
            List<GfsjdcBbDTO> gfsjdcBbDTO = getGfsjdcBbDto(data);
            list.addAll(gfsjdcBbDTO);
        }
        return list;
    }

    /**
     * Returns null for blank JSON, which doGfsjdcExport reports as a configuration error.
     * Otherwise the text must parse as a JSON array.
     */
    private List<GfsjdcBbDTO> getListFromJson(String exportDataJson) throws Exception {
        if (StringUtils.isBlank(exportDataJson)) {
            return null;
        }
        JSONArray ar = null;
        ar = JSON.parseArray(exportDataJson);
        return getListDataExt(ar);
    }

    /**
     * For a "sql" type the query's first row is read, and the value of the last column visited
     * replaces value, so the query should return one column. Other types return value unchanged.
     */
    private String getValue(String type, String value) {
        if ("sql".equals(type) && !StringUtils.isBlank(value)) {
            ContentValues data = db.queryOne(value, null);
            for (Iterator it2 = data.keySet().iterator(); it2.hasNext(); ) {
                String key = (String) it2.next();
                value = data.getAsString(key);
            }
        }
        return value;
    }

    /**
     * Returns an empty list for non-"sql" types, blank queries, or queries with no rows.
     */
    private List<GfsjdcBbDTO> getValueExt(String type, String value) {
        List<GfsjdcBbDTO> list = new ArrayList<>();
        if ("sql".equals(type) && !StringUtils.isBlank(value)) {
            List<ContentValues> listData = db.queryList(value, null);
            if (listData != null && listData.size() > 0) {
                for (ContentValues data : listData) {
                    GfsjdcBbDTO gfsjdcBbDTO = getGfsjdcBbDto(data);
                    list.add(gfsjdcBbDTO);
                }
            }
        }
        return list;
    }

    /**
     * A "sql" type yields every column of every returned row, in order. Any other type yields the
     * literal value as a one-item list.
     */
    private List<String> getValues(String type, String value) {
        List<String> list = new ArrayList<>();
        if ("sql".equals(type)) {
            if (!StringUtils.isBlank(value)) {
                List<ContentValues> listData = db.queryList(value, null);
                if (listData != null && listData.size() > 0) {
                    for (ContentValues data : listData) {
                        for (Iterator it2 = data.keySet().iterator(); it2.hasNext(); ) {
                            String key = (String) it2.next();
                            value = data.getAsString(key);
                            list.add(value);
                        }
                    }
                }
            }
        } else {
            list.add(value);
        }
        return list;
    }

    /**
     * Trimming happens only when the count limit is enabled.
     */
    public void deleteZip(boolean isControlExportCount, String exportAddress, int exportCount) {
        // 控制导出数量
        if (isControlExportCount) {
            ZipUtils.trimOldFiles(exportAddress, exportCount);
        }
    }

    /**
     * Returns false only for an empty list. Otherwise it returns true once all reports are
     * written, with exportPath set to the folder, or to "" if the folder ended up with no files.
     */
    public boolean doExportCommonData(List<GfsjdcBbDTO> list, String exportTmp, String exportAddress, ProgressListener event) throws Exception {
        if (list == null || list.isEmpty()) {
            event.publishProgress("无可导出数据，系统将仅导出状态为已审核及已上报的数据！");
            return false;
        }
        boolean result = false;
        File f = null;
        String newPath = "";
        for (GfsjdcBbDTO dto : list) {
            newPath = creatCommonDir(dto, exportAddress, newPath);
            // A new exporter is made for each descriptor, each writing into the shared folder
            // newPath.
            ReportExporter rexport = new ReportExporter(exportTmp, db);
            rexport.exportReport(newPath, dto.getXzqhdm(), dto, null, exportTmp);
            LogHelper.logInfo("导出数据", dto.getBh() + "导出成功");
        }
        if (StringUtils.isBlank(newPath)) {
            exportPath = "";
            result = true;
        } else {
            f = new File(newPath);
            // isDirectory guards listFiles, which returns null for a path that is not a directory.
            if (f.isDirectory() && f.listFiles().length == 0) {
                exportPath = "";
                result = true;
            } else {
                exportPath = newPath;
                result = true;
            }
        }
        return result;
    }

    /**
     * Sets db and context before the export reads them. Exceptions are logged and turned into
     * false, without being published to the listener.
     */
    @Override
    public boolean exportData(ExportParames ep, Map<String, String> params) {
        db = AppDatabase.getInstance();
        context = ep.getContext();
        boolean result = false;
        try {
            result = doGfsjdcExport(ep);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logError("导出数据", e.getMessage(), e);
            result = false;
        }
        return result;
    }

    @Override
    public String getExportPath() {
        return exportPath;
    }
}
