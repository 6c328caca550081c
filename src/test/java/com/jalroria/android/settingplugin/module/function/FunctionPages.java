package com.jalroria.android.settingplugin.module.function;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalroria.android.settingplugin.congfig.AppConfig;

import host.HostStandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import setting.plugin.BasePlugin;

/** Opens a function page as the host does and reads what it shows (test support, not a test). */
public final class FunctionPages {

    private FunctionPages() {
    }

    /** The page as FunctionActivity shows it, after init and the zd update (their flags cleared). */
    public static FunctionActivity open(String functionName) {
        FunctionActivity activity = Robolectric.buildActivity(FunctionActivity.class, new Intent()
                .putExtra("hostContextPackageNameKey", HostStandIn.PACKAGE)
                .putExtra("functionName", functionName).putExtra("title", functionName)).setup().get();
        AppConfig.getPreferences(activity).edit().putBoolean("keyPrefsIsNeedReet", false)
                .putBoolean("keyPrefsIsNeedUpdataZd", false).putString("keyPrefsRegionCode", "110101001001001")
                .commit();
        return activity;
    }

    /** The page the activity shows. */
    public static BasePlugin plugin(FunctionActivity activity) {
        return activity.currentPlugin;
    }

    /** Runs the main looper while the page's background threads work, until done or 60 s. */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; dialog shows: " + dialogText());
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Every text under the view, each in brackets. */
    public static String text(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : text(dialog.getWindow().getDecorView());
    }

    /** Clicks the view showing exactly this text in the latest dialog. */
    public static void clickInDialog(String label) {
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        view.performClick();
    }

    /** The first column of each row of a query on the app database. */
    public static String query(String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppConfig.dbDir2 + "/" + AppConfig.dbName, null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            StringBuilder rows = new StringBuilder();
            while (cursor.moveToNext()) {
                rows.append(rows.length() == 0 ? "" : ",").append(cursor.getString(0));
            }
            return rows.toString();
        } finally {
            db.close();
        }
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.append('[').append(((TextView) view).getText()).append(']');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
