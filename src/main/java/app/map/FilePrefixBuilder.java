/*
 * Builds a file name prefix from a rule string whose segments are separated by the literal text
 * FGF, each segment being a key digit, a '#' and an argument. buildPrefixFromRule takes the rule
 * directly. buildFilePrefix first looks the rule up in the TB_PDA_COMMON_CONFIG table by field
 * name, falling back to a default rule. Both parse it the same way, and key 2 pulls the region
 * code from stored preferences.
 */
package app.map;

import android.content.ContentValues;
import android.content.Context;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.log.LogHelper;

import java.util.Set;

/**
 * 根据规则拼接文件前缀
 */
public class FilePrefixBuilder {

    /**
     * 获取行政区划代码
     */
    public static String getRegionCode(Context context) {
        // Returns the saved region code, or an empty string if none is stored, in which case key 2
        // appends only an underscore.
        String regionCode = PreferenceStore.getPreferences(context).getString("keyPrefsRegionCode", "");
        return regionCode;
    }

    /**
     * 根据指定规则拼接前缀字符串
     * <br>1#xxx FGF 2#5 FGF 3#*.* FGF 4#SQL FGF 5#SYSTEM_NAME
     */
    public static String buildPrefixFromRule(String rule, Context context) {
        // Segments are matched on the exact text before '#', so the rule must have no spaces
        // around FGF, and segments without '#' are skipped. Example with region code 110105:
        // 1#ABCFGF2#4FGF3#*.* gives ABC_1101.zip.
        String[] regionArray = rule.split("FGF");
        StringBuffer sBuffer = new StringBuffer();
        if (regionArray != null || regionArray.length != 0) {
            for (String ru : regionArray) {
                if (ru.contains("#")) {
                    String[] ress = ru.split("#");
                    switch (ress[0]) {
                    case "1":
                        sBuffer.append(ress[1]).append("_");
                        break;
                    case "2":
                        String regionCode = getRegionCode(context);
                        int len = Integer.parseInt(ress[1]);
                        // Key 2 keeps at most the first N characters of the region code, where N
                        // is the number after '#'; a non-numeric N throws NumberFormatException.
                        if (regionCode.length() > len) {
                            sBuffer.append(regionCode.substring(0, len)).append("_");
                        } else {
                            sBuffer.append(regionCode).append("_");
                        }
                        break;
                    case "3":
                        // Key 3 ignores its argument and replaces the underscore left by the
                        // previous segment with .zip.
                        sBuffer.deleteCharAt(sBuffer.length() - 1).append(".zip");
                        break;
                    case "4":
                        String tName = ress[1];
                        // Key 4 runs the text after '#' as a query with no arguments and appends
                        // every column value of the returned row, each followed by an underscore,
                        // in the keySet order of the ContentValues.
                        ContentValues dbValues = AppDatabase.getInstance().queryOne(tName, null);
                        Set<String> vList = dbValues.keySet();
                        for (String v : vList) {
                            sBuffer.append(dbValues.getAsString(v)).append("_");
                        }
                        break;
                    case "5":
                        // Key 5 appends its argument with no underscore after it.
                        sBuffer.append(ress[1]);
                        break;
                    default:
                        break;
                    }
                }
            }
        }

        return sBuffer.toString();
    }

    private static String queryConfigValue(String field,String defVal) {
        // Reads MRSJZ from the config row whose ZD equals field, passed as a bound argument; no
        // row or no such column yields defVal.
        String selectTable = "SELECT MRSJZ FROM TB_PDA_COMMON_CONFIG " + "WHERE ZD = ? ";
        ContentValues cv = AppDatabase.getInstance().queryOne(selectTable, new String[] { field });
        if (cv != null && cv.containsKey("MRSJZ")) {
            return cv.getAsString("MRSJZ");
        }
        return defVal;
    }

    /**
     * 根据指定规则拼接前缀字符串
     * <br>1#xxx FGF 2#5 FGF 3#*.* FGF 4#SQL FGF 5#SYSTEM_NAME
     * 
     * @param rule TB_PDA_COMMON_CONFIG中对应的字段名
     */
    public static String buildFilePrefix(String rule, String defVal, Context context) {
        // The rule text comes from the config table, so defVal must itself be a rule string rather
        // than a finished prefix; the parsing below matches buildPrefixFromRule.
        String conValue = queryConfigValue(rule, defVal);

        StringBuffer sb = new StringBuffer();
        String[] regionArray = conValue.split("FGF");

        if (regionArray != null || regionArray.length != 0) {
            for (String ru : regionArray) {
                if (ru.contains("#")) {
                    String[] ress = ru.split("#");
                    switch (ress[0]) {
                    case "1":
                        sb.append(ress[1]).append("_");
                        break;
                    case "2":
                        String regionCode = getRegionCode(context);
                        int len = Integer.parseInt(ress[1]);
                        if (regionCode.length() > len) {
                            sb.append(regionCode.substring(0, len)).append("_");
                        } else {
                            sb.append(regionCode).append("_");
                        }
                        break;
                    case "3":
                        sb.deleteCharAt(sb.length() - 1).append(".zip");
                        break;
                    case "4":
                        String tName = ress[1];
                        ContentValues dbValues = AppDatabase.getInstance().queryOne(tName, null);
                        Set<String> vList = dbValues.keySet();
                        for (String v : vList) {
                            sb.append(dbValues.getAsString(v)).append("_");
                        }
                        break;
                    case "5":
                        sb.append(ress[1]);
                        break;
                    default:
                        break;
                    }
                }
            }
        }
        // Records the field name, the rule text actually used and the prefix it produced.
        LogHelper.logError("setting", rule + "规则 ： " + conValue + " 生成文件前缀：" + sb);
        return sb.toString();
    }
}
