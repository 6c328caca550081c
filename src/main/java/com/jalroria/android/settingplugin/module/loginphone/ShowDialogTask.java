/*
 * When run, passes type, level, message and cancelable unchanged to the view's showDialog. The
 * constructor's isSign argument becomes the cancelable flag, and s becomes the message.
 */
package com.jalroria.android.settingplugin.module.loginphone;

class ShowDialogTask implements Runnable {
    final boolean cancelable;
    final int level;
    final String message;
    final LoginPhonePresenter presenter;
    final int type;

    ShowDialogTask(LoginPhonePresenter loginPhonePresenter, int type, int level, String s, boolean isSign) {
        this.presenter = loginPhonePresenter;
        this.type = type;
        this.level = level;
        this.message = s;
        this.cancelable = isSign;
    }

    public void run() {
        this.presenter.view.showDialog(this.type, this.level, this.message, this.cancelable);
    }
}
