/*
 * Holds the attributes of one record as six strings (label, name, type value, length, required
 * setting and maximum count), with value-based equals and hashCode over all six. PhysicsTableDTO
 * calls these methods when it compares and hashes its nested record.
 */
package com.jalroria.android.settinglibrary.cache.dto;

/**
 * 物理表记录定义
 */
public class RecordDTO {
   private String Label;
   private String Name;
   private String RecordTypeValue;
   /**
    * RecordLen, Required and MaxRecords are text, and parsing them into numbers or flags is left
    * to the caller.
    */
   private String RecordLen;
   private String Required;
   private String MaxRecords;

    /**
     * Compares field by field, null-safely, and stops at the first difference. It uses getClass,
     * so a subclass instance never equals a RecordDTO. Records that differ only in MaxRecords, say
     * "1" against "10", are unequal even when their other five fields match.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        RecordDTO recordDTO = (RecordDTO) o;

        if (Label != null ? !Label.equals(recordDTO.Label)
                : recordDTO.Label != null)
            return false;
        if (Name != null ? !Name.equals(recordDTO.Name)
                : recordDTO.Name != null)
            return false;
        if (RecordTypeValue != null ? !RecordTypeValue
                .equals(recordDTO.RecordTypeValue)
                : recordDTO.RecordTypeValue != null)
            return false;
        if (RecordLen != null ? !RecordLen.equals(recordDTO.RecordLen)
                : recordDTO.RecordLen != null)
            return false;
        if (Required != null ? !Required.equals(recordDTO.Required)
                : recordDTO.Required != null)
            return false;
        return MaxRecords != null ? MaxRecords.equals(recordDTO.MaxRecords)
                : recordDTO.MaxRecords == null;

    }

    /**
     * Combines the six fields in the order equals checks them, multiplying by 31 at each step and
     * using 0 for null, so equal records always hash alike; int overflow wraps.
     */
    public int hashCode() {
        int result = Label != null ? Label.hashCode() : 0;
        result = 31 * result + (Name != null ? Name.hashCode() : 0);
        result = 31 * result
                + (RecordTypeValue != null ? RecordTypeValue.hashCode()
                : 0);
        result = 31 * result
                + (RecordLen != null ? RecordLen.hashCode() : 0);
        result = 31 * result
                + (Required != null ? Required.hashCode() : 0);
        result = 31 * result
                + (MaxRecords != null ? MaxRecords.hashCode() : 0);
        return result;
    }

    public String getLabel() {
        return Label;
    }

    public String getMaxRecords() {
        return MaxRecords;
    }

    public String getName() {
        return Name;
    }

    public String getRecordLen() {
        return RecordLen;
    }

    public String getRecordTypeValue() {
        return RecordTypeValue;
    }

    public String getRequired() {
        return Required;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public void setMaxRecords(String maxRecords) {
        MaxRecords = maxRecords;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setRecordLen(String recordLen) {
        RecordLen = recordLen;
    }

    public void setRecordTypeValue(String recordTypeValue) {
        RecordTypeValue = recordTypeValue;
    }

    public void setRequired(String required) {
        Required = required;
    }
}
