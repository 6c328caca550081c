/*
 * Turns configuration stored in the local database into results for the settings code: check SQL
 * kept in TB_PDA_SETTING_DATA is run and its row counts become a "1" or "0" flag with an
 * HTML-ready message, and menu-configured URL entries that match the logged-in region are written
 * into SharedPreferences. Both paths go through the shared AppDatabase instance or DAO helpers,
 * and the URL path needs AccountInfo login data holding "RegionCode". A small parser splits
 * "key:value" lists into a map.
 */
package com.jalroria.android.settingplugin.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.IlogDatabaseCursorCallback;
import com.jalroria.android.settinglibrary.cache.dto.UrlShowDto;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.congfig.FUNCTION_TYPE;
import app.report2.GeneralControlDao;
import app.report2.GeneralControlDto;
import app.report2.SettingDbHelper;
import aw.JsonMapUtils;
import setting.update.AccountInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Setting resource consolidation class.
 */
public class SettingUtils {
    /**
     * 解析，并放到map中 字符串 "a:b,c:d,e:f"
     */
    public static Map<String, String> parseKeyValues(String params) {
        Map<String, String> map = new HashMap<>();
        if (params != null && params.length() > 0) {
            String[] keyValues = params.split(",");
            for (String keyValue : keyValues) {
                // The -1 limit keeps a trailing empty part, so "a:" maps a to an empty string;
                // only the first two parts are used, so "a:b:c" maps a to b, and a repeated key
                // keeps its last value.
                String[] split = keyValue.split(":", -1);
                map.put(split[0], split[1]);
            }
        }
        return map;
    }

    /**
     * 根据配置的检查SQL生成检查结果
     *
     * @param cjlb     功能类别
     * @param contain  默认提示信息
     * @param sequence 执行顺序
     */
    public static Map<String, String> buildCheckResult(String cjlb, String contain, String sequence) {
        // The map always gets "result" ("1" or "0") and "message"; "detail" is added only on the
        // path that evaluates priority-0 rows.
        Map<String, String> result = new HashMap<>();
        StringBuilder detail = new StringBuilder();
        //方法为空，执行顺序 为0；
        if (org.apache.commons.lang3.StringUtils.isEmpty(cjlb) && "0".equals(sequence)) {
            result.put("result", "1");
            result.put("message", contain);
        } else if (org.apache.commons.lang3.StringUtils.isEmpty(cjlb) && !"0".equals(sequence)) {
            result.put("result", "0");
            result.put("message", contain);
        } else {

            int count1 = 0;
            AppDatabase db = AppDatabase.getInstance();
            String msg = "无数据";
            StringBuilder message = new StringBuilder();
            String sql = "select * from TB_PDA_SETTING_DATA where FUNCTION = ? and PRIORITY = ? and SEQUENCE = ? order by POSITION";
            String[] args = new String[]{cjlb, "1", sequence};
            List<ContentValues> contentValues = db.queryList(sql, args);
            // With no priority-1 rows, the same rule as an empty function applies: "1" for
            // sequence "0", "0" otherwise.
            if (contentValues.size() == 0) {
                if ("0".equals(sequence)) {
                    result.put("result", "1");
                } else {
                    result.put("result", "0");
                }
                result.put("message", contain);
                return result;
            } else {
                if (contentValues.size() > 0) {
                    for (ContentValues value : contentValues) {
                        String cjsql = value.getAsString("SQL");
                        // The stored SQL runs with no arguments and the callback returns
                        // cursor.getCount(), so the value is the number of rows returned, not a
                        // value the query selects.
                        int count = db.queryForObject(cjsql, null, new IlogDatabaseCursorCallback<Integer>() {
                            @Override
                            public Integer handle(Cursor cursor) {
                                return cursor.getCount();
                            }

                            @Override
                            public String getErrorString() {
                                return "get data fail";
                            }

                        });
                        // msg keeps the MESSAGE of the last row, and count1 sums every row's
                        // count; counts 2 and 0 give count1 = 2. Rows with ISSHOW enabled add
                        // "MC<count>DW" lines.
                        msg = value.getAsString("MESSAGE");
                        count1 = count1 + count;
                        if (AppConfig.isEnabled(value.getAsString("ISSHOW"))) {
                            message.append(value.getAsString("MC")).append(count).append(value.getAsString("DW")).append("\n");
                        }
                    }
                } else {
                    if ("0".equals(sequence)) {
                        result.put("result", "1");
                        result.put("message", contain);
                        return result;
                    }
                }

                // For sequence "0" a zero total fails with the last row's MESSAGE; a nonzero
                // total, or any other sequence, goes on to the priority-0 rows.
                if (count1 == 0 && "0".equals(sequence)) {
                    result.put("result", "0");
                    result.put("message", msg);
                } else {
                    //获取 优先级 为 0的
                    sql = "select * from TB_PDA_SETTING_DATA where FUNCTION = ? and priority = ? and SEQUENCE = ? order by POSITION";
                    args = new String[]{cjlb, "0", sequence};
                    contentValues = db.queryList(sql, args);
                    // Each priority-0 row adds "MESSAGE:count," to detail; rows A with 3 and B
                    // with 0 give "A:3,B:0" once the trailing comma is removed below.
                    if (contentValues != null && contentValues.size() > 0) {
                        // 存在优先级为0的,循环处理
                        for (ContentValues value : contentValues) {
                            String cjsql = value.getAsString("SQL");
                            String mz = value.getAsString("MESSAGE");
                            String dw = value.getAsString("DW");
                            Integer integer = db.queryForObject(cjsql, null, new IlogDatabaseCursorCallback<Integer>() {
                                @Override
                                public Integer handle(Cursor cursor) {
                                    return cursor.getCount();
                                }

                                @Override
                                public String getErrorString() {
                                    return "get data fail";
                                }
                            });
                            detail.append(mz).append(":").append(integer).append(",");
                            String isshow = value.getAsString("ISSHOW");
                            // ISSHOW may itself be a SELECT; the first column of its first row
                            // then decides visibility, and a query with no row gives "0".
                            if (isshow.contains("select") || isshow.contains("SELECT")) {
                                ContentValues contentValues1 = db.queryOne(isshow, null);
                                if (contentValues1 != null && contentValues1.size() > 0) {
                                    // 取第一列
                                    isshow = contentValues1.getAsString((String) contentValues1.keySet().iterator().next());
                                } else {
                                    isshow = "0";
                                }
                            }
                            if (AppConfig.isEnabled(isshow)) {
                                // An empty DW unit prints only the indented MC label; otherwise
                                // the count appears in bold tags followed by the unit.
                                if ("".equals(dw)) {
                                    message.append("\t\t\t").append(value.getAsString("MC")).append("\n");
                                    continue;
                                }
                                message.append("\t\t\t").append(value.getAsString("MC")).append("<b>").append(integer).append("</b>").append(dw).append("\n");
                            }
                        }
                    } else {
                        // Without priority-0 rows, an empty message with a sequence other than "0"
                        // fails with the default text; otherwise the collected message passes.
                        if (org.apache.commons.lang3.StringUtils.isEmpty(message) && !"0".equals(sequence)) {
                            result.put("result", "0");
                            result.put("message", contain);
                            return result;
                        }
                    }
                    // Newlines become <br> for HTML display, and result is "1" on this path even
                    // when some counts were zero.
                    String mm = message.toString().replace("\n", "<br>");
                    result.put("result", "1");
                    result.put("message", mm);
                    String dm = detail.toString();
                    String finally_dm = dm.endsWith(",") ? dm.substring(0, dm.length() - 1) : dm;
                    result.put("detail", finally_dm);
                }
            }
        }
        return result;

    }

    /**
     * 打印设备的版本号
     */
    public static void logDeviceVersion(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        Log.i("设备版本", sdkInt + "");
    }



    /**
     * 保存配置的URL信息到SharedPreferences
     */
    public static void saveUrlConfig(SharedPreferences preferences) {

        //获取登陆的时候用的城市等级综合信息；
        Map<?, ?> loginInfo = AccountInfo.getLoginInfo();
        // The region code must be present; its first leve characters form the prefix that URL
        // entries are matched against.
        String regionCode = (String) loginInfo.get("RegionCode");
        SettingDbHelper settingDbHelper = new SettingDbHelper();
        // The prefix length comes from the urlCheckDigit config, defaulting to the code's full
        // length; code "330100" with a value of "4" gives "3301".
        String leve = settingDbHelper.getConfigValue(AppConfig.urlCheckDigit, String.valueOf(regionCode.length()));
        String userCodestring = regionCode.substring(0, Integer.valueOf(leve));

        //遍历菜单
        final String path = "3";
        final String urlName = FUNCTION_TYPE.configUrl.toString();
        GeneralControlDao generalControlDao = new GeneralControlDao();
        // Menu items under path "3" for the configUrl function type each hold JSON data with an
        // "urlInfo" list.
        List<GeneralControlDto> menuItems = generalControlDao.listMenuItems(path, urlName);
        //遍历菜单，取出配置的集合；
        for (GeneralControlDto controlDto : menuItems) {
            String functionName2 = controlDto.getFunctionName2();
            String data = controlDto.getData();
            Map<String, Map<String, String>> stringMapMap = JsonMapUtils.parseNestedMap(data);
            int i = 0;
            if (stringMapMap != null && stringMapMap.size() != 0) {
                // The "urlInfo" entry is turned back into text and parsed by fastjson into
                // UrlShowDto objects; a null list skips the item.
                Object webUrlItem = stringMapMap.get("urlInfo");
                List<UrlShowDto> urlShowDtos =
                        com.alibaba.fastjson.JSON.parseArray(String.valueOf(webUrlItem), UrlShowDto.class);
                if (urlShowDtos == null) {
                    continue;
                }
                for (UrlShowDto urlShowDto : urlShowDtos) {
                    String checkNum = urlShowDto.getCheckNum();
                    // An empty checkNum matches every region; any other value must equal the
                    // region prefix exactly.
                    if (!"".equals(checkNum) && !userCodestring.equals(checkNum)) {
                        continue;
                    }
                    String priority = urlShowDto.getPriority();
                    if (AppConfig.isEnabled(priority)) {
                        String param = urlShowDto.getPost();
                        String urlValue = urlShowDto.getAddress();
                        String downLoadDoc = urlShowDto.getDownloadDocSuffix();
                        String uploadSuffix = urlShowDto.getUploadSuffix();
                        // Keys are the function name plus a fixed suffix, so a later enabled entry
                        // for the same function overwrites an earlier one; each put is its own
                        // apply.
                        preferences.edit().putString(functionName2 + AppConfig.configUrlKey, urlValue).apply();
                        preferences.edit().putString(functionName2 + AppConfig.configPostKey, param).apply();
                        preferences.edit().putString(functionName2 + AppConfig.downloadDocSuffixKey, downLoadDoc).apply();
                        preferences.edit().putString(functionName2 + AppConfig.uploadSuffixKey, uploadSuffix).apply();
                        // i counts only entries that passed the region filter, enabled or not, so
                        // the stored position is the index among matching entries.
                        preferences.edit().putInt(functionName2 + AppConfig.configPositionKey, i).apply();
                    }
                    i++;
                }
            }


        }
    }
}
