/*
 * Defines the two sides of the login screen: the Presenter loads screen data, checks credentials
 * and registers accounts, and the View receives the results as a user name, images, version text,
 * progress updates and a service intent on success.
 */
package com.jalroria.android.settingplugin.module.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.Map;

public interface LoginFragmentContract {

    interface Presenter {

        void loadData();

        /**
         * LoginFragment calls initProgress before each call, so the dialog exists when
         * updateProgress or onLoginSuccess arrives.
         */
        void validateCredentials(final String username, final String password, Map<String, Bundle> pluginsDatas);

        void registerAccount(Map<String, String> requestData);
    }

    interface View {
        /**
         * 展示用户名
         */
        void showUserName(String loginName);

        /**
         * 展示图标和标题
         *
         * @param iconBitmap 图标
         * @param title      标题
         */
        void showView(Bitmap iconBitmap, Bitmap title, boolean isAutoRegister);

        /**
         * Either value may be blank; the fragment then leaves out that part of the text.
         */
        void showAppInfo(String apkVersion, String policy);

        /**
         * 登录成功的回调
         */
        void onLoginSuccess(Intent intent);

        /**
         * 初始化ProgressDialog
         */
        void initProgress(String title);

        /**
         * 更新进度
         */
        void updateProgress(int max, int progress, String str, boolean isHaveNext);

    }
}
