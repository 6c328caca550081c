/*
 * Hands the bitmaps decoded by CheckAccessTask and the register-online flag to
 * view.showIconAndTitle. Either bitmap can be null when its file path was empty or could not be
 * decoded, so the view can receive null.
 */
package com.jalroria.android.settingplugin.module.loginphone;

import android.graphics.Bitmap;

class ShowIconAndTitleTask implements Runnable {
    final Bitmap iconBitmap;
    final Bitmap titleBitmap;
    final boolean showRegisterOnline;
    final CheckAccessTask checkAccessTask;

    ShowIconAndTitleTask(CheckAccessTask checkAccessTask, Bitmap iconbitmap, Bitmap titleBitmap, boolean isShow) {
        this.checkAccessTask = checkAccessTask;
        this.iconBitmap = iconbitmap;
        this.titleBitmap = titleBitmap;
        this.showRegisterOnline = isShow;
    }

    public void run() {
        this.checkAccessTask.presenter.view.showIconAndTitle(this.iconBitmap, this.titleBitmap, this.showRegisterOnline);
    }
}
