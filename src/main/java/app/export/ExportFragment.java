/*
 * Builds the export screen as one row per export entry, and runs each row's export through the
 * presenter. The presenter and row container are created in initView, so initView must run before
 * initData and before any click. Each entry's JSON data becomes an ExportDTO whose address is
 * moved under AppConfig.exportRootDir. A click passes guard checks, shows a spinner and asks the
 * presenter for a check. showExportResult closes the spinner and shows the check message, and
 * confirming a result of "1" starts exportData.
 */
package app.export;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.report2.GeneralControlDto;
import com.alibaba.fastjson.JSON;
import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.widget.DialogCallback;
import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.commonlibrary.widget.DialogStyler;
import com.jalroria.android.settinglibrary.export.ExportDTO;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;

import org.apache.commons.lang3.StringUtils;

import setting.plugin.BasePlugin;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ExportFragment extends BasePlugin implements ExportView {

    private LinearLayout container;
    ExportPresenter presenter;
    private ProgressDialog progressDialog;

    public ExportFragment(Context context, Activity activity, String functionName) {
        super(context, activity, functionName);

    }

    /**
     * Creates the dialog once and reuses it, so the settings below apply only on the first call,
     * while show() and styling run on every call.
     */
    final void showProgressDialog() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle("请稍后");
            progressDialog.setMessage("正在查询数据");
            progressDialog.setIndeterminate(false);//能够显示出准确的进度
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // 携带进度，和最大进度
            progressDialog.setProgress(0);
            progressDialog.setMax(1);
        }
        progressDialog.show();

        // Styling runs after show() on each call, so every display of the dialog is styled.
        DialogStyler.styleProgressDialog(getActivity(), progressDialog);
    }

    /**
     * Builds one row from item.getData(), which is parsed as ExportDTO JSON. The row is inflated
     * against container with attachToRoot false, then appended at the end.
     */
    private void addExportItem(GeneralControlDto item) {

        final String functionName = item.getFunctionName2();
        final String ftitle = item.getFunctionZwName();

        final ExportDTO dto = JSON.parseObject(item.getData(), ExportDTO.class);
        String exportPath = dto.getExportAddress();
        // Drops one leading separator so the join below does not double it: with root R, "/out"
        // becomes R + "/" + "out".
        if (exportPath.startsWith(File.separator)) {
            exportPath = exportPath.substring(1);
        }
        dto.setExportAddress(AppConfig.exportRootDir + File.separator + exportPath);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.setting_content_export_linear,
                container, false);

        Button exportBtn = (Button) view.findViewById(R.id.setting_content_btn);

        TextView exportTitle = (TextView) view.findViewById(R.id.setting_content_export_filepath);

        TextView list_item_title = (TextView) view.findViewById(R.id.setting_content_export_title);

        list_item_title.setText(ftitle);

        View linearView = view.findViewById(R.id.setting_content_export_linear);

        linearView.setVisibility(View.VISIBLE);

        // Removes every occurrence of the root, so R + "/out" shows as "/out" in the default
        // title.
        final String msg = dto.getExportAddress().replace(AppConfig.exportRootDir, "");

        String modelTitle = dto.getModelTitle();
        // When the model title is empty, a default text with the relative path is used instead.
        modelTitle = StringUtils.isEmpty(modelTitle) ? "将全部已审核数据进行导出，导出路径为：" + msg : modelTitle;

        // Parsed as HTML, so both model titles and the default text may carry markup.
        exportTitle.setText(Html.fromHtml(modelTitle));

        exportBtn.setText(dto.getExportShowTitle());

        // The listener captures this row's functionName and rewritten dto, so each button exports
        // only its own entry.
        exportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in this order, and the first that hits ends the click before the
                // dialog or the query. isVersionMatch must return true to go on.
                if (ClickUtils.isRepeatClick(v)) {
                    return;
                } else if (isNeedReset()) {
                    return;
                } else if (isNeedUpataZd()) {
                    return;
                } else if (!isVersionMatch()) {
                    return;
                }

                showProgressDialog();

                // The answer comes back later through showExportResult on the main thread.
                presenter.queryExport(functionName, dto);

            }
        });

        container.addView(view);
    }


    @Override
    public void initData() {

        presenter.loadExportList();
    }

    @Override
    public void initView() {
        // Built with this fragment as its view, so presenter callbacks land in the methods below.
        this.presenter = new ExportPresenterImpl(this, getContext());

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.setting_fragment_right_export, null, false);

        setRootView(rootView);

        container = (LinearLayout) rootView.findViewById(R.id.setting_content_linear_export_group);

    }

    @Override
    public void setPluginData(Map<String, Bundle> data) {
    }

    @Override
    public void showProgress(final String msg, final int number, final int max, boolean indeterminate) {
        // Passes the values on to updateProgress, with max placed before number.
        updateProgress(max, number, msg, indeterminate);
    }

    @Override
    public void showExportResult(String functionName, Map<String, String> checkResult, final ExportDTO dto) {
        // Only acts once the dialog exists, that is after a row was clicked. Otherwise the result
        // is dropped.
        if (progressDialog != null) {
            progressDialog.dismiss();

            final String result = checkResult.get("result");
            String message = checkResult.get("message");

            final String returnMsg = checkResult.get("detail");

            Spanned msg = Html.fromHtml(message);

            DialogCallback act = new DialogCallback() {
                @Override
                public void execute() {
                    // Only a result of "1" starts the export. Any other result, or cancel, just
                    // closes the dialog. The check's "detail" is passed as returnMsg.
                    if ("1".equals(result)) {
                        // Progress is set up here, before the export thread begins posting
                        // progress updates.
                        initProgress("导出数据");
                        presenter.exportData(functionName, dto, returnMsg);
                    }
                }

                @Override
                public void cancel() {
                }
            };
            DialogStyler.showMessageDialogNoActivity(getActivity(), "导出情况", msg, act);
        }
    }

    @Override
    public void showExportList(List<GeneralControlDto> items) {
        // A null or empty list only shows a toast and leaves any existing rows in place.
        if (items == null || items.size() == 0) {
            showToast("无可导出数据");
        } else {
            // Old rows are removed first, so a reload does not duplicate entries.
            container.removeAllViews();
            for (GeneralControlDto item : items) {
                addExportItem(item);
            }
            // Applied once after every row is added, so the skin covers each new row.
            SkinManager manager = SkinManager.getInstance();
            manager.applySkin(container);
        }
    }
}
