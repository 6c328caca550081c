/*
 * Exports one report's data for a list of survey-object ids. exportReport loads the physics-table
 * descriptions through ExportQueryCache and runs one generated SELECT per table into a temp file.
 * It then merges the temp files into a .dat file, writes Version.properties and archives both
 * files with FileUtils2. The finally block deletes the temp and product working directories on
 * every path. All database reads and file writing go through reportVersionDao. selectedIds, reset
 * on each exportReport call, supplies the DCDXXTM values that the type "1" and other-type queries
 * filter on.
 */
package app.report;

import android.content.ContentValues;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.util.PropertiesUtil2;
import com.jalroria.android.settinglibrary.cache.dto.GfsjdcBbDTO;
import com.jalroria.android.settinglibrary.cache.dto.PhysicsTableDTO;
import com.jalroria.android.settinglibrary.cache.dto.WlbgxDTO;
import com.jalroria.core.exception.ThtfException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import setting.update.FileUtils2;

/**
 * 报告导出工具类
 */
public class ReportExporter {

    /**
     * Per instance, so each ReportExporter queries through the DAO built from its own database
     * and id list.
     */
    private ExportQueryDao reportVersionDao;

    /**
     * Comma-separated id list, single-quoted or bare. exportReport overwrites it with localCity,
     * so buildSelectSql uses the latest call's value. The DAO keeps only the value given to the
     * constructor.
     */
    private String selectedIds = "";

    /**
     * The DAO is built once here with the constructor's ids and database. Later changes to
     * selectedIds do not reach it.
     */
    public ReportExporter(String selectedIds, AppDatabase db) {
        this.selectedIds = selectedIds;
        reportVersionDao = new ExportQueryDao(selectedIds, db);
        // Registers this DAO in ExportQueryCache.queries. A later construction replaces it.
        ExportQueryCache.queries = reportVersionDao;
    }

    /**
     * 导出各物理表数据并写入数据文件。
     *
     * @param directoryPath 导出目录
     * @param list          物理表数据实体集
     * @param dto           导出数据实体
     * @param productCode   产品编码
     * @throws ThtfException
     */
    private String exportTables(String directoryPath, List<WlbgxDTO> list, GfsjdcBbDTO dto, String productCode) throws ThtfException {

        // 导出各个数据文件
        for (WlbgxDTO dTO : list) {
            // Tables are exported in list order, each into its own subdirectory named by record
            // start number. The task id (rwid) is passed in the physicsTable position.
            exportPhysicsTable(directoryPath, dto.getBh(), dto.getBgq(), productCode, dto.getRwid(), dTO);
        }

        // 写入数据文件
        String filePath = writeDataFile(directoryPath, productCode, dto, list);

        // This is the .dat path from writeDataFile, which exportReport later checks for existence
        // before archiving.
        return filePath;
    }

    /**
     * 根据 bh 查询
     *
     * @param bh 报表编号
     */
    public String getLatestVersionField(String bh) throws ThtfException {
        // Forwards straight to the DAO. exportReport instead reads the task code through
        // ExportQueryCache.getCachedTaskCode.
        return reportVersionDao.getTaskCode(bh);
    }


    /**
     * 导出报表数据
     *
     * @param directoryPath 目录路径
     * @param productCode   产品编码
     * @param gfsjdcBbDTO   导出数据实体
     * @param readmeData    未使用
     * @param localCity     查询条件中的 DCDXXTM 列表
     * @return 失败时返回空字符串
     */
    public String exportReport(String directoryPath, String productCode, GfsjdcBbDTO gfsjdcBbDTO, List<String> readmeData, String localCity) {

        List<String> filePaths = null;
        try {
            // Must be set before loadPhysicsTables and exportTables, because buildSelectSql reads
            // selectedIds when it builds each table's IN list.
            this.selectedIds = localCity;
            // 查找所有物理表数据
            List<WlbgxDTO> list = loadPhysicsTables(gfsjdcBbDTO, productCode);

            // 导出数据文件
            String filePath = exportTables(directoryPath, list, gfsjdcBbDTO, productCode);

            // 导出版本文件
            String versionFilePath = writeVersionProperties(directoryPath, productCode, gfsjdcBbDTO, list);

            // 压缩
            filePaths = new ArrayList<>();
            // The archive receives the data file first and the version file second.
            filePaths.add(filePath);
            filePaths.add(versionFilePath);

            // If the .dat file was not produced, no archive is made and the method returns "".
            File fileObj = new File(filePath);
            if (fileObj.exists()) {
                String taskCode = ExportQueryCache.getCachedTaskCode(gfsjdcBbDTO.getRwid());
                // The archive is built here, before the finally block deletes the working
                // directories. The .dat file's parent directory is passed along with the file
                // list.
                return FileUtils2.createArchive(directoryPath, productCode, gfsjdcBbDTO.getBh(), taskCode, "0", filePaths,
                        fileObj.getParentFile().getAbsolutePath(), gfsjdcBbDTO.getApkVersion(), gfsjdcBbDTO.getZdVersion());
            }

            return "";
        } catch (Exception e) {
            // Any exception, including ThtfException from the steps above, is printed and turned
            // into "". Callers must treat an empty string as failure.
            e.printStackTrace();
            return "";
        } finally {
            // 删除目录和文件
            FileUtils2.deleteRecursively(new File(directoryPath + File.separator + "temp"));
            FileUtils2.deleteRecursively(new File(directoryPath + File.separator + productCode));
        }
    }


    /**
     * 写入扩展名为dat的数据文件
     *
     * @param directoryPath 目录路径
     * @param productCode   产品编码
     * @param gfsjdcBbDTO   导出数据实体
     * @param list          数据实体
     * @throws ThtfException
     */
    public String writeDataFile(String directoryPath, String productCode, GfsjdcBbDTO gfsjdcBbDTO, List<WlbgxDTO> list) throws ThtfException {

        // 判断当前导出话数据的文件夹存不存在，不存在的话创建
        if (!FileUtils2.ensureDirectory(directoryPath + File.separator + productCode)) {
            // The productCode directory must exist before writeVersionProperties saves into it.
            throw new ThtfException("文件夹创建失败");
        }

        String newFilepath = FileUtils2.buildArchiveName(directoryPath, productCode, gfsjdcBbDTO, ".dat");

        // Points at the temp/bh/bgq tree that exportPhysicsTable fills, one level above the
        // per-table record-number subdirectories.
        String workPath = directoryPath + File.separator + "temp" + File.separator + gfsjdcBbDTO.getBh() + File.separator + gfsjdcBbDTO.getBgq();
        // Lines are joined with CRLF, the same separator used for the temp files.
        reportVersionDao.writeDatFile(newFilepath, workPath, productCode, gfsjdcBbDTO.getBh(),
                gfsjdcBbDTO.getRwid(), gfsjdcBbDTO.getBgq(), list, "\r\n");
        return newFilepath;
    }


    /**
     * 构建查询语句
     * @param productCode 产品编码L
     * @param bh          报表编号
     * @param rwid        任务ID
     * @param bgq         报告期
     * @param currentItem 当前物理表及字段信息
     */
    public String buildSelectSql(String productCode, String bh, String rwid, String bgq, WlbgxDTO currentItem) throws ThtfException {
        // Worked example: main table, one mark column WLB.A, fields WLB.X and WLB.Y, type "1",
        // table T, bgq P1, selectedIds "a,b". The result is SELECT WLB.A,WLB.X,WLB.Y,WLB.DCDXXTM
        // ,WLB.ZZID FROM T WLB  WHERE WLB.BGQ = 'P1'  AND WLB.DCDXXTM IN ('a','b')  ORDER BY
        // WLB.ZZID.
        StringBuffer stringBuffer = new StringBuffer();

        List<Map<String, String>> list = currentItem.getColumnListNew();

        List<Map<String, String>> markList = currentItem.getPhysicsTableMark();

        stringBuffer.append("SELECT ");

        int size = markList.size();
        // Each mark column is followed by a comma, so the field list continues straight after it.
        for (int i = 0; i < size; i++) {
            Map<String, String> markMap = markList.get(i);
            if (currentItem.isMainPhysicsTable()) {
                stringBuffer.append(markMap.get("SOURCE_COLUMN")).append(",");
            } else {
                // A non-main table gets its mark columns from the joined main table, aliased ONE,
                // so their WLB. prefix is rewritten.
                stringBuffer.append(
                        markMap.get("SOURCE_COLUMN").replace("WLB.", "ONE.")
                )
                        .append(",");
            }
        }

        size = list.size();
        // Commas go only between fields. The type branches below add their extra columns with a
        // leading comma.
        for (int i = 0; i < size; i++) {
            Map<String, String> fieldMap = list.get(i);
            if (i > 0) {
                stringBuffer.append(",");
            }
            stringBuffer.append(fieldMap.get("SOURCE_COLUMN"));
        }

        // Type "0" leaves the query at the column list, with no FROM, WHERE or ORDER BY.
        if ("0".equals(currentItem.getCclxdm())) {
            // 类型为 0 时不追加 FROM 子句

        } else if ("1".equals(currentItem.getCclxdm())) {
            // Type "1" also selects DCDXXTM and ZZID, and orders by ZZID alone.
            stringBuffer.append(",WLB.DCDXXTM ,WLB.ZZID FROM ")
                    .append(currentItem.getWlbmc()).append(" WLB ");
            // Only non-main tables join the main table on ZZID, which supplies the ONE alias used
            // at 168.
            if (!currentItem.isMainPhysicsTable()) {
                stringBuffer.append(" JOIN ")
                        .append(currentItem.getMainPhysicsTableName())
                        .append(" ONE ")
                        .append(" ON WLB.ZZID = ONE.ZZID ");
            }

            stringBuffer.append(" WHERE WLB.BGQ = ")
                    .append(quoteLiteral(bgq))
                    .append(" ");

            // With a blank selectedIds, toInList returns "" and the text becomes IN ().
            stringBuffer.append(" AND WLB.DCDXXTM IN (").append(toInList(selectedIds)).append(") ");

            stringBuffer.append(" ORDER BY WLB.ZZID");
        } else {
            // Other types add only DCDXXTM.
            stringBuffer.append(",WLB.DCDXXTM FROM ")
                    .append(currentItem.getWlbmc()).append(" WLB ");
            if (!currentItem.isMainPhysicsTable()) {
                stringBuffer.append(" JOIN ")
                        .append(currentItem.getMainPhysicsTableName())
                        .append(" ONE ")
                        .append(" ON WLB.ZZID = ONE.ZZID ");
            }

            stringBuffer.append(" WHERE WLB.BGQ =  ")
                    .append(quoteLiteral(bgq))
                    .append(" ");

            stringBuffer.append(" AND WLB.DCDXXTM IN (").append(toInList(selectedIds)).append(") ");

            stringBuffer.append(" ORDER BY WLB.ZZID,CAST(WLB.LINE_NO AS INTEGER)");

        }
        return stringBuffer.toString();
    }

    /**
     * Doubles embedded quotes, so O'K becomes 'O''K'. A null value becomes the text 'null' through
     * String.valueOf.
     */
    private static String quoteLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Splits on every comma and re-quotes each trimmed item. For example " 'a', b " becomes
     * 'a','b'. Items already quoted are unquoted first so they are not quoted twice.
     */
    private static String toInList(String ids) {
        if (ids == null || ids.trim().isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String item : ids.split(",")) {
            String v = item.trim();
            // The length check keeps a lone ' from being treated as a quoted empty value.
            if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
                v = v.substring(1, v.length() - 1).replace("''", "'");
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(quoteLiteral(v));
        }
        return sb.toString();
    }

	
	/**
     * 加载所有物理表数据
     *
     * @param gfsjdcBbDTO       报表数据实体
     * @param productCode       产品编码
     * @return 物理表数据实体集
     * @throws ThtfException
     */
    public List<WlbgxDTO> loadPhysicsTables(GfsjdcBbDTO gfsjdcBbDTO, String productCode) throws ThtfException {

        List<String> listBgq = gfsjdcBbDTO.getListBgq();

        // The report's reportid goes in as the version argument. The VERSION from the returned map
        // keys the cached table and mapping lookups below.
        Map<String, String> map = queryReportVersion(gfsjdcBbDTO.getBh(), gfsjdcBbDTO.getRwid(), gfsjdcBbDTO.getReportid());
        List<WlbgxDTO> filePhysicsTableList = new ArrayList<>();

        List<PhysicsTableDTO> physicsTables = ExportQueryCache.getCachedPhysicsTables(gfsjdcBbDTO.getBh(), gfsjdcBbDTO.getRwid(), map.get("VERSION"));
        // The mark list is fetched once and the same list object is set on every WlbgxDTO.
        List<Map<String, String>> markList = ExportQueryCache.getCachedColumnMappings(gfsjdcBbDTO.getBh(), gfsjdcBbDTO.getRwid(), map.get("VERSION"));


        int size = physicsTables.size();
        for (int i = 0; i < size; i++) {

            // Each table's field mappings are keyed by its own name and version, not the report
            // VERSION.
            PhysicsTableDTO physicsTableDTO = physicsTables.get(i);

            // 查询字段信息
            List<Map<String, String>> list = ExportQueryCache.getCachedFieldMappings(physicsTableDTO.getFilePhysicsTableName(), physicsTableDTO.getVersion());

            WlbgxDTO wlbgxDTO = new WlbgxDTO();
            wlbgxDTO.setWlbmc(physicsTableDTO.getFilePhysicsTableName()); // 物理表名称
            wlbgxDTO.setBbzwmc(physicsTableDTO.getFilePhysicsTableNameChinese()); // 表中文名称
            wlbgxDTO.setWlbmum(physicsTableDTO.getRecordStartNum()); // 记录起始号
            wlbgxDTO.setCclxdm(physicsTableDTO.getTypeCode()); // 类型代码
            wlbgxDTO.setMainPhysicsTable(physicsTableDTO.isMainPhysicsTable()); // 是否主物理表

            // 需要单独查询获得
            wlbgxDTO.setMainPhysicsTableName(ExportQueryCache.getCachedMainTableName(gfsjdcBbDTO.getBh(), gfsjdcBbDTO.getRwid(), physicsTableDTO.getVersion()));

            // The same listBgq object is shared by all entries.
            wlbgxDTO.setBgqList(listBgq); // 报告期
            wlbgxDTO.setColumnListNew(list); // 字段信息
            wlbgxDTO.setRecordDTO(physicsTableDTO.getRecordDTO());
            wlbgxDTO.setPhysicsTableMark(markList);
            wlbgxDTO.setVersion(physicsTableDTO.getVersion());
            filePhysicsTableList.add(wlbgxDTO);
        }

        // Entries keep the order of the cached physics-table list, which sets the export order in
        // exportTables.
        return filePhysicsTableList;
    }


    /**
     * 查询字段信息
     *
     * @param tableName 表名
     * @param version   版本
     * @throws ThtfException
     */
    public List<Map<String, String>> queryColumns(String tableName, String version) throws ThtfException {
        return reportVersionDao.queryFieldMappings(tableName, version);
    }


    /**
     * 查询物理表信息
     *
     * @param bh      报表编号
     * @param rwid    任务ID
     * @param version 版本
     * @throws ThtfException
     */
    public List<PhysicsTableDTO> queryPhysicsTables(String bh, String rwid, String version) throws ThtfException {
        return reportVersionDao.queryPhysicsTables(bh, rwid, version);
    }


    /**
     * 导出单个物理表数据
     *
     * @param directoryPath 目录路径
     * @param bh            报表编号
     * @param bgq           报告期
     * @param productCode   产品编码
     * @param physicsTable  任务ID
     * @param currentItem   当前物理表及字段信息
     * @throws ThtfException
     */
    public void exportPhysicsTable(
            String directoryPath,
            String bh, String bgq, String productCode, String physicsTable,
            WlbgxDTO currentItem) throws ThtfException {

        // 创建工作目录
        String workPath = directoryPath + File.separator + "temp" + File.separator + bh + File.separator + bgq + File.separator + currentItem.getWlbmum();
        // Per-table work directory: temp/bh/bgq/recordStartNum.
        if (!FileUtils2.ensureDirectory(workPath)) {
            throw new ThtfException("文件夹创建失败");
        }


        // The variable holds the SQL text from buildSelectSql, which becomes the first argument to
        // writeTempFile.
        String newFilepath = buildSelectSql(productCode, bh, physicsTable, bgq, currentItem);

        reportVersionDao.writeTempFile(newFilepath, currentItem.getPhysicsTableMark(), currentItem.getColumnListNew(),
                "\r\n", currentItem.getWlbmum(), workPath, "6.1");

    }


    /**
     * 写入 Version.properties 文件
     *
     * @param directoryPath 目录路径
     * @param productCode   产品编码
     * @param gfsjdcBbDTO   导出数据实体
     * @param list          数据实体
     * @throws ThtfException
     */
    public String writeVersionProperties(String directoryPath, String productCode, GfsjdcBbDTO gfsjdcBbDTO, List<WlbgxDTO> list) throws ThtfException {
        // 返回值
        String filePath = directoryPath + File.separator + productCode + File.separator + "Version.properties";

        // Runs the same version query as loadPhysicsTables, so both files refer to the same
        // VERSION.
        Map<String, String> map = queryReportVersion(gfsjdcBbDTO.getBh(), gfsjdcBbDTO.getRwid(), gfsjdcBbDTO.getReportid());

        // 查询报表版本
        String reportVersion = map.get("VERSION");
        ContentValues properties = new ContentValues();
        properties.put("ReportVersion", reportVersion);
        // The target sits in the productCode directory that writeDataFile creates, so this must
        // run after exportTables.
        PropertiesUtil2.saveProperties(filePath, properties);

        return filePath;
    }

    /**
     * 查询物理表标识字段
     *
     * @param bh      报表编号
     * @param rwid    任务ID
     * @param version 版本
     * @throws ThtfException
     */
    public List<Map<String, String>> queryPhysicsTableMarks(String bh, String rwid, String version) throws ThtfException {
        return reportVersionDao.queryColumnMappings(bh, rwid, version);
    }

    /**
     * 查询版本字段
     *
     * @param bh      报表编号
     * @param rwid    任务ID
     * @param version 版本
     * @throws ThtfException
     */
    public Map<String, String> queryReportVersion(String bh, String rwid, String version) throws ThtfException {
        // Like the other query helpers here, this goes directly to reportVersionDao rather than
        // through ExportQueryCache.
        return reportVersionDao.queryVersionInfo(bh, rwid, version);
    }


}
