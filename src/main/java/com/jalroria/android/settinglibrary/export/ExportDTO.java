/*
 * Holds the settings for one export and is filled from JSON by fastjson, with the JSONField
 * annotation naming one key. ExportCsvBySql reads the file name prefix, apk_property_sql,
 * exportDataJson, zipPassword and exportAddress. equals and hashCode compare only some of the
 * fields.
 */
package com.jalroria.android.settinglibrary.export;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 导出实体JSON
 *
 */
@SuppressWarnings("unused")
public class ExportDTO {

    /**
     * 导出的压缩包前缀
     */
    private String exportFileNamePreFix;

    /**
     * 导出方式
     */
    private String exportType;
    /**
     * Not read by the export shown; it is also left out of equals and hashCode.
     */
    private String displayOption;
    private String sql;
    /**
     * The JSON key "isControlExportCount" is mapped to this field explicitly.
     */
    @JSONField(name = "isControlExportCount")
    private boolean controlExportCount;
    private int count;
    private String modelTitle;

    /**
     * 表数据  sql
     */
    private String apk_property_sql;

    /**
     * 导出地址
     */
    private String exportAddress;

    /**
     * 导出显示的Title
     */
    private String exportShowTitle;

    /**
     * ExportCsvBySql strips its first and last character and uses the rest as the CSVTAG that
     * selects the export queries.
     */
    private String exportDataJson;

    /**
     * Null or empty means the zip is written without encryption.
     */
    private String zipPassword;

    /**
     * tableChange and zdChange are left out of equals and hashCode.
     */
    private String tableChange;
    private String zdChange;

    private String exportDbName;

    /**
     * The no-argument constructor lets fastjson create instances before setting fields.
     */
    public ExportDTO() {
    }

    public String getExportShowTitle() {
        return exportShowTitle;
    }

    public void setExportShowTitle(String exportShowTitle) {
        this.exportShowTitle = exportShowTitle;
    }

    /**
     * Target directory of the zip; a trailing separator is trimmed before use.
     */
    public String getExportAddress() {
        return exportAddress;
    }

    public void setExportAddress(String exportAddress) {
        this.exportAddress = exportAddress;
    }

    /**
     * When empty, the JSON file holds the whole APK_PROPERTY row; otherwise this query's first
     * column is written as it stands.
     */
    public String getApk_property_sql() {
        return apk_property_sql;
    }

    public void setApk_property_sql(String apk_property_sql) {
        this.apk_property_sql = apk_property_sql;
    }

    public String getExportDataJson() {
        return exportDataJson;
    }

    public void setExportDataJson(String exportDataJson) {
        this.exportDataJson = exportDataJson;
    }

    public String getExportType() {
        return exportType;
    }

    public void setExportType(String exportType) {
        this.exportType = exportType;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getZipPassword() {
        return zipPassword;
    }

    public void setZipPassword(String zipPassword) {
        this.zipPassword = zipPassword;
    }

    public String getExportFileNamePreFix() {
        return exportFileNamePreFix;
    }

    public void setExportFileNamePreFix(String exportFileNamePreFix) {
        this.exportFileNamePreFix = exportFileNamePreFix;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }




    public boolean isControlExportCount() {
        return controlExportCount;
    }

    public void setControlExportCount(boolean controlExportCount) {
        this.controlExportCount = controlExportCount;
    }

    public String getExportDbName() {
        return exportDbName;
    }

    public void setExportDbName(String exportDbName) {
        this.exportDbName = exportDbName;
    }

    public String getDisplayOption() {
        return displayOption;
    }

    public void setDisplayOption(String displayOption) {
        this.displayOption = displayOption;
    }

    public String getModelTitle() {
        return modelTitle;
    }

    public void setModelTitle(String modelTitle) {
        this.modelTitle = modelTitle;
    }

    public String getTableChange() {
        return tableChange;
    }

    public void setTableChange(String tableChange) {
        this.tableChange = tableChange;
    }

    public String getZdChange() {
        return zdChange;
    }

    public void setZdChange(String zdChange) {
        this.zdChange = zdChange;
    }

    /**
     * Compares controlExportCount, count and eight string fields with null-aware equality.
     * displayOption, modelTitle, apk_property_sql, tableChange and zdChange are ignored, so two
     * instances that differ only there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExportDTO exportDTO = (ExportDTO) o;

        if (controlExportCount != exportDTO.controlExportCount) return false;
        if (count != exportDTO.count) return false;
        if (exportAddress != null ? !exportAddress.equals(exportDTO.exportAddress) : exportDTO.exportAddress != null)
            return false;
        if (exportShowTitle != null ? !exportShowTitle.equals(exportDTO.exportShowTitle) : exportDTO.exportShowTitle != null)
            return false;
        if (exportType != null ? !exportType.equals(exportDTO.exportType) : exportDTO.exportType != null)
            return false;
        if (sql != null ? !sql.equals(exportDTO.sql) : exportDTO.sql != null) return false;
        if (exportDataJson != null ? !exportDataJson.equals(exportDTO.exportDataJson) : exportDTO.exportDataJson != null)
            return false;
        if (zipPassword != null ? !zipPassword.equals(exportDTO.zipPassword) : exportDTO.zipPassword != null)
            return false;
        if (exportDbName != null ? !exportDbName.equals(exportDTO.exportDbName) : exportDTO.exportDbName != null)
            return false;
        return exportFileNamePreFix != null ? exportFileNamePreFix.equals(exportDTO.exportFileNamePreFix) : exportDTO.exportFileNamePreFix == null;
    }

    /**
     * Uses the same ten fields as equals, keeping the two consistent; a null string adds 0, the
     * boolean adds 1 or 0, and each step multiplies by 31.
     */
    @Override
    public int hashCode() {
        int result = exportAddress != null ? exportAddress.hashCode() : 0;
        result = 31 * result + (exportShowTitle != null ? exportShowTitle.hashCode() : 0);
        result = 31 * result + (exportType != null ? exportType.hashCode() : 0);
        result = 31 * result + (sql != null ? sql.hashCode() : 0);
        result = 31 * result + (exportDataJson != null ? exportDataJson.hashCode() : 0);
        result = 31 * result + (zipPassword != null ? zipPassword.hashCode() : 0);
        result = 31 * result + (exportDbName != null ? exportDbName.hashCode() : 0);
        result = 31 * result + (exportFileNamePreFix != null ? exportFileNamePreFix.hashCode() : 0);
        result = 31 * result + (controlExportCount ? 1 : 0);
        result = 31 * result + count;
        return result;
    }
}
