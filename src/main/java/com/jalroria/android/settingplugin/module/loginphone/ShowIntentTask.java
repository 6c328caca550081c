/*
 * Wraps an Intent so that presenter code can have the view launch it later by posting this
 * Runnable.
 */
package com.jalroria.android.settingplugin.module.loginphone;

import android.content.Intent;

class ShowIntentTask implements Runnable {
    final Intent intent;
    final LoginPhonePresenter presenter;

    ShowIntentTask(LoginPhonePresenter loginPhonePresenter, Intent intent) {
        this.presenter = loginPhonePresenter;
        this.intent = intent;
    }

    public void run() {
        this.presenter.view.launchIntent(this.intent);
    }
}
