/*
 * Describes one column of a table: its name, order, expression, data type, default value and
 * combine flag as strings, plus an ItemDTO with the field's standard attributes. There is no
 * equals or hashCode, so instances compare by identity.
 */
package com.jalroria.android.settinglibrary.cache.dto;

/**
 * 物理表对应的列名数据定义
 */
public class PhysicsColumnDTO {
    // 列名
    private String ColumnName;
    // 访问名
    private String order;
    // 数据解释
    private String expression;
    // 列名对应的字段信息
    private ItemDTO itemDTO;
    //数据类型
    private String dataType;
    //默认值
    private String defaultValue;
    //合并标志
    private String combineFlag;

    public String getColumnName() {
        return ColumnName;
    }

    public String getCombineFlag() {
        return combineFlag;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getExpression() {
        return expression;
    }

    public ItemDTO getItemDTO() {
        return itemDTO;
    }

    public String getOrder() {
        return order;
    }

    public void setColumnName(String columnName) {
        ColumnName = columnName;
    }

    public void setCombineFlag(String combineFlag) {
        this.combineFlag = combineFlag;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setItemDTO(ItemDTO itemDTO) {
        this.itemDTO = itemDTO;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
