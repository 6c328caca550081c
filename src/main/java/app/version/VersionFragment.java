/*
 * Version info page that shows two lines, the zd version and the apk version. initView creates the
 * presenter and finds both text views, and initData then starts the load, so initView must come
 * first. setVersions later fills both texts with the loaded lines. The plugin data map is ignored
 * here.
 */
package app.version;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.settingplugin.R;

import java.util.Map;

import setting.plugin.BasePlugin;

/**
 * 版本
 */
public class VersionFragment extends BasePlugin implements VersionView {


    private TextView zdText;
    private TextView apkText;

    private VersionPresenterContract presenter;

    /**
     * @param context      上下文
     * @param activity     中央容器Activity
     * @param functionName 功能名
     */
    public VersionFragment(Context context, Activity activity, String functionName) {
        super(context, activity, functionName);
    }

    @Override
    public void setVersions(String zdVersion, String apkVersion) {
        // Called with the lines built by VersionLoadRunnable; the text views are null until
        // initView has run.
        apkText.setText(apkVersion);
        zdText.setText(zdVersion);
    }

    @Override
    public void setPluginData(Map<String, Bundle> map) {
        // nothing to do
    }

    @Override
    public void initData() {
        presenter.load();
    }

    @Override
    public void initView() {
        presenter = new VersionPresenter(this, getContext());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.setting_fragment_right_version_info, null, false);
        setRootView(view);
        SkinManager.getInstance().applySkin(view);

        apkText = (TextView) view.findViewById(R.id.common_apk_version);
        zdText = (TextView) view.findViewById(R.id.common_zd_version);

    }
}
