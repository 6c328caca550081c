/*
 * Holds the settings of a dictionary definition as nine String properties, with defaults filled in
 * by the no-argument constructor and plain getters and setters for each. equals and hashCode both
 * use all nine fields with null-safe comparison. Two instances are equal exactly when every field
 * matches or is null on both sides. Instances can serve as keys in hash-based collections as long
 * as they are not changed while stored.
 */
package com.jalroria.android.settinglibrary.cache.dto;

/**
 * 报表定义字典实体类
 */
public class DictonaryDTO {
    private String Version;
    private String Label;
    private String Name;
    private String Note;
    /**
     * The constructor does not set this field, so it stays null until setRecordTypeStart is
     * called; equals and hashCode both handle that null.
     */
    private String RecordTypeStart;
    private String RecordTypeLen;
    private String Positions;
    private String ZeroFill;
    private String DecimalChar;

    /**
     * Sets seven of the nine fields to fixed text and leaves Note and RecordTypeStart null, so two
     * freshly built instances compare equal and share one hash code. RecordTypeLen is kept as the
     * string "1", not as a number.
     */
    public DictonaryDTO() {
        Version = "CSPro 3.2";
        Label = "导出时用户自定义名称";
        Name = "DICT_日期";
        RecordTypeLen = "1";
        Positions = "Relative";
        ZeroFill = "No";
        DecimalChar = "Yes";
    }

    /**
     * Overrides Object.equals even without the annotation, since the signature matches. It uses
     * getClass rather than instanceof, so an instance of a subclass never equals a DictonaryDTO.
     * Each field check returns false at the first mismatch; for example, instances that differ
     * only in ZeroFill, "No" against "Yes", fail at the ZeroFill check.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        DictonaryDTO that = (DictonaryDTO) o;

        if (Version != null ? !Version.equals(that.Version)
                : that.Version != null)
            return false;
        if (Label != null ? !Label.equals(that.Label) : that.Label != null)
            return false;
        if (Name != null ? !Name.equals(that.Name) : that.Name != null)
            return false;
        if (Note != null ? !Note.equals(that.Note) : that.Note != null)
            return false;
        if (RecordTypeStart != null ? !RecordTypeStart
                .equals(that.RecordTypeStart) : that.RecordTypeStart != null)
            return false;
        if (RecordTypeLen != null ? !RecordTypeLen.equals(that.RecordTypeLen)
                : that.RecordTypeLen != null)
            return false;
        if (Positions != null ? !Positions.equals(that.Positions)
                : that.Positions != null)
            return false;
        if (ZeroFill != null ? !ZeroFill.equals(that.ZeroFill)
                : that.ZeroFill != null)
            return false;
        return DecimalChar != null ? DecimalChar.equals(that.DecimalChar)
                : that.DecimalChar == null;

    }

    /**
     * Folds the same nine fields as equals in a fixed order, multiplying the running value by 31
     * before adding each field's hash and using 0 for a null field; int overflow just wraps.
     * Changing a field after the object is placed in a HashMap or HashSet changes its hash and can
     * make it unreachable there.
     */
    public int hashCode() {
        int result = Version != null ? Version.hashCode() : 0;
        result = 31 * result + (Label != null ? Label.hashCode() : 0);
        result = 31 * result + (Name != null ? Name.hashCode() : 0);
        result = 31 * result + (Note != null ? Note.hashCode() : 0);
        result = 31 * result
                + (RecordTypeStart != null ? RecordTypeStart.hashCode() : 0);
        result = 31 * result
                + (RecordTypeLen != null ? RecordTypeLen.hashCode() : 0);
        result = 31 * result + (Positions != null ? Positions.hashCode() : 0);
        result = 31 * result + (ZeroFill != null ? ZeroFill.hashCode() : 0);
        result = 31 * result + (DecimalChar != null ? DecimalChar.hashCode() : 0);
        return result;
    }

    public String getDecimalChar() {
        return DecimalChar;
    }

    public void setDecimalChar(String decimalChar) {
        DecimalChar = decimalChar;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getPositions() {
        return Positions;
    }

    public void setPositions(String positions) {
        Positions = positions;
    }

    public String getRecordTypeLen() {
        return RecordTypeLen;
    }

    public void setRecordTypeLen(String recordTypeLen) {
        RecordTypeLen = recordTypeLen;
    }

    public String getRecordTypeStart() {
        return RecordTypeStart;
    }

    public void setRecordTypeStart(String recordTypeStart) {
        RecordTypeStart = recordTypeStart;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getZeroFill() {
        return ZeroFill;
    }

    public void setZeroFill(String zeroFill) {
        ZeroFill = zeroFill;
    }
}
