/*
 * Shows a toast listing checks to make when user information cannot be read;
 * AppConfig.checkSsoChanged posts it to the main looper.
 */
package com.jalroria.android.settingplugin.congfig;

import android.content.Context;

import com.jalroria.android.commonlibrary.widget.ToastUtils;

final class NoUserInfoRunnable implements Runnable{

    final Context context;

    NoUserInfoRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ToastUtils.show(context, "无法读取用户信息，请进行下列检查操作：\r\n"
                + "1.确认已完成用户信息注册\r\n"
                + "2.确认PDA未连接电脑，内存无松动\r\n"
                + "3.完成上述确认操作后，退出采集程序重新登录。");
    }
}
