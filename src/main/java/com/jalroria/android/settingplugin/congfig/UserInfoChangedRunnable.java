/*
 * Shows a long toast saying registration info changed and re-initialization is needed;
 * AppConfig.checkSsoChanged posts it on a region mismatch.
 */
package com.jalroria.android.settingplugin.congfig;

import android.content.Context;
import android.widget.Toast;

import com.jalroria.android.commonlibrary.widget.ToastUtils;

final class UserInfoChangedRunnable implements Runnable {

    final Context context;

    UserInfoChangedRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ToastUtils.show(context, "用户注册信息发生改变请重新初始化..", Toast.LENGTH_LONG);
    }
}
