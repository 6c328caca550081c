package com.jalroria.android.settingplugin.module.xqgl;

/**
 * postToast posts this, so onMessage runs on the main thread.
 */
class CommunityPresenter$5 implements Runnable {
    final String message;

    final CommunityPresenter presenter;

    CommunityPresenter$5(CommunityPresenter presenter, String message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public void run() {
        presenter.callback.onMessage(message);
    }
}
