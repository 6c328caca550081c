/*
 * Runnable that forwards one message string to view.showMessage, so the call can be posted rather
 * than made directly.
 */
package com.jalroria.android.settingplugin.module.loginphone;

class ShowMessageTask implements Runnable {
    final String message;
    final LoginPhonePresenter presenter;

    ShowMessageTask(LoginPhonePresenter loginPhonePresenter, String msg) {
        this.presenter = loginPhonePresenter;
        this.message = msg;
    }

    public void run() {
        this.presenter.view.showMessage(this.message);
    }
}
