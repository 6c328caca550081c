/*
 * Defers a login attempt. When run, it passes the account, the password and the extras map
 * unchanged to presenter.handleLogin, on whichever thread runs this Runnable.
 */
package com.jalroria.android.settingplugin.module.loginphone;

import java.util.Map;

class ForwardRequestTask implements Runnable {
    final String account;
    final Map extras;
    final String secret;
    final LoginPhonePresenter presenter;

    ForwardRequestTask(LoginPhonePresenter loginPhonePresenter, String account, String pwd, Map map) {
        this.presenter = loginPhonePresenter;
        this.account = account;
        this.secret = pwd;
        this.extras = map;
    }

    public void run() {
        this.presenter.handleLogin(this.account, this.secret, this.extras);
    }
}
