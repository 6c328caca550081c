/*
 * Queries TB_PDA_SETTING_GENERAL_CONTROL for function-control entries and maps each row to a
 * GeneralControlDto with fromContentValues. Both list methods filter on GNJB and GNM_FL, sort by
 * PXM, and return an empty list rather than null when nothing matches. getMenuItem looks up one
 * entry by any column and returns null when no row comes back. The static title strings are
 * category labels that no method here reads.
 */
package app.report2;

import android.content.ContentValues;

import com.jalroria.android.commonlibrary.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能控制
 */
public class GeneralControlDao {

    /**
     * 功能控制表名称
     */
    public static String tableName = "TB_PDA_SETTING_GENERAL_CONTROL";

    // 功能分类
    public static String homeTitle = "首页";
    public static String moreTitle = "更多";
    public static String otherTitle = "其他";

    /**
     * 根据 GNJB、GNM_FL 查询功能控制项
     */
    public List<GeneralControlDto> listMenuItems(String gnjb, String fl) {

        List<GeneralControlDto> lstDto = new ArrayList<GeneralControlDto>();

        String sql = "select * from TB_PDA_SETTING_GENERAL_CONTROL where GNJB =? and GNM_FL = ? order by PXM ";

        // The list is ordered by PXM. An empty or null result leaves lstDto empty.
        List<ContentValues> list = AppDatabase.getInstance().queryList(sql, new String[]{gnjb, fl});

        if (list == null || list.size() == 0) {
            return lstDto;
        }

        for (ContentValues contentValues : list) {
            GeneralControlDto dto = GeneralControlDto.fromContentValues(contentValues);
            lstDto.add(dto);
        }

        return lstDto;
    }

    /**
     * 根据 GNJB、GNM_FL 及 LOCATION 查询功能控制项
     */
    public List<GeneralControlDto> listMenuItemsByLocation(String wjztlx, String fl, String location) {

        List<GeneralControlDto> lstDto = new ArrayList<GeneralControlDto>();

        String sql = "select * from TB_PDA_SETTING_GENERAL_CONTROL where GNJB =? and GNM_FL = ? and LOCATION like ? order by PXM ";

        // LOCATION is matched as a substring with % on both sides, so location A matches a stored
        // BAC.
        List<ContentValues> list = AppDatabase.getInstance().queryList(sql, new String[]{wjztlx, fl, "%" + location + "%"});

        if (list == null || list.size() == 0) {
            return lstDto;
        }

        for (ContentValues contentValues : list) {
            GeneralControlDto dto = GeneralControlDto.fromContentValues(contentValues);
            lstDto.add(dto);
        }

        return lstDto;
    }

    /**
     * 根据 字段名称、字段值查询功能控制项
     *
     * @param columnName  字段名称
     * @param columnValue 字段值
     */
    public GeneralControlDto getMenuItem(String columnName, String columnValue) {

        // columnName is part of the SQL text and must name a column of this table. Only
        // columnValue is bound as a parameter.
        String sql = "select * from TB_PDA_SETTING_GENERAL_CONTROL where " + columnName + " = ? ";

        ContentValues contentValues = AppDatabase.getInstance().queryOne(sql, new String[]{columnValue});

        // A null or empty row maps to a null return, so callers must check for null.
        if (contentValues != null && contentValues.size() != 0) {
            GeneralControlDto dto = GeneralControlDto.fromContentValues(contentValues);
            return dto;
        }

        return null;
    }

}
