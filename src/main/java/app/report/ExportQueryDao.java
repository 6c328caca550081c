/*
 * Reads export configuration from the app database and writes fixed-width export files. The query
 * methods return field, column, record-table, version and task-code settings as string maps or
 * PhysicsTableDTO lists, and ExportQueryCache memoizes them. writeTempFile turns the rows of a
 * given SQL into fixed-width lines through padNumber, padField and measureLength, appending them
 * to one text file per DCDXXTM value. writeDatFile finds the DCDXXTM values of the ids in
 * selectedIds for a report period. It joins each id's text files into one UTF-8 file with a byte
 * order mark and deletes the copied text files.
 */
package app.report;

import android.content.ContentValues;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settinglibrary.cache.dto.PhysicsTableDTO;
import com.jalroria.android.settinglibrary.cache.dto.RecordDTO;
import com.jalroria.android.settinglibrary.cache.dto.WlbgxDTO;
import com.jalroria.core.exception.ThtfException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ExportQueryDao {
    private AppDatabase database;
    /**
     * Comma-separated id list, where items may be single-quoted with doubled quotes inside;
     * parseSelectedIds turns it into bound SQL arguments.
     */
    private String selectedIds;

    public ExportQueryDao(String selectedIds, AppDatabase database){
        this.database=database;
        this.selectedIds=selectedIds;
    }

    /**
     * 填补数字
     */
    private String padNumber(String str, int defaultDecimal) {
        // Returns only the digits, with the decimal point removed and zeros added on the right up
        // to defaultDecimal fractional digits. Null or empty input gives an empty string. Example:
        // 12.5 with 2 becomes 12.50, then 1250. 12 with 2 becomes 1200. .5 with 2 becomes 0.50,
        // then 050. Longer fractions are not cut, so 1.234 with 2 gives 1234.
        String result = "";
        if (StringUtils.isNotEmpty(str)) {
            if (str.startsWith(".")) {
                str = "0" + str;
            }
            // A trailing point is dropped, so 12. is handled like 12; replace removes every point,
            // not only the last one.
            if (str.endsWith(".")) {
                str = str.replace(".", "");
            }
            if (defaultDecimal > 0) {
                if (str.contains(".")) {
                    String[] strs = str.split("\\.");
                    String end = strs[1];
                    int i = 0;
                    int length = end.length();
                    // Adds defaultDecimal minus the current fraction length in zeros; the loop
                    // does not run when the fraction is already that long or longer.
                    for (i = 0; i < defaultDecimal - length; i++) {
                        str += "0";
                    }
                } else {
                    for (int i = 0; i < defaultDecimal; i++) {
                        str += "0";
                    }
                }
            }
            result = str.replace(".", "");
        }
        return result;
    }

    /**
     * 填补字符
     *
     * @param padDirection 填补方式：Alpha为右填充，其余为左填充
     * @param columnWidth  字段位数
     */
    private String padField(String padDirection, String columnWidth, String str,
                            String versionNum) throws UnsupportedEncodingException {
        // The literal text null is treated like an empty value, so missing data becomes a run of
        // spaces.
        if (StringUtils.isEmpty(str) || "null".equals(str)) {
            str = "";
        }
        // Width is measured by measureLength, so under version 3.2 a multi-byte character takes
        // more than one column.
        int length = measureLength(str, versionNum);
        // columnWidth must parse as an integer; otherwise NumberFormatException goes to the
        // caller.
        int width = Integer.parseInt(columnWidth);
        // 字段长度小于字段位数时，需要用空格填充
        int size = width - length;
        StringBuffer lengthSb = new StringBuffer();
        // Values already at or over the width are returned unchanged, not truncated.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                lengthSb.append(" ");
            }
        }
        // Example: width 5 with ab gives ab plus three spaces for Alpha, and three spaces plus ab
        // for any other direction, including Num.
        if ("Alpha".equals(padDirection)) {
            str = str + lengthSb.toString();
        } else {
            str = lengthSb.toString() + str;
        }
        return str;
    }

    private Map<String, Object> contentValuesToMap(ContentValues contentValues) {
        Map<String, Object> maps = new HashMap<>();
        for (String key : contentValues.keySet()) {
            // Strips the WLB. alias prefix from column keys, so a column read as WLB.DCDXXTM can
            // be looked up as DCDXXTM.
            maps.put(key.replace("WLB.", ""), contentValues.get(key));
        }
        return maps;
    }

    /**
     * sql执行
     */
    private List<Map<String, Object>> queryMapsBySql(String sql) {
        return queryMapsBySql(sql, null);
    }

    /**
     * sql执行（带参数）
     */
    private List<Map<String, Object>> queryMapsBySql(String sql, String[] args) {
        List<Map<String, Object>> maps = new ArrayList<>();
        // A null or empty result gives an empty list, never null.
        List<ContentValues> contentValueList = database.queryList(sql, args);
        if (contentValueList != null && contentValueList.size() != 0) {
            for (ContentValues row : contentValueList) {
                Map<String, Object> map = contentValuesToMap(row);
                maps.add(map);
            }
        }
        return maps;
    }

    /**
     * 返回字段长度：3.2版本按字节数计算，其余按字符数计算
     */
    private List<String> parseSelectedIds() {
        // Splits on commas, trims each item and skips blanks. Single-quoted items are unwrapped,
        // with doubled quotes turned back into one. Example: 'a','b''c', d gives a, b'c and d. A
        // null field gives an empty list.
        List<String> ids = new ArrayList<>();
        if (selectedIds == null) {
            return ids;
        }
        for (String part : selectedIds.split(",")) {
            String id = part.trim();
            if (id.length() == 0) {
                continue;
            }
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                id = id.substring(1, id.length() - 1).replace("''", "'");
            }
            ids.add(id);
        }
        return ids;
    }

    private int measureLength(String str, String versionNum) {
        int length = 0;
        if ("3.2".equals(versionNum)) {
            // The byte count uses the platform default charset, UTF-8 on Android, so one CJK
            // character counts as three.
            length = str.getBytes().length;
        } else {
            length = str.length();
        }
        return length;
    }

    /**
     * 获取任务代码
     */
    public String getTaskCode(String taskId) throws ThtfException {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT RWDM ")
                .append("FROM GH_CJ_RWZC ")
                .append("WHERE RWID = ?");
        ContentValues result = this.database.queryOne(sb.toString(),new String[]{taskId});
        // A missing row or column gives an empty string; a present but null RWDM value is returned
        // as null.
        if(result==null || !result.containsKey("RWDM"))
            return "";
        return result.getAsString("RWDM");
    }

    /**
     * 查询字段配置
     *
     * @param sourceTableName 文件物理表名
     */
    public List<Map<String, String>> queryFieldMappings(String sourceTableName, String versionNum) throws
            ThtfException {

        StringBuffer querySql = new StringBuffer();
        // Returns only type-2 mappings for the source table and version, joined to their layout
        // rows and sorted by RIGX.XH. That order sets the order of fields in each exported line.
        querySql.append("SELECT ")
                .append("WLYSPZ.SOURCE_TABLENAME,WLYSPZ.SOURCE_COLUMN,WLYSPZ.TARGET_TABLENAME,WLYSPZ.TARGET_COLUMN AS ZDMC,")
                .append(" RIGX.I_DATATYPE AS ZDLX,RIGX.I_LABEL AS ZDZWMC,RIGX.I_LEN AS ZDCD,RIGX.I_START,RIGX.I_DECIMAL,RIGX.I_OCCURRENCES ")
                .append(" FROM CJ_GFSJ_WLYSPZ WLYSPZ ")
                .append(" JOIN CJ_GFSJ_GSDYWJ_RIGX RIGX ON WLYSPZ.TARGET_TABLENAME = RIGX.R_NAME AND WLYSPZ.TARGET_COLUMN = RIGX.I_NAME AND WLYSPZ.BBZDBB = RIGX.BBZDBB ")
                .append(" WHERE WLYSPZ.OPERATETYPE = '2' AND WLYSPZ.SOURCE_TABLENAME = ? AND WLYSPZ.BBZDBB = ? ORDER BY RIGX.XH");
        List<Map<String, String>> fieldMapping = new ArrayList<Map<String, String>>();
        List<ContentValues> exeList = this.database.queryList(querySql.toString(),new String[]{sourceTableName,versionNum});
        // A null or empty result returns an empty list rather than null.
        if(exeList==null || exeList.size()==0)
            return fieldMapping;

        for(ContentValues map: exeList){
            Map<String, String> column = new HashMap<>();
            column.put("SOURCE_TABLENAME", map.getAsString("SOURCE_TABLENAME"));
            column.put("SOURCE_COLUMN", map.getAsString("SOURCE_COLUMN"));
            column.put("TARGET_TABLENAME", map.getAsString("TARGET_TABLENAME"));
            column.put("ZDMC", map.getAsString("ZDMC"));
            column.put("ZDLX", map.getAsString("ZDLX"));
            column.put("ZDZWMC", map.getAsString("ZDZWMC"));
            column.put("ZDCD", map.getAsString("ZDCD"));
            column.put("I_START", map.getAsString("I_START"));
            column.put("I_DECIMAL", map.getAsString("I_DECIMAL"));
            column.put("I_OCCURRENCES", map.getAsString("I_OCCURRENCES"));
            fieldMapping.add(column);
        }
        return fieldMapping;
    }

    /**
     * 查询记录配置
     */
    public List<PhysicsTableDTO> queryPhysicsTables(String code, String sjjh,
                                                    String versionNum) throws
            ThtfException {

        StringBuffer querySql = new StringBuffer();
        // DISTINCT removes the duplicate rows the joins can produce; rows come sorted by record
        // type value.
        querySql.append("SELECT DISTINCT ")
                .append("WLYSPZ.SOURCE_TABLENAME,WLYSPZ.TARGET_TABLENAME,WLYSPZ.TARGET_TABLETYPE,DLRGX.R_LABEL,DLRGX.R_NAME,DLRGX.R_RECORDTYPEVALUE,DLRGX.R_REQUIRED,DLRGX.R_RECORDLEN,");
        querySql.append("DLRGX.R_MAXRECORDS,DLRGX.BBZDBB,DCFBS.SOURCE_MAIN_TABLENAME");
        querySql.append(" FROM CJ_GFSJ_WLYSPZ WLYSPZ ")
                .append(" JOIN CJ_GFSJ_GSDYWJ_DLRGX DLRGX ON WLYSPZ.TARGET_TABLENAME = DLRGX.R_NAME AND WLYSPZ.BBZDBB = DLRGX.BBZDBB ")
                .append(" LEFT JOIN CJ_GFSJ_DCFBS DCFBS ON WLYSPZ.SOURCE_TABLENAME = DCFBS.SOURCE_MAIN_TABLENAME AND WLYSPZ.BBZDBB = DCFBS.BBZDBB ")
                .append(" WHERE WLYSPZ.OPERATETYPE = '2' AND DLRGX.BH = ? AND DLRGX.RWID = ? AND DLRGX.BBZDBB = ? ORDER BY DLRGX.R_RECORDTYPEVALUE");
        List<PhysicsTableDTO> physicsTableList = new ArrayList<>();
        List<ContentValues> exeList = this.database.queryList(querySql.toString(),new String[]{code,sjjh,versionNum});
        if(exeList==null || exeList.size()==0)
            return physicsTableList;
        for(ContentValues map: exeList){
            PhysicsTableDTO physicsTable = new PhysicsTableDTO();
            physicsTable.setFilePhysicsTableName(map.getAsString("SOURCE_TABLENAME"));
            physicsTable.setFilePhysicsTableNameChinese(map.getAsString("R_LABEL"));
            physicsTable.setPhysicsTableName(map.getAsString("TARGET_TABLENAME"));
            physicsTable.setTypeCode(map.getAsString("TARGET_TABLETYPE"));
            // The start number gets the record type value with single quotes stripped, while
            // RecordDTO keeps the raw value.
            physicsTable.setRecordStartNum(map.getAsString("R_RECORDTYPEVALUE").replaceAll("'", ""));
            physicsTable.setVersion(map.getAsString("BBZDBB"));
            physicsTable.setMainPhysicsTableName(map.getAsString("SOURCE_MAIN_TABLENAME"));
            // SOURCE_MAIN_TABLENAME is non-empty only when the LEFT JOIN found a matching row, and
            // that marks the main physical table.
            physicsTable.setMainPhysicsTable(StringUtils.isNotEmpty(map.getAsString("SOURCE_MAIN_TABLENAME")));
            RecordDTO recordDTO = new RecordDTO();
            recordDTO.setLabel(map.getAsString("R_LABEL"));
            recordDTO.setName(map.getAsString("R_NAME"));
            recordDTO.setRecordTypeValue(map.getAsString("R_RECORDTYPEVALUE"));
            recordDTO.setRequired(map.getAsString("R_REQUIRED"));
            recordDTO.setRecordLen(map.getAsString("R_RECORDLEN"));
            recordDTO.setMaxRecords(map.getAsString("R_MAXRECORDS"));
            physicsTable.setRecordDTO(recordDTO);
            physicsTableList.add(physicsTable);
        }
        return physicsTableList;
    }

    /**
     * 写入主文件的DAT文件
     *
     * @param exportFileName 导出文件名
     * @param rootPath       供报文件存储根目录
     * @param reportDate     报告期
     * @param exeSqlList     执行SQL列表
     * @param line           换行符
     */
    public void writeDatFile(String exportFileName, String rootPath, String code,
                             String versionNum, String fileTypeCode, String reportDate,
                             List<WlbgxDTO> exeSqlList, String line) throws ThtfException {
        List<String> selectIdList = new ArrayList<>();
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try {
            // 报告期及选中ID以参数方式传入SQL
            String reportDateArg = String.valueOf(reportDate);
            List<String> idList = parseSelectedIds();
            StringBuffer idPlaceholders = new StringBuffer();
            // One placeholder per parsed id; for example, three ids give ?,?,?.
            for (int j = 0; j < idList.size(); j++) {
                if (j > 0) {
                    idPlaceholders.append(",");
                }
                idPlaceholders.append("?");
            }
            List<String> sqlArgs = new ArrayList<>();
            StringBuffer sql = new StringBuffer();
            int size = exeSqlList.size();
            // Builds one SELECT of DCDXXTM per table whose Cclxdm is not 0 and joins them with
            // UNION, which also removes ids repeated across tables.
            for (int i = 0; i < size; i++) {
                // 记录表不处理
                if (!"0".equals(exeSqlList.get(i).getCclxdm())) {
                    // 第一个不拼接UNION
                    if (sql.length() != 0) {
                        sql.append(" UNION ");
                    }
                    if ("1".equals(exeSqlList.get(i).getCclxdm())) {
                        sql.append("SELECT WLB.DCDXXTM FROM ").append(exeSqlList.get(i).getWlbmc()).append(" WLB ");
                        // 主物理表不需要关联子物理表
                        if (!exeSqlList.get(i).isMainPhysicsTable()) {
                            // 关联主物理表
                            sql.append(" JOIN ").append(exeSqlList.get(i).getMainPhysicsTableName()).append(" ONE ")
                                    .append(" ON WLB.ZZID = ONE.ZZID ");
                        }
                        sql.append(" WHERE WLB.BGQ = ? ");
                        sql.append(" AND WLB.DCDXXTM IN (").append(idPlaceholders).append(") ");
                        // Arguments follow the placeholder order of each part: the report date,
                        // then every id. Each table adds one plus the id count to the argument
                        // array.
                        sqlArgs.add(reportDateArg);
                        sqlArgs.addAll(idList);
                    } else {
                        // This branch builds the same query as the Cclxdm 1 branch.
                        sql.append("SELECT WLB.DCDXXTM FROM ").append(exeSqlList.get(i).getWlbmc()).append(" WLB ");
                        // 主物理表不需要关联子物理表
                        if (!exeSqlList.get(i).isMainPhysicsTable()) {
                            // 关联主物理表
                            sql.append(" JOIN ").append(exeSqlList.get(i).getMainPhysicsTableName()).append(" ONE ")
                                    .append(" ON WLB.ZZID = ONE.ZZID ");
                        }
                        sql.append(" WHERE WLB.BGQ = ?");
                        sql.append(" AND WLB.DCDXXTM IN (").append(idPlaceholders).append(") ");
                        sqlArgs.add(reportDateArg);
                        sqlArgs.addAll(idList);
                    }
                }
            }
            File filePath = new File(exportFileName);
            if (filePath.exists()) {
                // Removes any earlier export with the same name, so the new file starts empty.
                filePath.delete();
            }
            fos = new FileOutputStream(filePath);
            osw = new OutputStreamWriter(fos, "UTF-8");
            byte[] uft8Bom = new byte[]{(byte) 0xef, (byte) 0xbb, (byte) 0xbf};
            // The BOM goes straight to the byte stream before the writer has written anything, so
            // it is the first thing in the file.
            fos.write(uft8Bom);
            List<Map<String, Object>> columnMappings = queryMapsBySql(sql.toString(),
                    sqlArgs.toArray(new String[0]));
            for (Map<String, Object> column : columnMappings) {
                String selectId = (String) column.get("DCDXXTM");
                FileReader fr;
                BufferedReader br;
                // Each id's lines are taken from every table in exeSqlList, in list order,
                // including the Cclxdm 0 tables left out of the query.
                for (WlbgxDTO wlbgxDTO : exeSqlList) {
                    // The path is rootPath, then the table's Wlbmum, then the id plus .txt, the
                    // same file naming writeTempFile uses under its tempPath.
                    String fileName = rootPath + File.separator + wlbgxDTO.getWlbmum() + File.separator + selectId + ".txt";
                    File tempFile = new File(fileName);
                    fr = null;
                    boolean writeFailed = false;
                    try {
                        fr = new FileReader(tempFile);
                        br = new BufferedReader(fr);
                        String data = null;
                        while (true) {
                            data = br.readLine();
                            if (data != null) {
                                // writeFailed is true only while a line is being written. A
                                // missing file or a read error is skipped, but a write error is
                                // rethrown.
                                writeFailed = true;
                                osw.write(data);
                                osw.append(line);
                                writeFailed = false;
                            } else {
                                break;
                            }
                        }
                        // 关闭输出流对象
                        br.close();
                        fr.close();
                        // Each text file is deleted once it is copied; a file that could not be
                        // read stays in place.
                        tempFile.delete();
                    } catch (Exception e) {
                        // 临时文件不存在或读取失败时跳过
                        if (writeFailed) {
                            throw e;
                        }
                    } finally {
                        if (fr != null) {
                            try {
                                fr.close();
                            } catch (Exception ex) {
                            }
                        }
                    }

                }
            }
            // The outer finally closes both streams again and ignores errors, which covers paths
            // where an exception skipped these calls.
            osw.flush();
            osw.close();
            fos.close();
            // When the query matched no ids, the file, which holds only the BOM, is deleted.
            if (columnMappings == null || columnMappings.size() == 0) {
                if (filePath.exists()) {
                    filePath.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a rethrown write error, is reported as a single ThtfException
            // that does not carry the cause.
            throw new ThtfException("生成DAT文件出错");
        } finally {
            if (osw != null) {
                try {
                    osw.close();
                } catch (Exception ex) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * 写入子文件的临时文件
     *
     * @param exeSql              执行SQL
     * @param columnMappings      字段列表
     * @param fixedCloumnMappings 补齐字段列表
     * @param lineBox             换行
     * @param firstLine           行首数据
     * @param tempPath            临时文件存放目录
     */
    public void writeTempFile(String exeSql, List<Map<String, String>> columnMappings,
                              List<Map<String, String>> fixedCloumnMappings, String lineBox, String firstLine,
                              String tempPath, String versionNum) throws ThtfException {
        FileWriter fileWriter = null;

        String selectIdStr = "";
        try {
            // exeSql runs as given with no arguments; its rows must include DCDXXTM and every ZDMC
            // column named in both mapping lists.
            List<ContentValues> exeList = this.database.queryList(exeSql,null);
            if(exeList!=null && exeList.size()!=0){
                for (ContentValues map : exeList) {
                    // A new writer opens whenever DCDXXTM differs from the previous row, so rows
                    // of one id that arrive together share one open file. If that id shows up
                    // again later, the same file is reopened and added to.
                    if (!selectIdStr.equals(map.getAsString("DCDXXTM"))) {
                        // 如果selectIdStr不为空需要关闭上一次的输出流对象
                        if (!StringUtils.isEmpty(selectIdStr)) {
                            fileWriter.flush();
                            fileWriter.close();
                        }
                        // Append mode keeps any content already in the file, such as lines written
                        // by earlier calls for the same id.
                        fileWriter = new FileWriter(tempPath + File.separator + map.getAsString("DCDXXTM") + ".txt", true);
                    }
                    selectIdStr = map.getAsString("DCDXXTM");
                    // 开始组行数据
                    StringBuffer lineData = new StringBuffer();
                    // 行首数据
                    lineData.append(firstLine);
                    // 文件行数据
                    for (Map<String, String> column : columnMappings) {
                        String columnName = column.get("ZDMC");
                        String columnType = column.get("ZDLX");
                        String columnWidth = column.get("ZDCD");
                        String columnData = "";
                        try {
                            // Num values go through padNumber; other values have their line breaks
                            // removed so one row stays one line.
                            if ("Num".equals(columnType)) {
                                String defaultDecimal = column.get("I_DECIMAL");
                                // A missing decimal setting means no fractional zeros are added.
                                if (StringUtils.isEmpty((CharSequence) defaultDecimal)) {
                                    defaultDecimal = "0";
                                }
                                columnData = padNumber(map.getAsString(columnName), Integer.parseInt(defaultDecimal));
                            } else {
                                // 替换掉换行等符号
                                columnData = (map.getAsString(columnName)).replace("\r\n", "");
                                columnData = columnData.replace("\r", "");
                                columnData = columnData.replace("\n", "");
                            }
                        } catch (Exception e) {
                            // 读取失败时按空值填充
                        }
                        // A null text value or a non-integer I_DECIMAL throws inside the try and
                        // leaves columnData empty, so the field becomes all spaces. The column
                        // type is passed as the pad direction, so only Alpha fields are
                        // left-aligned.
                        lineData.append(padField(columnType, columnWidth, columnData, versionNum));
                    }
                    // 文件补齐字段
                    for (Map<String, String> column : fixedCloumnMappings) {
                        // Fixed-fill fields are formatted exactly like the mapped ones and follow
                        // them on the line.
                        String columnName = column.get("ZDMC");
                        String columnType = column.get("ZDLX");
                        String columnWidth = column.get("ZDCD");
                        String columnData = "";
                        try {
                            if ("Num".equals(columnType)) {
                                String defaultDecimal = column.get("I_DECIMAL");
                                if (StringUtils.isEmpty((CharSequence) defaultDecimal)) {
                                    defaultDecimal = "0";
                                }
                                columnData = padNumber(map.getAsString(columnName), Integer.parseInt(defaultDecimal));
                            } else {
                                // 替换掉换行等符号
                                columnData = map.getAsString(columnName).replace("\r\n", "");
                                columnData = columnData.replace("\r", "");
                                columnData = columnData.replace("\n", "");
                            }
                        } catch (Exception e) {
                            // 读取失败时按空值填充
                        }
                        lineData.append(padField(columnType, columnWidth, columnData, versionNum));
                    }
                    // Each line is firstLine, then the mapped fields, then the fixed fields, then
                    // lineBox.
                    lineData.append(lineBox);
                    // 写入文件
                    fileWriter.write(lineData.toString());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new ThtfException("生成临时文件出错");
        } finally {
            // Closes the writer for the last id; earlier writers are closed when the id changes.
            if (fileWriter != null) {
                try {
                    fileWriter.flush();
                    fileWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 查询字段配置
     */
    public List<Map<String, String>> queryColumnMappings(String sourceTableName, String
            targetTableName, String versionNum) throws ThtfException {

        StringBuffer querySql = new StringBuffer();
        // The three arguments are bound to DCFBS.BH, DCFBS.RWID and BBZDBB in that order. Rows
        // come sorted by RIGX.XH, which is also returned as XH.
        querySql.append("SELECT DISTINCT ")
                .append("DCFBS.SOURCE_COLUMN,DCFBS.TARGET_COLUMN AS ZDMC,RIGX.I_DATATYPE AS ZDLX,RIGX.I_LABEL AS ZDZWMC,RIGX.I_LEN AS ZDCD,")
                .append("RIGX.I_START,RIGX.I_DECIMAL,RIGX.I_OCCURRENCES,RIGX.XH ")
                .append(" FROM CJ_GFSJ_DCFBS DCFBS ")
                .append(" JOIN CJ_GFSJ_GSDYWJ_DLRGX DLRGX ON DCFBS.BH = DLRGX.BH AND DCFBS.RWID = DLRGX.RWID AND DCFBS.BBZDBB = DLRGX.BBZDBB ")
                .append(" JOIN CJ_GFSJ_GSDYWJ_RIGX RIGX ON DLRGX.R_NAME = RIGX.R_NAME AND DCFBS.TARGET_COLUMN = RIGX.I_NAME AND DCFBS.BBZDBB = RIGX.BBZDBB ")
                .append(" WHERE DCFBS.BH = ? AND DCFBS.RWID = ? AND DCFBS.BBZDBB = ? ORDER BY RIGX.XH");
        List<Map<String, String>> columnMapping = new ArrayList<Map<String, String>>();
        List<ContentValues> exeList = this.database.queryList(querySql.toString(), new String[]{sourceTableName,targetTableName,versionNum});
        // A null or empty result returns an empty list rather than null.
        if(exeList==null || exeList.size()==0) return columnMapping;

        for(ContentValues map: exeList){
            Map<String, String> column = new HashMap<>();
            column.put("SOURCE_COLUMN", map.getAsString("SOURCE_COLUMN"));
            column.put("ZDMC", map.getAsString("ZDMC"));
            column.put("ZDLX", map.getAsString("ZDLX"));
            column.put("ZDZWMC", map.getAsString("ZDZWMC"));
            column.put("ZDCD", map.getAsString("ZDCD"));
            column.put("I_START", map.getAsString("I_START"));
            column.put("I_DECIMAL", map.getAsString("I_DECIMAL"));
            column.put("I_OCCURRENCES", map.getAsString("I_OCCURRENCES"));
            column.put("XH", map.getAsString("XH"));
            columnMapping.add(column);
        }
        return columnMapping;
    }

    /**
     * 查询版本信息
     */
    public Map<String, String> queryVersionInfo(String code, String sjjh, String
            versionNum) throws ThtfException {
        StringBuffer querySql = new StringBuffer();
        // code is bound twice, to the BH in the subquery and to the outer BH, and sjjh is bound as
        // RWID; versionNum is not bound.
        querySql.append("SELECT VERSION,TJJG FROM CJ_GFSJ_BBZDBB WHERE TJJG IN ( SELECT GLJG FROM GH_BB_BBZC WHERE BH = ?) ")
                .append(" AND BH = ? AND RWID = ? AND VERSION_STATE = '1' ORDER BY TJJG DESC");
        Map<String, String> versionInfo = new HashMap<>();
        List<ContentValues> exeList = this.database.queryList(querySql.toString(), new String[]{code,code, sjjh});
        if(exeList==null || exeList.size()==0) return versionInfo;

        // Each row overwrites the previous one. The result therefore holds the last row, which
        // under the descending TJJG order is the one with the smallest TJJG.
        for(ContentValues map: exeList){
            versionInfo.put("VERSION", map.getAsString("VERSION"));
            versionInfo.put("TJJG", map.getAsString("TJJG"));
        }
        return versionInfo;
    }

}
