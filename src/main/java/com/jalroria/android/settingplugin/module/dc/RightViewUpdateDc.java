/*
 * Builds the dc update page and forwards its actions to UpdateDcPresenter. The order is fixed:
 * initView creates the presenter and finds the content text and button group, then initData asks
 * the presenter for this function's menu rows, which come back through showRightView as one button
 * each. A click that passes the repeat guard, the isExecute check and a confirmation calls
 * updateDc with an empty path. openSelectDialog instead lets the user pick a zip, and that path
 * goes to updateDc. The plugin data from setPluginData accompanies every updateDc call.
 */
package com.jalroria.android.settingplugin.module.dc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.report2.GeneralControlDto;
import setting.plugin.BasePlugin;
import setting.plugin.Task;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.commonlibrary.widget.FileListDialog;
import com.jalroria.android.settinglibrary.dc.UpdateDcDao;
import com.jalroria.android.settinglibrary.widget.GeneralControlButton;
import com.jalroria.android.settingplugin.R;

import java.util.List;
import java.util.Map;

/**
 * 更新底册页面: one button per menu row of the function, the current dc version above them. The
 * presenter and views exist only after initView.
 */
public class RightViewUpdateDc extends BasePlugin implements UpdateDcContract.DcView {
    /**
     * Created in initView. initData and the click handlers use it, so they need initView to have
     * run first.
     */
    UpdateDcPresenter presenter;
    /**
     * Null until setPluginData is called. It is passed unchanged to each updateDc call.
     */
    Map<String, Bundle> pluginData;
    private TextView contentText;
    private LinearLayout groupLayout;

    public RightViewUpdateDc(Context appContext, Activity activity, String functionName) {
        super(appContext, activity, functionName);
    }

    /**
     * 添加底册按钮
     */
    private void addDcButton(final GeneralControlDto itemInfo) {
        // Each menu row gets its own inflated layout, which is added to the group.
        LinearLayout linearByAdd = (LinearLayout) View.inflate(getActivity(),
                R.layout.common_linear_by_add, null);
        final GeneralControlButton button = (GeneralControlButton) linearByAdd
                .findViewById(R.id.common_generalbutton_to_add);
        // Used both as the button text and in the default confirmation question.
        final String zwName = itemInfo.getFunctionZwName();
        button.setText(zwName);
        button.setFunctionName(itemInfo.getFunctionName2());
        // The tag is set before applySkin, so the applied skin is the one for setting buttons.
        SkinManager.getInstance().changeSkinTag(button,
                getActivity().getResources().getString(R.string.setting_button_skintag));
        button.applySkin();
        // Captured when the button is built. The JSON is parsed again on each accepted click.
        final String data = itemInfo.getData();
        final String parentFunctionName = itemInfo.getParentFunctionName();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isRepeatClick(v)) {
                    return;
                }
                // When isExecute refuses the parent function, the click ends without parsing and
                // without a dialog.
                if (isExecute(parentFunctionName)) {
                    final UpdateDcDao dao = UpdateDcDao.getDaoFromJson(data);
                    // The row's own notice, when it has one, replaces the default question.
                    String notice = TextUtils.isEmpty(dao.getNotice()) ? "确定要" + zwName + "么？" : dao.getNotice();
                    openWarnFrame(notice, new Task() {
                        @Override
                        public void excute() {
                            // An empty path is passed here; a chosen path comes only through
                            // openSelectDialog.
                            presenter.updateDc(dao, "", pluginData);
                        }
                    });
                }
            }
        });
        groupLayout.addView(linearByAdd);
    }

    @Override
    public void showRightView(List<GeneralControlDto> menuItems) {
        // Buttons are appended in list order. An empty list leaves the group empty.
        for (GeneralControlDto itemInfo : menuItems) {
            addDcButton(itemInfo);
        }
    }

    @Override
    public void updateProgress(String label, int progress, int max, boolean isDismiss) {
        // The base class takes max first.
        super.updateProgress(max, progress, label, isDismiss);
    }

    @Override
    public void showDcVersion(String info) {
        // Needs initView to have found the text view.
        this.contentText.setText(info);
    }

    /**
     * Lists the ZIP files under dir; the chosen one is the package the update reads.
     */
    @Override
    public void openSelectDialog(String dir, String postUrl, final UpdateDcDao updateDcDao) {
        FileListDialog fileListDialog = new FileListDialog(false, getActivity());
        fileListDialog.setCancelable(false);
        fileListDialog.setup("ZIP", dir, new FileListDialog.OnButtonClicked() {
            @Override
            public boolean onOk(String path, boolean isShowDetail) {
                // Reuses the dao from the request and the same plugin data for the chosen file.
                presenter.updateDc(updateDcDao, path, pluginData);
                return true;
            }
        }, null);
        fileListDialog.show(getActivity().getFragmentManager(), FileListDialog.class.getName());
    }

    @Override
    public void initData() {
        // Relies on the presenter created in initView.
        this.presenter.initRightView(this.getFunctionName());
    }

    @Override
    public void initView() {
        this.presenter = new UpdateDcPresenter(this, getContext());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View rootView = inflater.inflate(R.layout.setting_fragment_right_update_zd, null, false);
        // The skin is applied to the whole tree before the views are looked up.
        SkinManager.getInstance().applySkin(rootView);
        this.contentText = (TextView) rootView.findViewById(R.id.common_text_content);
        this.groupLayout = (LinearLayout) rootView.findViewById(R.id.common_linear_group);
        // Hands the built tree to the base class as this page's content.
        this.setRootView(rootView);
    }

    @Override
    public void setPluginData(Map<String, Bundle> pluginData) {
        this.pluginData = pluginData;
    }
}
