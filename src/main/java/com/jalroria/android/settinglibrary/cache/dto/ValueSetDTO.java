/*
 * Holds a display label, a name, a list of string-to-string maps and one selected string value,
 * with equality and hashing over all four fields. Label and Name start with fixed defaults that
 * the setters can overwrite.
 */
package com.jalroria.android.settinglibrary.cache.dto;

import java.util.List;
import java.util.Map;

/**
 * 行业类别
 */
public class ValueSetDTO {

    private String Label = "行业类别";
    private String Name = "HYLB_VS1";
    private List<Map<String, String>> listValue;
    private String value;

    /**
     * Two instances are equal only when all four fields match, and two nulls count as a match.
     * listValue uses List.equals, so element order and each map's entries both matter.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ValueSetDTO that = (ValueSetDTO) o;

        if (Label != null ? !Label.equals(that.Label) : that.Label != null) return false;
        if (Name != null ? !Name.equals(that.Name) : that.Name != null) return false;
        if (listValue != null ? !listValue.equals(that.listValue) : that.listValue != null) return false;
        return value != null ? value.equals(that.value) : that.value == null;
    }

    public String getLabel() {
        return Label;
    }

    public List<Map<String, String>> getListValue() {
        return listValue;
    }

    /**
     * Combines the same four fields in the same order as equals, multiplying by 31 at each step
     * and using 0 for a null field. Because every field has a setter, changing one after the
     * object is stored in a hash-based collection changes its hash code.
     */
    @Override
    public int hashCode() {
        int result = Label != null ? Label.hashCode() : 0;
        result = 31 * result + (Name != null ? Name.hashCode() : 0);
        result = 31 * result + (listValue != null ? listValue.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    public String getName() {
        return Name;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.Label = label;
    }

    public void setListValue(List<Map<String, String>> listValue) {
        this.listValue = listValue;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
