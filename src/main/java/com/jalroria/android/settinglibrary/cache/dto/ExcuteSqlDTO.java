/*
 * Carries an insert statement, a delete statement and a flag for whether a code column is present,
 * all set and read through plain accessors with no checks.
 */
package com.jalroria.android.settinglibrary.cache.dto;

/**
 * 执行SQL对象
 */
public class ExcuteSqlDTO {
    private String insertSQL;
    private String deleteSQL;
    private boolean hasCodeColumn;

    /**
     * The flag starts false, the same as Java's default for boolean; both SQL strings start null.
     */
    public ExcuteSqlDTO() {
        hasCodeColumn = false;
    }

    public String getDeleteSQL() {
        return deleteSQL;
    }

    public String getInsertSQL() {
        return insertSQL;
    }

    public boolean isHasCodeColumn() {
        return hasCodeColumn;
    }

    public void setDeleteSQL(String deleteSQL) {
        this.deleteSQL = deleteSQL;
    }

    public void setHasCodeColumn(boolean hasCodeColumn) {
        this.hasCodeColumn = hasCodeColumn;
    }

    public void setInsertSQL(String insertSQL) {
        this.insertSQL = insertSQL;
    }
}
