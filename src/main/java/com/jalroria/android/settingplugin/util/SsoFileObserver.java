/*
 * Watches the SSO folder and, when the account file mdm_auto_account.xml changes or the folder
 * itself is moved, asks AppConfig whether the SSO data changed and, if so, shows a toast on the
 * main thread and sends a notice through ServiceUtil. Events are ignored while the stored
 * LOGIN_MODE is "phone". Watching begins only after startWatching is called on the instance that
 * createObserver returns.
 */
package com.jalroria.android.settingplugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;

import com.jalroria.android.commonlibrary.widget.ToastUtils;
import com.jalroria.android.settinglibrary.config.ConfigConstants;
import com.jalroria.android.settingplugin.congfig.AppConfig;

/**
 * SSO文件夹监控类
 */

public class SsoFileObserver extends FileObserver {
    private static String fileName = "mdm_auto_account.xml";
    private Context context;
    private final SharedPreferences prefs;
    // Events arrive on the observer's own thread, where a toast cannot be shown.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable showChangeToast = new Runnable() {
        @Override
        public void run() {
            ToastUtils.show(context, "sso文件改变需要初始化");
        }
    };
    /**
     * @param path 监控的路径
     */
    public SsoFileObserver(Context context, String path) {
        super(path);
        this.context = context;
        // Settings come from ConfigConstants preferences, not from the "sharePre" file.
        prefs = ConfigConstants.getPreferences(context);
    }

    /**
     * 获取FileObserver实例
     */
    public static SsoFileObserver createObserver(Context context) {
        return new SsoFileObserver(context, AppConfig.ssoDir2);
    }

    @Override
    public void onEvent(int event, String path) {
        // Read on every event, so a change of login mode takes effect without recreating the
        // observer.
        String loginMode = prefs.getString("LOGIN_MODE", "");
        if ("phone".equals(loginMode)){
            return;
        }
        if (fileName.equals(path)) {
            switch (event) {
                case FileObserver.MODIFY:
                case FileObserver.MOVED_FROM:
                case FileObserver.MOVED_TO:
                    // The toast and the notice both wait on checkSsoChanged returning true.
                    if (AppConfig.checkSsoChanged(context)) {
                        mainHandler.post(showChangeToast);
                        ServiceUtil.sendSsoChange(context, "sso文件改变需要初始化");
                    }
                    break;
            }
        } else {
            if (path == null) {
                // A MOVE_SELF event arrives with a null path; after the same check, startWatching
                // is called again so events keep arriving.
                if (event == android.os.FileObserver.MOVE_SELF) { //监控目录被移动
                    if (AppConfig.checkSsoChanged(context)) {
                        mainHandler.post(showChangeToast);

                        ServiceUtil.sendSsoChange(context,"sso文件改变需要初始化");
                    }
                    //重新启动监控
                    startWatching();
                }
            }
        }
    }
}
