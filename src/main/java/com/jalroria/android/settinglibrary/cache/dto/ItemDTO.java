/*
 * Describes one field by label, name, start, length, data type and decimal setting, all kept as
 * unparsed strings. It does not override equals or hashCode, so two instances are equal only when
 * they are the same object.
 */
package com.jalroria.android.settinglibrary.cache.dto;

/**
 * 标准字段定义结构，描述字段的标准属性
 */
public class ItemDTO {
    private String Label;
    private String Name;
    /**
     * Start and Len are text, so any arithmetic on a position or length needs parsing by the
     * caller. Null or non-numeric values are not rejected here.
     */
    private String Start;
    private String Len;
    private String DataType;
    private String Decimal;

    public String getDataType() {
        return DataType;
    }

    public String getDecimal() {
        return Decimal;
    }

    public String getLabel() {
        return Label;
    }

    public String getLen() {
        return Len;
    }

    public String getName() {
        return Name;
    }

    public String getStart() {
        return Start;
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }

    public void setDecimal(String decimal) {
        Decimal = decimal;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public void setLen(String len) {
        Len = len;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setStart(String start) {
        Start = start;
    }
}
