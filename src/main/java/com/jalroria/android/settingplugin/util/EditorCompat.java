/*
 * Writes a SharedPreferences editor through apply when the Editor interface exposes it, and
 * otherwise through commit; apply is found once by reflection.
 */
package com.jalroria.android.settingplugin.util;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class EditorCompat {
    /**
     * Resolved once when the class loads; null when no public apply method exists.
     */
    private static final Method applyMethod = findApplyMethod();

    private static Method findApplyMethod() {
        try {
            return SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException e) {
            // fall through
        }
        return null;
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        try {
            if (applyMethod != null) {
                applyMethod.invoke(editor);
                return ;
            }
        } catch (IllegalArgumentException e) {
            // fall through
        } catch (IllegalAccessException e) {
            // fall through
        } catch (InvocationTargetException e) {
            // fall through
        }
        // Reached when apply is absent or its reflective call throws, so the edits are still
        // written, synchronously.
        editor.commit();
    }
}
