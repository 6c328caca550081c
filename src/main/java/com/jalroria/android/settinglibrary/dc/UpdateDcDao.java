/*
 * Plain bean that fastjson maps to and from JSON for the dc update options: network fetch, an
 * open-file option, a file path and a notice. getDaoFromJson parses a string into an instance, and
 * getJsonFromDao serializes a fixed sample instance.
 */
package com.jalroria.android.settinglibrary.dc;

import com.alibaba.fastjson.annotation.JSONField;

import com.alibaba.fastjson.JSON;

/**
 * JSON form of the dc update options. Each JSONField matches its field's name.
 */
public class UpdateDcDao {

    /**
     * The annotation fixes the JSON key, so it does not depend on how the boolean getters and
     * setters are named.
     */
    @JSONField(name = "isGetFromNet")
    private boolean isGetFromNet;
    @JSONField(name = "isOpenFileOption")
    private boolean isOpenFileOption;
    @JSONField(name = "filePath")
    private String filePath;
    @JSONField(name = "notice")
    private String notice;


    public UpdateDcDao() {

    }

    public UpdateDcDao(boolean isGetFromNet, boolean isOpenFileOption, String filePath) {
        this.isGetFromNet = isGetFromNet;
        this.isOpenFileOption = isOpenFileOption;
        this.filePath = filePath;
    }

    /**
     * Keys absent from the JSON leave the matching fields at false or null.
     */
    public static UpdateDcDao getDaoFromJson(String json) {
        return JSON.parseObject(json, UpdateDcDao.class);
    }

    /**
     * The sample has network fetch on, the file option off and a fixed path; notice stays null.
     */
    public static String getJsonFromDao() {
        UpdateDcDao dao = new UpdateDcDao(true, false, "thtf3/dc");

        return JSON.toJSONString(dao);
    }


    public String getFilePath() {
        return filePath;
    }

    public String getNotice() {
        return notice;
    }

    public boolean isGetFromNet() {
        return isGetFromNet;
    }

    public boolean isOpenFileOption() {
        return isOpenFileOption;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setIsGetFromNet(boolean isGetFromNet) {
        this.isGetFromNet = isGetFromNet;
    }

    public void setIsOpenFileOption(boolean isOpenFileOption) {
        this.isOpenFileOption = isOpenFileOption;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    @Override
    public String toString() {
        // notice is not part of this text.
        return "UpdateDcDao{" +
                "isGetFromNet=" + isGetFromNet +
                ", isOpenFileOption=" + isOpenFileOption +
                ", filePath='" + filePath + '\'' +
                '}';
    }

}
