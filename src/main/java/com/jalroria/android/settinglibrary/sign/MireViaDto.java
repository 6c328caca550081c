/*
 * Carries the options that MireViaLogic.mireVia reads for one sign export: target directory,
 * whether to encrypt and with which password, the naming rule, and the count handed to
 * ZipUtils.trimOldFiles; condition is stored but not read there.
 */
package com.jalroria.android.settinglibrary.sign;

/**
 * 导出我的签名dto
 */
public class MireViaDto {
    /**
     * When true, mireVia zips with passWord through ZipUtils.zipEncryptedDirectoryContents; when
     * false the password is not passed on.
     */
    private boolean needPassWord;
    private String passWord;
    private String exportPath;
    /*导出数量*/
    private int exportCount;
    /*命名方式*/
    private String namePattern;
    private String condition;

    public String getCondition() {
        return condition;
    }

    /**
     * Zero, the default for an unset int, makes mireVia fall back to 3.
     */
    public int getExportCount() {
        return exportCount;
    }

    public String getExportPath() {
        return exportPath;
    }

    public String getNamePattern() {
        return namePattern;
    }

    public String getPassWord() {
        return passWord;
    }

    public boolean isNeedPassWord() {
        return needPassWord;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setExportCount(int exportCount) {
        this.exportCount = exportCount;
    }

    public void setExportPath(String exportPath) {
        this.exportPath = exportPath;
    }

    public void setNamePattern(String namePattern) {
        this.namePattern = namePattern;
    }

    public void setNeedPassWord(boolean needPassWord) {
        this.needPassWord = needPassWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
