/*
 * Runnable that calls the view's hideProgress, so worker code can post this call instead of making
 * it directly.
 */
package com.jalroria.android.settingplugin.module.loginphone;

class HideProgressTask implements Runnable {
    final LoginPhonePresenter presenter;

    HideProgressTask(LoginPhonePresenter loginPhonePresenter) {
        this.presenter = loginPhonePresenter;
    }

    public void run() {
        this.presenter.view.hideProgress();
    }
}
