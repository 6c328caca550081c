/*
 * Contract for the login screen's requests: sending a login, recovering a password or a user name,
 * clearing state, and saving an account with autopwd.
 */
package com.jalroria.android.settingplugin.module.loginphone;

import android.os.Bundle;

import java.util.Map;

public interface LoginPhoneRequester {

    void sendRequest(String account, String pwd, Map<String, Bundle> extras);

    void findPassword(String user_id, String password, String question, String answer);

    void findUsername(String phone, String password, String question,String answer,String major_code);

    void clearState();

    void saveAccount(String account, String autopwd);
}
