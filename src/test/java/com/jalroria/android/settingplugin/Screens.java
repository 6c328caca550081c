package com.jalroria.android.settingplugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.module.function.FunctionActivity;

import host.HostStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the screen tests share: a signed-in, initialised user, waiting for the app's threads, taps, lists and toasts. */
public final class Screens {

    public static final String REGION = "110101001001001";

    private Screens() {
    }

    /** The host's account file for REGION and an app database that has been initialised for it (DC_EXPLAIN). */
    public static Application signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppDatabase(app, AppConfig.dbDir2, AppConfig.dbName)
                .execSql("INSERT INTO DC_EXPLAIN (ACCOUNTID, REGIONCODE) VALUES ('dcy01', '" + REGION + "')");
        HostStandIn.writeAccount("dcy01", "pwd", REGION);
        return app;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A tap a second after the last one: the screens drop taps that follow within a second (ClickUtils). */
    public static void click(View view) throws InterruptedException {
        Thread.sleep(1001);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    public static List<String> texts(ViewGroup list, int nameId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return texts;
    }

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

    /** FunctionActivity showing one function page, started with the extras the skip service passes. */
    public static FunctionActivity openFunction(String functionName, String title) {
        Intent intent = new Intent().putExtra("functionName", functionName).putExtra("title", title);
        return Robolectric.buildActivity(FunctionActivity.class, intent).setup().get();
    }

    /** Presses 确定 on the dialog shown last and returns its message. */
    public static String confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** The text of the last toast (ToastUtils shows it in its own view). */
    public static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(R.id.common_toast_textview)).getText().toString();
    }
}
