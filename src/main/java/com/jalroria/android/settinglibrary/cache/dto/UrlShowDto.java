/*
 * Groups the strings that describe one address entry to show: check number, city name, input URL,
 * post, upload and download suffixes, address and priority. The fields have package access, so
 * classes in the same package can read and write them directly without going through the
 * accessors.
 */
package com.jalroria.android.settinglibrary.cache.dto;

/**
 * 设置展示的url地址信息
 */
public class UrlShowDto {
    String checkNum;
    String cityName;
    String inputUrl;
    String post;
    String uploadSuffix;
    String downloadDocSuffix;
    String address;
    /**
     * Held as text, and nothing here parses or range-checks it. There is no equals or hashCode, so
     * instances compare by identity.
     */
    String priority;

    public String getAddress() {
        return address;
    }

    public String getCheckNum() {
        return checkNum;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDownloadDocSuffix() {
        return downloadDocSuffix;
    }

    public String getInputUrl() {
        return inputUrl;
    }

    public String getPost() {
        return post;
    }

    public String getPriority() {
        return priority;
    }

    public String getUploadSuffix() {
        return uploadSuffix;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCheckNum(String checkNum) {
        this.checkNum = checkNum;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDownloadDocSuffix(String downloadDocSuffix) {
        this.downloadDocSuffix = downloadDocSuffix;
    }

    public void setInputUrl(String inputUrl) {
        this.inputUrl = inputUrl;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setUploadSuffix(String uploadSuffix) {
        this.uploadSuffix = uploadSuffix;
    }
}
