/*
 * Holds one function-control record: its names, level, image settings, data, detail and three
 * flags. fromContentValues fills it from a database row by column name, turning the SFXS, SFKY and
 * SFLZSDK strings into booleans through AppPaths.isTrueFlag. equals and hashCode use the same ten
 * fields, and both leave out detail. Two records that differ only in detail therefore compare
 * equal and hash alike. toString prints just the names, the level and two of the flags.
 */
package app.report2;

import android.content.ContentValues;

import app.storage.AppPaths;

public class GeneralControlDto {

    /**
     * ContentValues.getAsString gives null for an absent key, so a missing column leaves that
     * string field null; what counts as a true flag is decided entirely by AppPaths.isTrueFlag.
     */
    public static GeneralControlDto fromContentValues(ContentValues v) {
        GeneralControlDto dto = new GeneralControlDto();
        dto.setFunctionName(v.getAsString("FUNCTION_NAME"));
        dto.setFunctionZwName(v.getAsString("GNZWM"));
        dto.setParentFunctionName(v.getAsString("GNM_FL"));// 功能父节点
        dto.setFunctionLevel(v.getAsString("GNJB"));
        dto.setDisplay(AppPaths.isTrueFlag(v.getAsString("SFXS")));
        dto.setEnabled(AppPaths.isTrueFlag(v.getAsString("SFKY")));
        dto.setImagePrefix(v.getAsString("TPQZ"));
        dto.setImagePath(v.getAsString("TPLJ"));// 图片路径
        dto.setStoredLocally(AppPaths.isTrueFlag(v.getAsString("SFLZSDK")));// 是否落地设置到本地数据库
        dto.setData(v.getAsString("DATA"));// 数据
        dto.setDetail(v.getAsString("DETAIL"));//所有子功能信息
        return dto;
    }

    // <name, "FUNCTION_NAME">
    private String functionName;
    // <zwName, 'GNZWM'>
    private String functionZwName;
    // <parentFunctionName,'GNM_FL'>
    private String parentFunctionName;
    // <functionLevel,'GNJB'>
    private String functionLevel;
    // <isEnabled , 'SFKY'>
    private boolean isEnabled;
    // <isDisplay,'SFXS'>
    private boolean isDisplay;
    // <imagePrefix, 'TPQZ'>
    private String imagePrefix;
    // <imagePath, 'TPLJ'>
    private String imagePath;
    // <isStoredLocally,'SFLZSDK'>
    private boolean isStoredLocally;
    // <data, 'DATA'>//数据
    private String data;
    // <detail,'DETAIL'> 功能所有子功能
    private String detail;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    /**
     * Returns the value fromContentValues reads from FUNCTION_NAME.
     */
    public String getFunctionName2() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }

    public String getFunctionZwName() {
        return functionZwName;
    }

    public void setFunctionZwName(String functionZwName) {
        this.functionZwName = functionZwName;
    }

    public void setStoredLocally(boolean storedLocally) {
        isStoredLocally = storedLocally;
    }

    public String getParentFunctionName() {
        return parentFunctionName;
    }

    public void setParentFunctionName(String parentFunctionName) {
        this.parentFunctionName = parentFunctionName;
    }

    public void setFunctionLevel(String functionLevel) {
        this.functionLevel = functionLevel;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * The getClass comparison means an instance of a subclass never equals a GeneralControlDto;
     * booleans are compared first, then each string null-aware, where two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GeneralControlDto control = (GeneralControlDto) o;

        if (isEnabled != control.isEnabled) return false;
        if (isDisplay != control.isDisplay) return false;
        if (isStoredLocally != control.isStoredLocally) return false;
        if (functionName != null ? !functionName.equals(control.functionName) : control.functionName != null)
            return false;
        if (functionZwName != null ? !functionZwName.equals(control.functionZwName) : control.functionZwName != null)
            return false;
        if (parentFunctionName != null ? !parentFunctionName.equals(control.parentFunctionName) : control.parentFunctionName != null)
            return false;
        if (functionLevel != null ? !functionLevel.equals(control.functionLevel) : control.functionLevel != null)
            return false;
        if (imagePrefix != null ? !imagePrefix.equals(control.imagePrefix) : control.imagePrefix != null)
            return false;
        if (imagePath != null ? !imagePath.equals(control.imagePath) : control.imagePath != null)
            return false;
        // detail is not compared, matching its absence from hashCode.
        return data != null ? data.equals(control.data) : control.data == null;

    }

    public void setImagePrefix(String imagePrefix) {
        this.imagePrefix = imagePrefix;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public String getImagePrefix() {
        return imagePrefix;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Folds the ten fields in a fixed order with the multiplier 31, counting a null string as 0
     * and a flag as 1 or 0; a record with every string null and every flag false therefore hashes
     * to 0, since each step computes 31 * 0 + 0.
     */
    @Override
    public int hashCode() {
        int result = functionName != null ? functionName.hashCode() : 0;
        result = 31 * result + (functionZwName != null ? functionZwName.hashCode() : 0);
        result = 31 * result + (parentFunctionName != null ? parentFunctionName.hashCode() : 0);
        result = 31 * result + (functionLevel != null ? functionLevel.hashCode() : 0);
        result = 31 * result + (isEnabled ? 1 : 0);
        result = 31 * result + (isDisplay ? 1 : 0);
        result = 31 * result + (imagePrefix != null ? imagePrefix.hashCode() : 0);
        result = 31 * result + (imagePath != null ? imagePath.hashCode() : 0);
        result = 31 * result + (isStoredLocally ? 1 : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    public boolean isStoredLocally() {
        return isStoredLocally;
    }

    public String getData() {
        return data;
    }

    /**
     * imagePrefix, imagePath, isStoredLocally, data and detail are not printed.
     */
    @Override
    public String toString() {
        return "GeneralControlDto{" +
                "functionName='" + functionName + '\'' +
                ", functionZwName='" + functionZwName + '\'' +
                ", parentFunctionName='" + parentFunctionName + '\'' +
                ", functionLevel='" + functionLevel + '\'' +
                ", isEnabled=" + isEnabled +
                ", isDisplay=" + isDisplay +
                '}';
    }
}
