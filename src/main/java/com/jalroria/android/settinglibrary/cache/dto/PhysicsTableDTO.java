/*
 * Describes a table through name strings, a type code, a version, a record start number, a flag
 * marking the main table and a nested RecordDTO. equals and hashCode cover all nine fields. The
 * nested record is compared through RecordDTO.equals and hashed through RecordDTO.hashCode, which
 * are value-based, so two tables built from separate but identical record objects still compare
 * equal. Fields are read and written through accessors with no validation.
 */
package com.jalroria.android.settinglibrary.cache.dto;

/**
 * 物理表定义
 */
public class PhysicsTableDTO {
   private String  version;
   private String  typeCode;
   private String  mainPhysicsTableName;
   private String  PhysicsTableName;
   /**
    * Starts false explicitly. The accessors are isMainPhysicsTable and setMainPhysicsTable, so
    * under JavaBeans naming the property is mainPhysicsTable.
    */
   private boolean isMainPhysicsTable=false;
   private RecordDTO recordDTO;
   /**
    * Kept as a string, and nothing here checks that it holds a number.
    */
   private String recordStartNum;
   private String  filePhysicsTableName;
   private String  filePhysicsTableNameChinese;

    /**
     * Checks the boolean first, then the string fields and the nested record null-safely, and
     * returns false at the first difference. The order of checks differs from hashCode, but both
     * cover the same nine fields, which keeps equal tables at equal hash codes.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PhysicsTableDTO that = (PhysicsTableDTO) o;

        if (isMainPhysicsTable != that.isMainPhysicsTable)
            return false;
        if (filePhysicsTableName != null ? !filePhysicsTableName.equals(that.filePhysicsTableName)
                : that.filePhysicsTableName != null)
            return false;
        if (filePhysicsTableNameChinese != null ? !filePhysicsTableNameChinese
                .equals(that.filePhysicsTableNameChinese)
                : that.filePhysicsTableNameChinese != null)
            return false;
        if (PhysicsTableName != null ? !PhysicsTableName
                .equals(that.PhysicsTableName)
                : that.PhysicsTableName != null)
            return false;
        if (typeCode != null ? !typeCode.equals(that.typeCode)
                : that.typeCode != null)
            return false;
        if (recordStartNum != null ? !recordStartNum
                .equals(that.recordStartNum)
                : that.recordStartNum != null)
            return false;
        if (recordDTO != null ? !recordDTO.equals(that.recordDTO)
                : that.recordDTO != null)
            return false;
        if (version != null ? !version
                .equals(that.version)
                : that.version != null)
            return false;
        return mainPhysicsTableName != null ? mainPhysicsTableName.equals(that.mainPhysicsTableName)
                : that.mainPhysicsTableName == null;

    }

    /**
     * Starts from filePhysicsTableName and multiplies by 31 before adding each next field, with 0
     * for null; the flag adds 1 when true and 0 when false. Because recordDTO contributes its own
     * value-based hash, editing the nested record after this table is stored in a hash collection
     * changes this table's hash too.
     */
    public int hashCode() {
        int result = filePhysicsTableName != null ? filePhysicsTableName.hashCode() : 0;
        result = 31 * result
                + (filePhysicsTableNameChinese != null ? filePhysicsTableNameChinese.hashCode() : 0);
        result = 31 * result + (PhysicsTableName != null ? PhysicsTableName.hashCode() : 0);
        result = 31 * result + (typeCode != null ? typeCode.hashCode() : 0);
        result = 31 * result
                + (recordStartNum != null ? recordStartNum.hashCode()
                : 0);
        result = 31 * result
                + (recordDTO != null ? recordDTO.hashCode() : 0);
        result = 31 * result
                + (version != null ? version.hashCode() : 0);
        result = 31 * result + (mainPhysicsTableName != null ? mainPhysicsTableName.hashCode() : 0);
        result = 31 * result + (isMainPhysicsTable ? 1 : 0);
        return result;
    }

    public String getFilePhysicsTableName() {
        return filePhysicsTableName;
    }

    public String getFilePhysicsTableNameChinese() {
        return filePhysicsTableNameChinese;
    }

    public String getMainPhysicsTableName() {
        return mainPhysicsTableName;
    }

    public String getPhysicsTableName() {
        return PhysicsTableName;
    }

    public RecordDTO getRecordDTO() {
        return recordDTO;
    }

    public String getRecordStartNum() {
        return recordStartNum;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getVersion() {
        return version;
    }

    public boolean isMainPhysicsTable() {
        return isMainPhysicsTable;
    }

    public void setFilePhysicsTableName(String filePhysicsTableName) {
        this.filePhysicsTableName = filePhysicsTableName;
    }

    public void setFilePhysicsTableNameChinese(String filePhysicsTableNameChinese) {
        this.filePhysicsTableNameChinese = filePhysicsTableNameChinese;
    }

    public void setMainPhysicsTable(boolean isMainPhysicsTable) {
        this.isMainPhysicsTable = isMainPhysicsTable;
    }

    public void setMainPhysicsTableName(String mainPhysicsTableName) {
        this.mainPhysicsTableName = mainPhysicsTableName;
    }

    public void setPhysicsTableName(String physicsTableName) {
        PhysicsTableName = physicsTableName;
    }

    /**
     * Stores the given record by reference, so the table and its caller share one RecordDTO.
     */
    public void setRecordDTO(RecordDTO recordDTO) {
        this.recordDTO = recordDTO;
    }

    public void setRecordStartNum(String recordStartNum) {
        this.recordStartNum = recordStartNum;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
