/*
 * Callbacks the presenter's runnables post back to fill the screen and report update results.
 */
package app.account;

import android.content.ContentValues;

import java.util.Map;

/**
 * 账号信息界面
 * */
public interface AccountView {
    void showRegionInfo(ContentValues regionInfo);

    void showProgress(String displayStr);

    void showAccount(Map<String,String> userLoginInfo);
}
