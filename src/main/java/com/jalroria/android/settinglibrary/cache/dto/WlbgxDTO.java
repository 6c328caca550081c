/*
 * Mutable holder for one physical table's metadata: its names and sequence number, storage type
 * code, version, whether it is the main table, the name of the main table, related-table marks,
 * change-area id pieces and an attached RecordDTO. It has no logic of its own and does not
 * override equals or hashCode, so two instances compare by identity. Every setter stores the
 * reference it is given and every getter returns that same reference. Callers therefore share the
 * list and map objects with this DTO.
 */
package com.jalroria.android.settinglibrary.cache.dto;

import java.util.List;
import java.util.Map;

public class WlbgxDTO {

    private String wlbmc;//物理表英文名
    private String wlbmum;//物理表序号
    private String bbzwmc;//物理表中文名
    private String cclxdm;//物理表添加数据时,该物理表数据存储途径的利率对应的Dm(此处为目录类型——直接数据库或csv)
    /**
     * Defaults to false until setMainPhysicsTable is called. The getter is isMainPhysicsTable,
     * following the usual naming for boolean properties.
     */
    private boolean isMainPhysicsTable;//是否为主表（校验规则在主表中）
    private List<Map<String, String>> columnListNew;//子表对应的新增物理表及字段集合，用以存储与子表结合使用的物理表的信息
    private List<String> bgqList;//变更区id片段
    private List<Map<String, String>> physicsTableMark;//该物理表中自身及与其相互作用的物理表身份标记
    private String mainPhysicsTableName;//子表中对应的几个物理表的主表名称
    private String version; //物理表版本号
    private RecordDTO recordDTO;  // 设施设备详情跳转界面传递的实体

    public String getBbzwmc() {
        return bbzwmc;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing ids through it changes
     * what this object holds.
     */
    public List<String> getBgqList() {
        return bgqList;
    }

    public String getCclxdm() {
        return cclxdm;
    }

    public List<Map<String, String>> getColumnListNew() {
        return columnListNew;
    }

    public String getMainPhysicsTableName() {
        return mainPhysicsTableName;
    }

    public List<Map<String, String>> getPhysicsTableMark() {
        return physicsTableMark;
    }

    public RecordDTO getRecordDTO() {
        return recordDTO;
    }

    public String getVersion() {
        return version;
    }

    public String getWlbmc() {
        return wlbmc;
    }

    public String getWlbmum() {
        return wlbmum;
    }

    public boolean isMainPhysicsTable() {
        return isMainPhysicsTable;
    }

    public void setBbzwmc(String bbzwmc) {
        this.bbzwmc = bbzwmc;
    }

    public void setBgqList(List<String> bgqList) {
        this.bgqList = bgqList;
    }

    public void setCclxdm(String cclxdm) {
        this.cclxdm = cclxdm;
    }

    public void setColumnListNew(List<Map<String, String>> columnListNew) {
        this.columnListNew = columnListNew;
    }

    /**
     * The assignment needs no this. prefix because the parameter name differs from the field name.
     */
    public void setMainPhysicsTable(boolean mainPhysicsTable) {
        isMainPhysicsTable = mainPhysicsTable;
    }

    public void setMainPhysicsTableName(String mainPhysicsTableName) {
        this.mainPhysicsTableName = mainPhysicsTableName;
    }

    public void setPhysicsTableMark(List<Map<String, String>> physicsTableMark) {
        this.physicsTableMark = physicsTableMark;
    }

    public void setRecordDTO(RecordDTO recordDTO) {
        this.recordDTO = recordDTO;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWlbmc(String wlbmc) {
        this.wlbmc = wlbmc;
    }

    public void setWlbmum(String wlbmum) {
        this.wlbmum = wlbmum;
    }
}
