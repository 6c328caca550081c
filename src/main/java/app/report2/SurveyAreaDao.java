/*
 * Keeps survey areas in TB_PDA_DCFW of AppDatabase.getInstance(), and looks up district details
 * and names in a common database opened on each call. insertSurveyArea always stores SFXZ as "1".
 * Both district lookups catch query exceptions, print them and fall back to empty strings or a
 * placeholder name instead of throwing. The two lookups open the common database through different
 * helpers, AppPaths and ConfigConstants.
 */
package app.report2;

import android.content.ContentValues;
import android.content.Context;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.SingleDatabase;
import com.jalroria.android.settinglibrary.config.ConfigConstants;

import java.util.List;

import app.storage.AppPaths;

/**
 * 调查区域
 */
public class SurveyAreaDao {

    /**
     * 新增调查区域
     */
    public static long insertSurveyArea(String dcqbm, String dcqmc, String dcxqbm, String dcxqmc) {
        ContentValues values = new ContentValues();
        values.put("DCQBM", dcqbm);
        values.put("DCQMC", dcqmc);
        values.put("DCXQBM", dcxqbm);
        values.put("DCXQMC", dcxqmc);
        values.put("SFXZ", "1");
        // Returns the value of AppDatabase.insert for the new row.
        return AppDatabase.getInstance().insert("TB_PDA_DCFW", null, values);
    }

    public static ContentValues queryDistrictDetail(Context context, String code, String dec) {
        SingleDatabase db = AppPaths.openCommonDatabase(context);

        // 查找详细信息
        ContentValues dcValues;
        try {
            // The lookup key is code and dec joined, so code 12 with dec 34 queries DM 1234.
            dcValues = db.queryOne("select MC,DZQC,SHENG,SHI,XIAN,XIANG,CUN,JIE from MV_CJ_XZQH_XQ where DM = ?", new String[]{code + dec});
            if (dcValues != null) {
                return dcValues;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On no row or an exception, all eight columns are filled with empty strings, so callers
        // can read any of them without a null check.
        dcValues = new ContentValues();
        dcValues.put("MC", "");
        dcValues.put("DZQC", "");
        dcValues.put("SHENG", "");
        dcValues.put("SHI", "");
        dcValues.put("XIAN", "");
        dcValues.put("XIANG", "");
        dcValues.put("CUN", "");
        dcValues.put("JIE", "");

        return dcValues;
    }

    /**
     * 查询普查区名称
     *
     * @param dm      普查区代码
     * @return 普查区名称
     */
    public static String queryDistrictName(Context context, String dm) {
        // This placeholder is returned when no row with MC comes back or the query throws.
        String result = "未找到对应普查区";
        SingleDatabase db = ConfigConstants.openCommonDatabase(context);
        try {
            ContentValues values = db.queryOne("select MC from MV_CJ_XZQH_JX where DM = ?", new String[]{dm});
            if (values != null && values.containsKey("MC")) {
                result = values.getAsString("MC");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 查询所有调查区域
     */
    public static List<ContentValues> listSurveyAreas() {
        String sql = "SELECT * FROM TB_PDA_DCFW ORDER BY DCXQBM";
        return AppDatabase.getInstance().queryList(sql, null);
    }

    /**
     * 判断调查区域是否存在
     */
    public static boolean hasSurveyArea(String dcxqbm, String dcqbm) {
        ContentValues contentValues = AppDatabase.getInstance().queryOne("select DCXQMC from TB_PDA_DCFW  where DCXQBM =? and DCQBM =? ", new String[]{dcxqbm, dcqbm});
        // True only when a matching row containing DCXQMC is returned.
        if (contentValues != null && contentValues.containsKey("DCXQMC")) {
            return true;
        }
        return false;
    }

    /**
     * 查询 SFXZ 为 0 的调查区域
     */
    public static ContentValues queryUnselectedAreas() {
        // WHERE 1=1 lets each condition be appended with AND. Only the first matching row comes
        // back through queryOne.
        StringBuffer sb = new StringBuffer()
                .append("SELECT * FROM ").append("TB_PDA_DCFW")
                .append(" WHERE 1=1 ")
                .append("AND SFXZ = '0'");
        return AppDatabase.getInstance().queryOne(sb.toString(), null);
    }


}
