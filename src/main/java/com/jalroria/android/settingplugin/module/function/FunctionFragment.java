/*
 * A Fragment base that, on attach, chooses a context for inflating layouts and builds its
 * LayoutInflater from it. In the main process of AppConfig.packageName it uses the activity
 * itself; otherwise it uses a package context created for that package.
 */
package com.jalroria.android.settingplugin.module.function;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;

import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.util.MainProcessChecker;
import com.jalroria.android.settingplugin.congfig.AppConfig;

public class FunctionFragment extends Fragment {

    private static final String TAG =  FunctionFragment.class.getSimpleName();

    private Context context;
    private LayoutInflater layoutInflater;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        //如果由host 运行
        if (MainProcessChecker.isMainProcess(activity, AppConfig.packageName)) {
            context = getActivity();
        } else {
            try {
                // On NameNotFoundException, context falls back to the activity.
                context = getActivity().createPackageContext(AppConfig.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                LogHelper.logDebug(TAG, "创建上下文环境出错");
                context = activity;
            }
        }
        //设置布局
        layoutInflater = LayoutInflater.from(context);
    }

}
