/*
 * Reads and writes single values in the private preferences file "sharePre", the same file that
 * ParamsFactory backs up and restores; writes go through EditorCompat.
 */
package com.jalroria.android.settingplugin.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtils {
    public static long getLongPref(Context context, String name, long def) {
        SharedPreferences setPref = context.
                getSharedPreferences("sharePre", Context.MODE_PRIVATE);
        return setPref.getLong(name, def);
    }

    public static String getStringPref(Context context, String name, String def) {
        SharedPreferences setPref = context.
                getSharedPreferences("sharePre", Context.MODE_PRIVATE);
        return setPref.getString(name, def);
    }

    /**
     * Same lookup as getStringPref under a second name.
     */
    public static String getString(Context context, String name, String def) {
        return getStringPref(context, name, def);
    }


    public static void putPref(Context context, String key, Object value) {
        SharedPreferences setPref = context.
                getSharedPreferences("sharePre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setPref.edit();
        // The branch follows the runtime type; types without a branch, such as Double, are stored
        // as text, so 1.5d is saved as the string "1.5" and must be read back with getStringPref.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else {
            editor.putString(key, value.toString());
        }
        // EditorCompat uses apply when the Editor exposes it and commit otherwise.
        EditorCompat.applyEditor(editor);
    }

    public static boolean getBooleanPref(Context context, String key, boolean val) {
        SharedPreferences pref = context.
                getSharedPreferences("sharePre", Context.MODE_PRIVATE);
        boolean bRet = pref.getBoolean(key, val);
        return bRet;

    }
}
