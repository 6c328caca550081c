/*
 * Validates form input: a nine-character code with a weighted mod-11 check character, length
 * rules, and email, mobile and phone formats. validateIdNumber and validateLengthCompare return an
 * empty string on success and a message otherwise; the email, mobile and phone checks return
 * booleans.
 */
package com.jalroria.android.settingplugin.util;

import android.content.ContentValues;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {
    public static String validateWithValues(String value1, ContentValues contentValues, String value2) {
        String result = "";


        return result;
    }
    public static String validateIdNumber(String value, String key) {
        String result;
        String regexHead = "[A-Z_0-9]{2}";
        String regexTail = "[0-9]{6}";
        String testify = "123456789X0";

        // The value must be nine characters: two of A-Z, digit or underscore, six digits, then the
        // check character; key only picks which position numbers the messages use, the longer
        // wording when key exceeds nine characters.
        if (value == null) {
            result = "不能为空";
        } else if (value.length() == 9) {
            String ID1 = value.substring(0, 2);
            String ID2 = value.substring(2, 8);
            String testify1 = value.substring(8, 9);
            if (ID1.matches(regexHead)) {
                if (ID2.matches(regexTail)) {
                    char[] charsID = value.toCharArray();
                    int[] px = new int[charsID.length - 1];
                    for (int i = 0; i < charsID.length - 1; i++) {
                        // Subtracting 48 ('0') maps digits to 0-9; after the fix-up below, A-Z
                        // become 10-35, since 'A' gives 17 and 17 - 7 = 10.
                        px[i] = charsID[i] - 48;
                    }
                    if (px[0] > 16) {
                        px[0] -= 7;
                    }
                    if (px[1] > 16) {
                        px[1] -= 7;
                    }
                    // 前8位加权求和，按模11计算校验位
                    int varify = px[0] * 3 + px[1] * 7 + px[2] * 9 + px[3]
                            * 10 + px[4] * 5 + px[5] * 8 + px[6] * 4 + px[7]
                            * 2;
                    // 11 minus the remainder lies in 1..11 and picks from "123456789X0": 10 gives
                    // "X", 11 gives "0". For "000000000" the sum is 0, varify is 11, the expected
                    // character is "0", and it passes.
                    varify = 11 - (varify % 11);
                    if (testify1.equals(testify.substring(varify - 1, varify))) {
                        result = "";
                    } else {
                        result = "不符合校验规则";
                    }
                } else {
                    if (key.length() > 9) {
                        result = "12-17位必须为数字";
                    } else {
                        result = "3-8位必须为数字";
                    }
                }
            } else {
                if (key.length() > 9) {
                    result = "第十、十一位必须是数字、字母或下划线的组合";
                } else {
                    result = "第一、二位必须是数字、字母或下划线的组合";
                }
            }
        } else {
            result = "长度应该等于9位";
        }


    return  result;
}
    /**
     * 验证比较
     */
    public static String validateLengthCompare(String source, String type, String value) {
        String result = "";
        int length = 0;
        // Blank or null source counts as length 0; value must be integer text, or Integer.parseInt
        // throws. Types other than ">", "=" and ">=" give no message; "abc" with ">" and "3" fails
        // because 3 is not greater than 3.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(source)) {
            length = source.length();
        }
        int v = Integer.parseInt(value);
        if (type.equals(">") && length <= v) {
            // 长度大于
            result = "长度应该大于" + value + "位";
        } else if (type.equals("=") && length != v) {
            // 长度等于
            result = "长度应该等于" + value + "位";
        } else if (type.equals(">=") && length < v) {
            // 长度大于等于
            result = "长度应该大于等于" + value + "位";
        }
        return result;
    }

    public static boolean isEmail(String strEmail) {
        String strPattern = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        try {
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(strEmail);
            return m.matches();
        } catch (Exception ex) {
            // Exceptions are swallowed, so a null address reports false instead of throwing.
            return false;
        }
    }

    /**
     * 验证手机号码
     */
    public static boolean isMobile(String mobiles) {
        // Eleven digits: '1', one of 3, 4, 5 or 8, then nine digits.
        String regExp = "^[1][3458][0-9]{9}$";
        return Pattern.compile(regExp).matcher(mobiles).matches();
    }

    /**
     * 验证电话号码
     *
     * @param phones [电话号码]
     */
    public static boolean isPhone(String phones) {
        String phone1 = "^[0][1-9]{2,3}-[0-9]{5,10}$";
        String phone2 = "^[1-9]{1}[0-9]{5,8}$";
        Pattern p1 = null, p2 = null;
        Matcher m = null;
        boolean b = false;
        p1 = Pattern.compile(phone1);
        p2 = Pattern.compile(phone2);

        // Inputs longer than nine characters must use the area-code form, a 0, two or three digits
        // 1-9, a dash and 5-10 digits, as in "021-1234567"; shorter ones must be 6-9 digits not
        // starting with 0, as in "12345678".
        if (phones.length() > 9) {
            m = p1.matcher(phones);
            b = m.matches();
        } else {
            m = p2.matcher(phones);
            b = m.matches();
        }
        return b;
    }
}
