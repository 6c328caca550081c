/*
 * Shows the help-document page: a warning text, a hint text, and buttons to download or view the
 * documents. initView builds the presenter and the views. initData (and onRestart) asks the
 * presenter to check the network for this function. The presenter reports back through the
 * DocViewContract callbacks showTitle, updateProgress4, showResult and setDownloading. The
 * DocDownloadInfo delivered by showResult is the shared state that decides whether the download
 * button acts and which title the file dialog shows.
 */
package com.jalroria.android.settingplugin.module.docexplain;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.report2.SettingDbHelper;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;

import java.util.Map;

import setting.plugin.BasePlugin;

/**
 * 文档说明
 */
public class DocExplainPage extends BasePlugin implements View.OnClickListener, DocViewContract {

    /**
     * 显示警告信息的textView
     */
    private TextView warnText;
    /**
     * 提示信息的textView
     */
    private TextView hintText;

    /**
     * 下载按钮
     */
    private Button downDocButton;

    /**
     * 查看按钮
     */
    private Button seeDocButton;

    private DocPresenterContract docPresenter;

    /**
     * Null until the presenter calls showResult; both button handlers check it for null, and
     * setDownloading writes into it.
     */
    private DocDownloadInfo docInfo;

    private Map<String, Bundle> pluginData;

    public DocExplainPage(Context context, Activity activity, String functionName) {
        super(context, activity, functionName);
    }

    @Override
    public void showTitle(final String msg) {
        initProgress(msg);
    }

    @Override
    public void updateProgress4(String msg, int barMax, int completed, boolean isThread) {
        // Reorders the contract's arguments into the base class order: completed count, maximum,
        // message, thread flag.
        updateProgress(completed, barMax, msg, isThread);
    }

    /**
     * 显示结果
     */
    @Override
    public void showResult(String warnMsg, String hintMsg, DocDownloadInfo docInfo) {
        // The warning may carry HTML markup, so it is parsed into spans; the hint is set as plain
        // text.
        Spanned source = Html.fromHtml(warnMsg);
        warnText.setText(source);
        hintText.setText(hintMsg);
        this.docInfo = docInfo;
    }

    @Override
    public void setDownloading(boolean isCanDown) {
        docInfo.setFromNet(isCanDown);
    }

    @Override
    public void initData() {
        // Relies on initView having created docPresenter first.
        docPresenter.checkNetwork(getFunctionName());
    }

    @Override
    public void initView() {
        docPresenter = new DocExplainPresenter(this, getActivity());
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.setting_fragment_right_docexplain, null, false);
        setRootView(view);
        SkinManager.getInstance().applySkin(view);
        String showState = new SettingDbHelper().getConfigValue("IS_SHOW_NETSTATE", "1");
        warnText = (TextView) view.findViewById(R.id.warnTv);
        hintText = (TextView) view.findViewById(R.id.hintTv);
        // The config value defaults to "1", so the hint is hidden only when IS_SHOW_NETSTATE is
        // explicitly "0".
        if (showState.equals("0")) {
            hintText.setVisibility(View.GONE);
        }
        downDocButton = (Button) view.findViewById(R.id.downDocBtn);
        seeDocButton = (Button) view.findViewById(R.id.seeDocBtn);
        downDocButton.setOnClickListener(this);
        seeDocButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //下载文档 或是更新
            case R.id.downDocBtn:
                // Only state 1 allows a download or update; any other state, or no result yet,
                // shows a toast instead.
                if (docInfo != null && docInfo.getState() == 1) {
                    docPresenter.download(docInfo);
                } else {
                    showToast("当前状态下不可操作下载或是更新");
                }
                break;
            //查看文档按钮
            case R.id.seeDocBtn:
                FileExploerDialogExt fileExploerDlg = new FileExploerDialogExt(getActivity(), "aaaaa", AppConfig.helpDir);
                // fromNet is set through setDownloading. When it is true the dialog title says an
                // update is available, otherwise the plain help title is used; both browse
                // AppConfig.helpDir.
                if(docInfo != null && docInfo.isFromNet()) {
                    fileExploerDlg.setTitleAndDirectory("帮助文档有更新,请点击下载/更新文档按钮进行更新", AppConfig.helpDir);
                } else {
                    fileExploerDlg.setTitleAndDirectory("帮助文档", AppConfig.helpDir);
                }
                fileExploerDlg.show(getActivity().getFragmentManager(), FileExploerDialogExt.TAG);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRestart() {
        initData();
    }

    @Override
    public void setPluginData(Map<String, Bundle> pluginData) {
        this.pluginData = pluginData;
    }
}
