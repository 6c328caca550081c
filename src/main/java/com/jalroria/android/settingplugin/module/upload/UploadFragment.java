/*
 * Builds a settings page with one upload button per item the presenter loads, and runs each upload
 * through dialogs. Clicking a button whose network state is true (and with no upload dialog
 * showing) opens a spinner and asks the presenter for the data info. onQueryResult then shows the
 * report, and confirming with state "1" leads to dispatchUpload. That shows the progress dialog
 * and calls presenter.upload, whose onProgress and onUploadResult callbacks update the dialog.
 * initView must run before initData because it creates the presenter and prefs. titles,
 * stateMessages and netStates are shared between item building, status text and button clicks, and
 * are read by item title.
 */
package com.jalroria.android.settingplugin.module.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.report2.GeneralControlDto;
import app.report2.SettingDbHelper;

import com.alibaba.fastjson.JSON;
import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.widget.DialogStyler;
import com.jalroria.android.settinglibrary.config.StateEnum;
import com.jalroria.android.settinglibrary.upload.UploadDTO;
import com.jalroria.android.settinglibrary.widget.CustomProgressView;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.util.AddressValidator;
import com.jalroria.android.settingplugin.util.SharePreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import setting.plugin.BasePlugin;

public class UploadFragment extends BasePlugin implements UploadView {
    CheckBox configCheckBox;
    LinearLayout configLayout;
    private EditText addressEdit;
    private EditText portEdit;
    private LinearLayout groupLayout;
    /**
     * A button only proceeds when this map holds Boolean.TRUE for its title. A missing or false
     * entry shows the stored state message instead.
     */
    Map<String,Boolean> netStates=new HashMap<>();
    private TextView netStateText, warnText;
    /**
     * Each value starts with ":" because it is appended right after the title in the status text
     * and in toasts.
     */
    private Map<String,String> stateMessages=new HashMap<>();
    private List<UploadDTO> dtoList=new ArrayList<>();
    private List<String> titles=new ArrayList<>();
    private String protocolFlag="0";
    private SharedPreferences prefs,configPrefs;
    /**
     * Stays null until the first upload. The progress and result callbacks return early while it
     * is null, and the button click checks isShowing to block a second upload.
     */
    AlertDialog uploadDialog;
    private CustomProgressView progressView;
    private TextView speedText;
    private TextView timeText;
    private ProgressDialog queryDialog;
    private TextView cancelText;
    UploadPresenterContract presenter;

    public UploadFragment(Context context, Activity mainActivity, String functionName) {
        super(context, mainActivity, functionName);
        configPrefs= AppConfig.getPreferences(context);
    }

    //显示上报对话框
    private void showUploadDialog() {
        uploadDialog = new AlertDialog.Builder(getActivity()).create();
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.mainmenu_upload_dialog, null, false);
        SkinManager.getInstance().applySkin(dialogView);

        progressView = (CustomProgressView) dialogView.findViewById(R.id.progress_cv);
        progressView.setShowText(false);
        speedText = (TextView) dialogView.findViewById(R.id.speed_tv);//1M/S
        final TextView titleText = (TextView) dialogView.findViewById(R.id.upload_title_tv);
        timeText = (TextView) dialogView.findViewById(R.id.time_tv);//上传数据
        ImageView hideImg = (ImageView) dialogView.findViewById(R.id.hide_iv);//隐藏
        cancelText = (TextView) dialogView.findViewById(R.id.cancel_bt);//取消
        // The close hint stays hidden until onUploadResult reports success or a recognised error.
        cancelText.setText("点击空白处关闭对话框");
        cancelText.setVisibility(View.GONE);
        // The hide icon only dismisses the dialog; no presenter call is made here.
        hideImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadDialog.dismiss();
            }
        });
        uploadDialog.setView(dialogView);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        titleText.setText("上报数据");
        timeText.setText("准备上传数据");

        // The builder's dialog becomes uploadDialog. It is not cancelable, so back or outside taps
        // cannot close it until onUploadResult sets it cancelable.
        uploadDialog = builder.create();
        uploadDialog.setCancelable(false);
        uploadDialog.show();
        DialogStyler.styleAlertDialog(getActivity(), uploadDialog);
    }

    //点击上报，显示对话框，调用上报方法
    void dispatchUpload(String url, UploadDTO uploadInfo,String tag) {
        // The checkbox is hidden, but the image at checkStateImg toggles it. When checked, the
        // typed address and port replace the item's own; otherwise the DTO is used as
        // addUploadItem prepared it.
        if (configCheckBox.isChecked()) {
            validateAndUpload(url, uploadInfo,tag);
        } else {
            startUpload(url, uploadInfo,tag);
        }
    }

    private void startUpload(String uploadUrl, UploadDTO dto,String tag) {
        // The dialog is created first so the progress callbacks find uploadDialog and progressView
        // non-null.
        showUploadDialog();
        //开始上报
        presenter.upload(uploadUrl, dto, tag);
    }

    private void validateAndUpload(String uploadUrl, UploadDTO uploadInfo, String tag) {
        String address=addressEdit.getText().toString();
        String port=portEdit.getText().toString();
        // The checks run in order: blank address, blank port, IP format, port format. The first
        // failure marks and focuses that field and nothing is uploaded.
        if (StringUtils.isBlank(address)) {
            addressEdit.setError("上报地址不能为空");
            addressEdit.requestFocus();
        } else if (StringUtils.isBlank(port)) {
            portEdit.setError("上报端口不能为空");
            portEdit.requestFocus();
        } else if(!AddressValidator.isValidIp(addressEdit.getText().toString())){
            addressEdit.setError("IP地址格式错误");
            addressEdit.requestFocus();
        }else if(!AddressValidator.isValidPort(portEdit.getText().toString())){
            portEdit.setError("端口号格式错误");
            portEdit.requestFocus();
        }else{
            String ur=protocolFlag.equals("0")?"http://":"https://";
            String url=addressEdit.getText().toString();
            uploadInfo.setUrl(StateEnum.UPLOADTYPE.HTTPUPLOAD.name().equals(uploadInfo.getUploadType())?ur+url:url);
            uploadInfo.setPort(port);
            startUpload(uploadUrl, uploadInfo,tag);
        }
    }

    //查看上报详情
    public void showQueryDialog() {
        // Created once and reused on later queries.
        if(queryDialog==null) {
            queryDialog = new ProgressDialog(this.getActivity());
            queryDialog.setCanceledOnTouchOutside(false);
            queryDialog.setTitle("请稍后");
            queryDialog.setMessage("正在查询数据");
            queryDialog.setIndeterminate(false);
            queryDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            queryDialog.setProgress(0);
            queryDialog.setMax(1);
        }
        queryDialog.show();
        DialogStyler.styleProgressDialog(getActivity(), queryDialog);
    }

    //上报进度回调
    @Override
    public void onProgress(int percent, String speed, String restTime) {
        if (uploadDialog == null) return;
        progressView.setProgressPercent(percent);
        // At 99 the call routes through onUploadResult with an empty result. That matches neither
        // success nor the error words, so it only clears the speed and shows the waiting text.
        if(percent==99){
            this.onUploadResult("","等待平台返回数据");
        }else {
            speedText.setText(speed);
            timeText.setText(restTime);
        }
    }

    //上报结果回调
    @Override
    public void onUploadResult(String result, String message) {
        if (uploadDialog == null) return;
        // Only "1" counts as success. It forces the bar to 100 and lets the user close the dialog.
        if(result.equals("1")){
            progressView.setProgressPercent(100);
            //上报成功提示
            this.cancelText.setVisibility(View.VISIBLE);
            uploadDialog.setCancelable(true);
        }else {
            // Failure is detected by substring in the message. Any other message is just shown as
            // status, and the dialog stays non-cancelable.
            if (message.contains("错误") || message.contains("上报失败")) {
                int percent = (int) progressView.getPercent();
                presenter.backToZero(percent,message);
                //上报出错恢复关闭按钮
                this.cancelText.setVisibility(View.VISIBLE);
                uploadDialog.setCancelable(true);
            }
        }
        // This runs for every result, so the last message always replaces the remaining-time text.
        speedText.setText("");
        timeText.setText(message);
    }

    //查看上报详情回调
    @Override
    public void onQueryResult(String url, Map<String,String> value, UploadDTO uploadInfo) {
        if (queryDialog == null) return;
        queryDialog.dismiss();
        String result=value.get("message");
        String state=value.get("result");
        String detail=value.get("detail");
        // The presenter's message is rendered as HTML in the report dialog.
        Spanned msg = Html.fromHtml(result);
        DialogStyler.showMessageDialog(getActivity(), "上报情况", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // On confirm, state "1" uploads with the detail as its key-value pairs; otherwise a
                // non-empty detail is shown as a toast.
                if ("1".equals(state)) {
                    dispatchUpload(url, uploadInfo, detail);
                } else if (!TextUtils.isEmpty(detail)) {
                    showToast(detail);
                }
            }
        });
    }

    @Override
    public void setNetState(String url,boolean netState){
        // The leading ":" lets the text read as "title:state" in updateStateText.
        String state=netState?":当前网络畅通":":当前网络不可用";
        stateMessages.put(url,state);
        netStates.put(url,netState);
        this.updateStateText();
    }

    //更新网络状态显示
    private void updateStateText() {
        // Every line is prefixed with a newline, so the text starts with one and lists titles in
        // load order.
        String right="";
        for(String title:titles){
            String message=stateMessages.get(title);
            right+="\n"+title+message;
        }
        netStateText.setText(right);
    }

    //创建上报按钮
    private void addUploadItem(GeneralControlDto dto) {
        final String title=dto.getFunctionZwName();
        final String functionName=dto.getFunctionName2();
        titles.add(title);
        // The item's data field is JSON parsed into the DTO that is later checked, queried and
        // uploaded.
        final UploadDTO u=JSON.parseObject(dto.getData(),UploadDTO.class);
        String tag=u.getUrlTag();
        u.setUploadShowTitle(title);
        // An address saved under the item's tag overrides the DTO's own; an empty saved value
        // falls back to it. The port below works the same way.
        String addr=prefs.getString(tag+ AppConfig.configUrlKey,"");
        if(TextUtils.isEmpty(addr)){
            addr=u.getUrl();
        }
        String port=prefs.getString(tag+ AppConfig.configPostKey,"");
        if(TextUtils.isEmpty(port)){
            port=u.getPort();
        }
        protocolFlag= SharePreUtils.getStringPref(this.getContext(),"IS_HTTPS","0");
        String ur=protocolFlag.equals("0")?"http://":"https://";
        String fullUrl=addr;
        // Only HttpUploader takes the scheme with the address: FtpUploader connects to the bare
        // host and HttpsUploader puts "https://" in front itself.
        if(StateEnum.UPLOADTYPE.HTTPUPLOAD.name().equals(u.getUploadType())){
            fullUrl=ur+fullUrl;
        }
        View child = View.inflate(getActivity(), R.layout.setting_content_export_linear, null);
        Button btn=(Button) child.findViewById(R.id.setting_content_btn);
        TextView filepath=(TextView)child.findViewById(R.id.setting_content_export_filepath);
        TextView filepathText=(TextView)child.findViewById(R.id.setting_content_export_title);
        // Every item starts as unavailable until the presenter reports its network state through
        // setNetState.
        String stateStr="当前网络不可用";
        filepathText.setText("默认上报地址：");
        filepathText.setVisibility(View.GONE);
        child.findViewById(R.id.setting_content_export_linear).setVisibility(View.GONE);
        stateMessages.put(title,":"+stateStr);
        // addr already fell back to the DTO url, so this branch means no address at all. The item
        // is left out of dtoList and never checked, and its button only shows "请设置网络地址!".
        if("".equals(addr)&&"".equals(u.getUrl())){
            stateStr="请设置网络地址!";
            stateMessages.put(title,":"+stateStr);
        }else{
            if(!"".equals(fullUrl)) {
                u.setUrl(fullUrl);
            }
            if(!"".equals(port)){
                u.setPort(port);
            }
            // dtoList is what onRestart rechecks.
            this.dtoList.add(u);
            presenter.netState(u);
        }
        String filestr=u.getUploadAddress();
        filepath.setText(filestr);
        filepath.setVisibility(View.GONE);
        btn.setText(title);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Boolean.TRUE.equals(netStates.get(title))){
                    if (uploadDialog != null && uploadDialog.isShowing()){
                        showToast("正在上报数据！");
                    }else{
                        showQueryDialog();
                        presenter.getDataInfo(functionName,u);
                    }
                }else {
                    // The toast shows the stored message including its leading ":".
                    showToast(stateMessages.get(title).toString());
                }
            }
        });
        groupLayout.addView(child);
    }

    @Override
    public void showUploadData(List<GeneralControlDto> warnStrList, String warnStr) {
        // An empty warnStr keeps the current tip. The empty-list case returns before the old
        // buttons are removed.
        if (!"".equals(warnStr)) {
            Spanned msg = Html.fromHtml(warnStr);
            warnText.setText(msg);
        }
        if (warnStrList == null || warnStrList.size() == 0) {
            this.showToast("无可上报数据");
            return;
        }
        // Only the views and titles are reset here. The state maps and dtoList keep entries from
        // earlier loads, and onRestart still rechecks them.
        groupLayout.removeAllViews();
        titles.clear();
        for (GeneralControlDto dto:warnStrList) {
            addUploadItem(dto);
        }
        this.updateStateText();
        SkinManager.getInstance().applySkin(groupLayout);
    }

    @Override
    public void setPluginData(Map<String,Bundle> map) {

    }

    @Override
    public void initData() {
        // Depends on presenter, which initView creates.
        presenter.loadData(this.getFunctionName());
    }

    @Override
    public void initView() {
        // Created here rather than in the constructor, so every presenter call must come after
        // initView.
        presenter=new UploadPresenter(this,this.getContext());
        prefs= AppConfig.getPreferences(getContext());
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.setting_fragment_right_upload, null, false);
        SkinManager.getInstance().applySkin(root);
        this.setRootView(root);
        SettingDbHelper sdh = new SettingDbHelper();
        // Defaults to "1" when unset. When AppConfig.isEnabled rejects the flag, the network
        // status text is hidden.
        String netStateFlag = sdh.getConfigValue("IS_SHOW_NETSTATE", "1");
        warnText = (TextView) root
                .findViewById(R.id.upload_warn_tv);
        netStateText = (TextView) root
                .findViewById(R.id.net_state);
        netStateText.setText("");
        configCheckBox = (CheckBox) root.findViewById(R.id.setting_content_checkbox_upload_config);
        configLayout = (LinearLayout) root.findViewById(R.id.setting_content_linear_upload_config);
        ImageView checkStateImg = (ImageView) root.findViewById(R.id.checkstate_iv);//打钩状态图片
        addressEdit = (EditText) root.findViewById(R.id.et_address);//平台地址
        portEdit = (EditText) root.findViewById(R.id.et_dk);//端口号

        groupLayout= (LinearLayout)root.findViewById(R.id.setting_content_upload_linear_group);//布局

        if(!AppConfig.isEnabled(netStateFlag)){
            netStateText.setVisibility(View.GONE);
        }
        // The checkbox itself is hidden. Its checked state is driven by clicks on checkStateImg,
        // and the listener below swaps that image.
        configCheckBox.setVisibility(View.GONE);

        //设置配置栏选中监听事件
        configCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean signCheckbox) {
                if (signCheckbox) {
                    checkStateImg.setImageResource(R.drawable.upload_config_box_select);
                } else {
                    checkStateImg.setImageResource(R.drawable.upload_config_box_unselect);
                }
            }
        });

        //图片选中方式更改监听事件
        checkStateImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                configCheckBox.setChecked(!configCheckBox.isChecked());
            }
        });

        // This default tip is replaced if showUploadData later receives a non-empty warning.
        String tip1 = "通过在线上报的方式，上报已审核但未上报过的数据。";
        Spanned msg = Html.fromHtml(tip1);
        warnText.setText(msg);

    }

    //上报页面置顶时，重新刷新网络状态
    @Override
    public void onRestart() {
        // Every known message is reset to unavailable before each entry in dtoList is rechecked.
        // netStates is not reset, so buttons keep their last state until setNetState arrives. The
        // status text refreshes on that call, not here.
        Map<String,String> ss=new HashMap<>();
        for(String  key:stateMessages.keySet()){
            ss.put(key,":当前网络不可用");
        }
        stateMessages.putAll(ss);
        for(UploadDTO dto:dtoList){
            presenter.netState(dto);
        }
    }
}
