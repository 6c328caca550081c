package com.jalroria.android.settingplugin.module.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.resource.IdRes;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** For the login screens' tests: waits for the app's threads and reads what the user sees. */
public final class Ui {

    public interface Condition {
        boolean met() throws Exception;
    }

    private Ui() {
    }

    /** Runs the main looper until the condition holds; the app's requests run on their own threads. */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last dialog: " + lastDialog() + "; last toast: " + lastToast());
            }
            Thread.sleep(20);
        }
    }

    /** A tap a while after the view's last one (ClickUtils drops taps within a second). */
    public static void tap(View view) {
        view.setTag(IdRes.repeat_click, null);
        view.performClick();
    }

    /** The texts of the TextViews under view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(toast.getView());
    }

    public static String lastDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }
}
