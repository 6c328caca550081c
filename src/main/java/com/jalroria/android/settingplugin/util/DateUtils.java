/*
 * Converts date strings to epoch milliseconds and counts whole days between two millisecond
 * timestamps; a failed parse yields 0 instead of an exception.
 */
package com.jalroria.android.settingplugin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static int daysBetween(long date1, long date2) {
        // Integer division truncates before abs, so a 36-hour gap gives 1, and the argument order
        // does not matter.
        return Math.abs((int) ((date1 - date2) / (24 * 3600 * 1000)));
    }

    /**
     * 格式字符串转为date
     * @param ymdDate yyyy-MM-dd格式的日期
     * @return long
     */
    public static long parseDate(String ymdDate) {
        return parseDateWithFormat(ymdDate, "yyyy-MM-dd");
    }

    public static long parseDateWithFormat(String strDate, String strFormat) {
        // Stays 0 when parse throws ParseException, so a caller cannot tell a failed parse from
        // the epoch itself.
        long time = 0;
        try {
            SimpleDateFormat formate = new SimpleDateFormat(strFormat);
            Date date = formate.parse(strDate);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

}
