package com.jalroria.android.settingplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.resource.IdRes;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.module.function.FunctionActivity;

import host.HostStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import setting.plugin.BasePlugin;

/**
 * What the screen tests share: a signed-in user, a function page opened as the host opens it, taps,
 * waiting for the app's threads, and reading what is shown (texts, toasts, dialogs) and stored.
 */
public final class Screens {

    public static final String REGION = "110101001001001";

    public interface Condition {
        boolean met() throws Exception;
    }

    private Screens() {
    }

    /**
     * The host's account file for the region. With initDone the app is as after an init: its
     * DC_EXPLAIN row, written first, keeps the file watcher (SsoFileObserver) from asking for a
     * new init when the file is written.
     */
    public static Application signIn(String region, boolean initDone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (initDone) {
            ContentValues row = new ContentValues();
            row.put("ACCOUNTID", "dcy01");
            row.put("PADID", "PAD0001");
            row.put("REGIONCODE", region);
            new AppDatabase(app, AppConfig.dbDir2, AppConfig.dbName).insert("DC_EXPLAIN", null, row);
        }
        HostStandIn.writeAccount("dcy01", "pwd", region);
        return app;
    }

    /** The setting package is current (no reset, no zd update pending) for REGION, so the pages' gates let the jobs run. */
    public static SharedPreferences ready() {
        SharedPreferences prefs = prefs();
        prefs.edit().putBoolean("keyPrefsIsNeedReet", false).putBoolean("keyPrefsIsNeedUpdataZd", false)
                .putString("keyPrefsRegionCode", REGION).commit();
        return prefs;
    }

    public static SharedPreferences prefs() {
        return AppConfig.getPreferences(RuntimeEnvironment.getApplication());
    }

    /** The host's metadata of this plugin: its version, the oldest version whose data it takes, its schema. */
    public static HashMap<String, Bundle> pluginMetas(String minApkVersion, String dbForApk) {
        Bundle plugin = new Bundle();
        plugin.putString("APK_VERSION", "1.0");
        plugin.putString("MIN_APK_VERSION", minApkVersion);
        plugin.putString("MIN_ZD_VERSION_FOR_APK", "1.0.0");
        plugin.putString("MIN_DC_VERSION_FOR_APK", "1.0.0");
        plugin.putString("DB_FOR_APK", dbForApk);
        HashMap<String, Bundle> metas = new HashMap<>();
        metas.put("com.jalroria.android.settingplugin", plugin);
        return metas;
    }

    /** FunctionActivity showing one function page, started with the extras the skip service passes (metas may be null). */
    /** The page openFunction opened last, to rebuild it as the system does. */
    public static ActivityController<FunctionActivity> lastFunction;

    public static FunctionActivity openFunction(String functionName, String title, HashMap<String, Bundle> metas) {
        Intent intent = new Intent().putExtra("hostContextPackageNameKey", HostStandIn.PACKAGE)
                .putExtra("functionName", functionName).putExtra("title", title);
        if (metas != null) {
            intent.putExtra("PlUGINS_METAS", metas);
        }
        lastFunction = Robolectric.buildActivity(FunctionActivity.class, intent).setup();
        idle();
        return lastFunction.get();
    }

    /** Backs up from the backup page and returns the zip. */
    public static File backup(HashMap<String, Bundle> metas) throws Exception {
        FunctionActivity activity = openFunction("backup", "backup", metas);
        click(activity.findViewById(R.id.setting_content_backup));
        confirm();
        waitFor(() -> progressMessage().startsWith("数据备份"));
        assertEquals("数据备份成功\r\n\r\n触摸屏幕后提示框消失", progressMessage());
        assertFalse(prefs().getBoolean("IS_NEED_BACKUP", true));
        return new File(Environment.getExternalStorageDirectory(), "JPMD/backup/" + prefs().getString("backupName", ""));
    }

    /** The page the activity shows. */
    public static BasePlugin plugin(FunctionActivity activity) throws Exception {
        java.lang.reflect.Field field = FunctionActivity.class.getDeclaredField("currentPlugin");
        field.setAccessible(true);
        return (BasePlugin) field.get(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the app's work runs on its own threads. */
    public static void waitFor(Condition condition) throws Exception {
        waitFor(condition, false);
    }

    /** As waitFor, with the host stand-in answering the services the app starts meanwhile. */
    public static void waitWithHost(Condition condition) throws Exception {
        waitFor(condition, true);
    }

    private static void waitFor(Condition condition, boolean host) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            idle();
            if (host) {
                HostStandIn.serve(RuntimeEnvironment.getApplication());
            }
            if (condition.met()) {
                idle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; dialog: " + dialogText() + "; toast: " + toast());
            }
            Thread.sleep(20);
        }
    }

    /** Waits, with the host answering, until the shown dialog has the text; returns all the dialog's text. */
    public static String waitForDialog(String text) throws Exception {
        waitWithHost(() -> dialogText().contains(text));
        return dialogText();
    }

    /** A tap a second after the last one: the screens drop taps that follow within a second (ClickUtils). */
    public static void click(View view) throws InterruptedException {
        Thread.sleep(1001);
        view.performClick();
        idle();
    }

    /** Taps the shown view with exactly this text under root. */
    public static void click(View root, String text) throws InterruptedException {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in: " + texts(root));
        }
        click(view);
    }

    /** Taps the button with this label in the shown dialog. */
    public static void clickInDialog(String label) throws InterruptedException {
        if (dialog() == null) {
            throw new AssertionError("no dialog; toast: " + toast());
        }
        click(dialog().getWindow().getDecorView(), label);
    }

    /** Presses the positive button of the alert dialog shown last and returns its message. */
    public static String confirm() throws InterruptedException {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(dialog).getMessage());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return message;
    }

    /** Picks the first file of the file dialog and presses OK. */
    public static void pickFirstFile() throws Exception {
        waitWithHost(() -> dialog() != null && dialog().findViewById(IdRes.docopen_dialog_filelist) != null);
        View root = dialog().getWindow().getDecorView();
        ListView list = root.findViewById(IdRes.docopen_dialog_filelist);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        click(root.findViewById(IdRes.docopen_dialog_ok));
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The visible texts under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The text of the view nameId in each row of a list. */
    public static List<String> texts(ViewGroup list, int nameId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return texts;
    }

    /** The row of a list that shows the text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The shown view with exactly this text under root. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the last toast ("" when none; ToastUtils shows it in its own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(R.id.common_toast_textview)).getText().toString();
    }

    /** The dialog shown last that is still showing. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The texts of the shown dialog ("" when none). */
    public static String dialogText() {
        return dialog() == null ? "" : texts(dialog().getWindow().getDecorView());
    }

    public static String progressMessage() {
        return String.valueOf(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    /** The first column of each row of a query on the app database, joined by commas ("" when none). */
    public static String value(String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppConfig.dbDir2 + "/" + AppConfig.dbName, null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, args)) {
            StringBuilder rows = new StringBuilder();
            while (cursor.moveToNext()) {
                rows.append(rows.length() == 0 ? "" : ",").append(cursor.getString(0));
            }
            return rows.toString();
        } finally {
            db.close();
        }
    }
}
