/*
 * Checks a set of SQL rules from TB_PDA_COMMON_QX against supplied parameters. Rules are read for
 * a rule type and for the given type or 'ALL_TYPE', in PXM order. Each rule's QXSQL text has its
 * @name placeholders replaced by quoted parameter values and is run against AppDatabase. The first
 * rule whose query gives anything other than "1" stops the checking.
 */
package com.jalroria.android.commonlibrary.db;

import android.content.ContentValues;

import org.apache.commons.lang3.StringUtils;

import java.util.List;
import java.util.regex.Matcher;

public class PAD_PZ_QX_Util {

    /** Rule groups of TB_PDA_COMMON_QX.QXTYPE. */
    public enum QX_TYPE {
        DELDCFW
    }

    /**
     * The result holds the pass flag and TSXX message of the last rule checked, so on failure it
     * names the failing rule and on success the last rule. With no rules it returns a new QxResult
     * unchanged.
     */
    public static QxResult buildQxResult(ContentValues params, String qxType, String dcType) {
        QxResult result = new QxResult();
        List<ContentValues> qxLst = queryQxRows(qxType, dcType);
        if (qxLst == null || qxLst.size() <= 0)
            return result;
        for (ContentValues qxRow : qxLst) {
            boolean ok = evaluateRule(qxRow, params);
            result.setPassed(ok);
            result.setMessage(qxRow.getAsString("TSXX"));
            if (!ok) {
                break;
            }
        }
        return result;
    }

    private static String replaceParams(ContentValues cv, String str) {
        if (StringUtils.isBlank(str))
            return "";
        if (cv != null) {
            for (String key : cv.keySet()) {
                String value = cv.getAsString(key);
                if (value != null) {
                    // escape quotes so the value stays inside the SQL literal
                    value = value.replace("'", "''");
                }
                str = str.replaceAll("@" + key, Matcher.quoteReplacement("'" + value + "'"));
            }
        }
        return str;
    }

    /**
     * Goes through queryList, so a failed query gives an empty list and no rules are checked.
     */
    public static List<ContentValues> queryQxRows(String qxType, String dcType) {
        List<ContentValues> lst = AppDatabase.getInstance().queryList(" SELECT * FROM TB_PDA_COMMON_QX " +
                        "WHERE QXTYPE =?  AND (DCTYPE =? or DCTYPE = 'ALL_TYPE') ORDER BY PXM",
                new String[]{qxType, dcType});
        return lst;
    }

    /**
     * A row with no QXSQL, or QXSQL that is blank after replacement, counts as passed.
     */
    private static boolean evaluateRule(ContentValues qxRow, ContentValues params) {
        if (qxRow == null || (!qxRow.containsKey("QXSQL")))
            return true;
        String sql = replaceParams(params, qxRow.getAsString("QXSQL"));
        if (StringUtils.isBlank(sql))
            return true;
        String qxResult = "1";
        // A query that returns no row leaves qxResult at "1", so it passes; otherwise the value of
        // the last key in keySet order decides, and with one column that is the column. Only the
        // text "1" passes, such as integer 1; a REAL 1.0 arrives as "1.0" and fails.
        ContentValues result = AppDatabase.getInstance().queryOne(sql, null);
        if (result != null && result.size() != 0)
            for (String key : result.keySet())
                qxResult = result.getAsString(key);

        return qxResult.equals("1");
    }
}
