/*
 * Callbacks that the presenter drives for the login screen. The shown tasks call them from
 * Runnables posted through getMainThread(), and each task calls a single view method.
 */
package com.jalroria.android.settingplugin.module.loginphone;

import android.content.Intent;
import android.graphics.Bitmap;

public interface LoginPhoneView {

    void showProgress();

    void showDialog(int type, int level, String msg, boolean cancelable);

    void launchIntent(Intent intent);

    void showIconAndTitle(Bitmap iconBitmap, Bitmap titleBitmap, boolean isShow);

    void showMessage(String msg);

    void showDeviceInfo(String deviceId, String version);

    void hideProgress();

    void showResult(String msg);

}
