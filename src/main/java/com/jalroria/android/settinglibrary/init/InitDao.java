/*
 * Holds six boolean flags and a file path, which fastjson maps to and from JSON under the names
 * set in each JSONField. Static helpers parse a JSON string into an InitDao and serialise one
 * back, including a preset default. equals and hashCode use the same six values, so two objects
 * that differ only in isUpdateMap count as equal.
 */
package com.jalroria.android.settinglibrary.init;

import com.alibaba.fastjson.annotation.JSONField;

import com.alibaba.fastjson.JSON;

public class InitDao {

    @JSONField(name = "isUpdateZd")
    private boolean isUpdateZd;

    @JSONField(name = "isGetFromNetZd")
    private boolean isGetFromNetZd;

    @JSONField(name = "isUpdateDc")
    private boolean isUpdateDc;

    @JSONField(name = "isGetFromNetDc")
    private boolean isGetFromNetDc;

    @JSONField(name = "isOpenFileOption")
    private boolean isOpenFileOption;

    /**
     * The six-argument constructor does not set this flag, so it stays false unless setUpdateMap
     * is called or the JSON sets it.
     */
    @JSONField(name = "isUpdateMap")
    private boolean isUpdateMap;

    @JSONField(name = "filePath")
    private String filePath;

    /**
     * Gives all flags false and filePath null until fields are set.
     */
    public InitDao() {
    }

    public InitDao(boolean isUpdateZd, boolean isGetFromNetZd, boolean isUpdateDc, boolean isGetFromNetDc, boolean isOpenFileOption,  String filePath) {
        this.isUpdateZd = isUpdateZd;
        this.isGetFromNetZd = isGetFromNetZd;
        this.isUpdateDc = isUpdateDc;
        this.isGetFromNetDc = isGetFromNetDc;
        this.isOpenFileOption = isOpenFileOption;
        this.filePath = filePath;
    }

    public static InitDao getDaoFromJson(String json) {
        // Keys absent from the JSON leave their fields at false or null.
        return JSON.parseObject(json, InitDao.class);
    }

    public static String getJsonFromDao() {
        // Preset: both Zd flags true, both Dc flags and the file option false, isUpdateMap left
        // false, and an empty path.
        InitDao initDao = new InitDao(true, true,
                false, false,
                false, "");
        return JSON.toJSONString(initDao);
    }

    public static String getJsonFromDao(InitDao initDao) {
        return JSON.toJSONString(initDao);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        InitDao initDao = (InitDao) obj;
        // Booleans are compared with ==, and filePath with a null-safe equals, so two null paths
        // match but null never matches "".
        return isUpdateZd == initDao.isUpdateZd &&
                isGetFromNetZd == initDao.isGetFromNetZd &&
                isUpdateDc == initDao.isUpdateDc &&
                isGetFromNetDc == initDao.isGetFromNetDc &&
                isOpenFileOption == initDao.isOpenFileOption &&
                (filePath != null ? filePath.equals(initDao.filePath) : initDao.filePath == null);
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals with multiplier 31, so equal objects hash equally. For
        // the preset, 1 becomes 32, then 992, 30752, 953312, and finally 29552672, since
        // "".hashCode() is 0.
        int result = (isUpdateZd ? 1 : 0);
        result = 31 * result + (isGetFromNetZd ? 1 : 0);
        result = 31 * result + (isUpdateDc ? 1 : 0);
        result = 31 * result + (isGetFromNetDc ? 1 : 0);
        result = 31 * result + (isOpenFileOption ? 1 : 0);
        result = 31 * result + (filePath != null ? filePath.hashCode() : 0);
        return result;
    }

    public boolean isGetFromNetDc() {
        return isGetFromNetDc;
    }

    public boolean isGetFromNetZd() {
        return isGetFromNetZd;
    }

    public boolean isOpenFileOption() {
        return isOpenFileOption;
    }

    public boolean isUpdateDc() {
        return isUpdateDc;
    }

    public boolean isUpdateMap() {
        return isUpdateMap;
    }

    public boolean isUpdateZd() {
        return isUpdateZd;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setIsGetFromNetDc(boolean isGetFromNetDc) {
        this.isGetFromNetDc = isGetFromNetDc;
    }

    public void setIsGetFromNetZd(boolean isGetFromNetZd) {
        this.isGetFromNetZd = isGetFromNetZd;
    }

    public void setIsOpenFileOption(boolean isOpenFileOption) {
        this.isOpenFileOption = isOpenFileOption;
    }

    public void setIsUpdateDc(boolean isUpdateDc) {
        this.isUpdateDc = isUpdateDc;
    }

    public void setIsUpdateZd(boolean isUpdateZd) {
        this.isUpdateZd = isUpdateZd;
    }

    public void setUpdateMap(boolean updateMap) {
        isUpdateMap = updateMap;
    }

    @Override
    public String toString() {
        // isUpdateMap is not printed, and the path is quoted, so the preset shows filePath=''.
        return "InitDao{" +
                "isUpdateZd=" + isUpdateZd +
                ", isGetFromNetZd=" + isGetFromNetZd +
                ", isUpdateDc=" + isUpdateDc +
                ", isGetFromNetDc=" + isGetFromNetDc +
                ", isOpenFileOption=" + isOpenFileOption +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
