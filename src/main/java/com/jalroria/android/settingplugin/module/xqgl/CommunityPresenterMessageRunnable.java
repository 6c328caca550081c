/*
 * Carries one message string from a background runnable to the callback's onMessage on the main
 * thread, where postToast posts it.
 */
package com.jalroria.android.settingplugin.module.xqgl;

class CommunityPresenterMessageRunnable implements Runnable {
    final String message;

    final CommunityPresenter presenter;

    CommunityPresenterMessageRunnable(CommunityPresenter presenter, String message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public void run() {
        presenter.callback.onMessage(message);
    }
}
