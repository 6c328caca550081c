/*
 * Lets the user switch between sensor landscape and portrait with two buttons. Each button calls
 * applyOrientation, which compares the choice with the orientation saved in preferences. If they
 * match, it shows a toast saying that orientation is already active. Otherwise it asks for
 * confirmation before applying and saving the new orientation.
 */
package screenorientation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.widget.DialogCallback;
import com.jalroria.android.commonlibrary.widget.DialogStyler;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;

import java.util.Map;

import setting.plugin.BasePlugin;

/**
 * 屏幕设置
 */
public class ScreenOrientationFragment extends BasePlugin {
    /**
     *
     * @param context 上下文
     * @param activity Activity
     * @param functionName 功能名
     */
    public ScreenOrientationFragment( Context context, Activity activity, String functionName) {
        super( context, activity, functionName);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        final View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.setting_fragment_right_screen_set, null,false);
        setRootView(inflate);
        Button l_btn = inflate.findViewById(R.id.setting_content_screen_l);
        l_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sceenValue = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                applyOrientation(sceenValue);
            }
        });
        Button v_btn = inflate.findViewById(R.id.setting_content_screen_v);
        v_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sceenValue = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                applyOrientation(sceenValue);
            }
        });
        SkinManager.getInstance().applySkin(inflate);
    }

    /**
     * Any orientation other than SENSOR_LANDSCAPE is given the portrait label.
     */
    final void applyOrientation(final int orientation) {
        String name = "竖版界面";
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            name = "横版界面";
        }
        final String finalName = name;
        final SharedPreferences preferences = AppConfig.getPreferences(getContext());
        // With nothing saved the default is PORTRAIT, so pressing the portrait button the first
        // time shows only "当前已经为竖版界面" and no dialog.
        int tempOrientation = preferences.getInt("keyPrefsActivityScreenSet", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(tempOrientation != orientation) {
            DialogStyler.showMessageDialogNoActivity(getActivity(), "警告", "确定要切换为" + name + "么？", new DialogCallback() {
                @Override
                public void execute() {
                    // On confirm, the activity's requested orientation changes at once and the
                    // value is saved under keyPrefsActivityScreenSet, so the next comparison in
                    // applyOrientation sees it.
                    getActivity().setRequestedOrientation(orientation);
                    preferences.edit().putInt("keyPrefsActivityScreenSet", orientation).commit();
                    // Both of these keys get the display width read at this moment. Each put uses
                    // its own editor and commit, which is a blocking write.
                    preferences.edit().putInt("keyPrefsNewActivityScreenSet",
                            getActivity().getWindowManager().getDefaultDisplay().getWidth()).commit();
                    preferences.edit().putInt("keyPrefsOldActivityScreenSet",
                            getActivity().getWindowManager().getDefaultDisplay().getWidth()).commit();
                }

                // Cancelling leaves both the screen and the saved preferences unchanged.
                @Override
                public void cancel() {

                }
            });
        }else{
            showToast("当前已经为"+finalName);
        }
    }


    @Override
    public void setPluginData(Map<String, Bundle> data) {

    }
}
