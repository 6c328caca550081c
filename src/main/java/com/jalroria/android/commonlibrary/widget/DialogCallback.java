/*
 * Click hooks for DialogStyler buttons; every method has an empty body, so subclasses override
 * only what they need.
 */
package com.jalroria.android.commonlibrary.widget;

import android.app.AlertDialog;

public abstract class DialogCallback {

    public void execute() {

    }

    public void cancel() {

    }

    public void custom() {

    }

    public void executeUnDismiss(AlertDialog dialog) {
    }

    public void customUnDismiss(AlertDialog dialog) {
    }
}
