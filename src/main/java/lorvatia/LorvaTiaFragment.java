package lorvatia;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.settingplugin.R;

import java.util.Map;

import setting.plugin.BasePlugin;

/**
 * 小区信息
 */
public class LorvaTiaFragment extends BasePlugin implements LorvaTiaView {
    /**
     * 小区编码
     */
    private EditText xqCodeEdit;
    /**
     * 小区名称
     */
    private EditText xqNameEdit;
    private LorvaTiaPresenter presenter;

    /**
     * @param context      上下文
     * @param activity     Activity
     * @param functionName 功能名
     */
    public LorvaTiaFragment(Context context, Activity activity, String functionName) {
        super(context, activity, functionName);

    }

    @Override
    public void showLorvaTia(ContentValues contentValues) {
        // A null or empty result leaves both fields unchanged.
        if (contentValues != null && contentValues.size() > 0) {
            String dcqbm = contentValues.getAsString("DCQBM");
            String dcxqbm = contentValues.getAsString("DCXQBM");
            // The code is the two parts joined, e.g. "12" + "034" gives "12034". A missing part
            // is left out.
            String code = (dcqbm == null ? "" : dcqbm) + (dcxqbm == null ? "" : dcxqbm);
            xqCodeEdit.setText(code);
            xqNameEdit.setText(contentValues.getAsString("DCXQMC"));
        }
    }

    @Override
    public void initData() {
        presenter.loadLorvaTia();
    }

    @Override
    public void initView() {
        // The presenter is created here, so initView must run before initData, or loadLorvaTia hits
        // a null presenter.
        presenter = new LorvaTiaPresenterImpl(this, getContext());
        final View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.setting_fragment_right_xqglext, null);
        setRootView(inflate);
        SkinManager.getInstance().applySkin(inflate);
        xqCodeEdit = (EditText) inflate.findViewById(R.id.seting_content_et_dcxqbm);
        xqNameEdit = (EditText) inflate.findViewById(R.id.seting_content_et_dcxqmc);
    }


    @Override
    public void setPluginData(Map<String, Bundle> data) {
    }
}
