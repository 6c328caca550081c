/*
 * A settings plugin page with one logout button. The constructor loads preferences. initView must
 * run before the button exists. Tapping the button opens a confirmation dialog, and confirming it
 * saves a send timestamp. It then starts a service with the login activity class, the host package
 * name and that timestamp as extras, and finishes the current activity.
 */
package logout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.storage.AppPaths;
import setting.plugin.BasePlugin;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.widget.DialogCallback;
import com.jalroria.android.commonlibrary.widget.DialogStyler;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;

import java.util.Map;

public class LogoutFragment extends BasePlugin {

    /**
     * Loaded once in the constructor, so logout() can read the target package and write
     * KEY_SEND_TIME without looking it up again.
     */
    SharedPreferences prefs;
    private Button logoutButton;

    public LogoutFragment(Context context, Activity activity, String string) {
        super(context, activity, string);
        prefs = AppConfig.getPreferences(context);
    }

    /**
     * Nothing is sent or finished unless the user confirms the dialog; the cancel callback
     * deliberately does nothing.
     */
    protected void logout() {
        DialogStyler.showMessageDialogNoActivity(getActivity(), "警告", "确定要退出登录么？", new DialogCallback() {
            @Override
            public void execute() {
                // The action suffix and the target package come from the same preference, so the
                // intent reaches the service in that package. Both fall back to
                // com.jalroria.android.settingplugin.
                Intent intent = new Intent("action.skip.skipService."
                        + prefs.getString("KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin"));
                intent.setPackage(prefs.getString("KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin"));
                // One timestamp string is both committed to preferences and sent as an extra, so
                // the stored value and the sent value are identical.
                String sendTime = String.valueOf(System.currentTimeMillis());
                prefs.edit().putString("KEY_SEND_TIME",sendTime).commit();
                intent.putExtra("KEY_SKIPTO_CLASSPACKAGENAME", "com.jalroria.android.host.activity.LoginActivity");
                // Falls back to an empty string when SkinManager.appContext has not been set, so
                // the extra is never null.
                intent.putExtra(AppPaths.HOST_PACKAGE_KEY, SkinManager.appContext == null ? "" : SkinManager.appContext
                        .getPackageName());
                intent.putExtra("KEY_SEND_TIME", sendTime);
                // The service is started before finish() is called, while the activity is still
                // available to start it.
                getActivity().startService(intent);
                if (getActivity() instanceof Activity) {
                    getActivity().finish();
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    @Override
    public void setPluginData(Map<String, Bundle> bundles) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent view; setRootView hands it to BasePlugin, and the skin is
        // applied before the button is looked up.
        View rootView = inflater.inflate(R.layout.setting_fragment_right_logout, null, false);
        setRootView(rootView);
        SkinManager.getInstance().applySkin(rootView);
        logoutButton = (Button) rootView.findViewById(R.id.setting_content_login_out);

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }
}
