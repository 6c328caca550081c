/*
 * Drives the setup screen for data initialisation: it lists init functions as buttons, lets the
 * user pick a ZIP package, shows a progress dialog while loading runs, and then asks for the
 * report mode before leaving to the host home screen. Work is handed to an InitPresenter created
 * in initView, and that presenter calls back through the InitView methods here. showDaoInfo builds
 * the progress rows and resets the counters, and updateProgress2 and updateProgressItem then
 * update those rows. So showDaoInfo must run before any progress update. showNextStep,
 * showUploadModeDialog and onInitFinished form the closing dialog chain, and returnToHome ends it.
 */
package app.setup.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.report2.GeneralControlDto;
import app.report2.SettingDbHelper;
import app.storage.AppPaths;
import setting.plugin.BasePlugin;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.widget.CustomDialog;
import com.jalroria.android.commonlibrary.widget.FileListDialog;
import com.jalroria.android.settinglibrary.init.InitDao;
import com.jalroria.android.settinglibrary.widget.GeneralControlButton;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.congfig.SettingApplication;
import com.jalroria.android.settingplugin.util.CustomViewDialog;
import com.jalroria.android.settingplugin.widget.CircleScheduleView;

import java.util.List;
import java.util.Map;

public class InitFragment extends BasePlugin implements InitView {
    /**
     * Bundles keyed by string, stored by setPluginData and passed unchanged to presenter.startInit
     * when a file is confirmed.
     */
    Map<String, Bundle> pluginData;
    /**
     * Created in initView. Every other lifecycle or click path calls through it, so initView has
     * to run first.
     */
    InitListener presenter;
    private CircleScheduleView progressCircle;
    private View systemProgressView;
    private Button backButton;
    private CustomViewDialog progressDialog;
    private View zdProgressView;
    private View dcProgressView;
    private View mapProgressView;
    private TextView finishInfo;
    /**
     * Number of progress rows added by addProgressItem since the last showDaoInfo reset. It is the
     * denominator for the percentage, and because the system row is always added it is at least 1
     * once showDaoInfo has run.
     */
    private int progressTotal;

    public InitFragment(Context context, Activity activity, String pluginTag) {
        super(context, activity, pluginTag);
    }

    /**
     * Inflates one skinned progress row labelled s, appends it to parent and returns it so the
     * caller can keep a handle for later state updates. Each call raises progressTotal by one.
     */
    private View addProgressItem(LinearLayout parent, String s) {
        View inflate = getLayoutInflater().inflate(R.layout.setting_progress_add_view, null);
        SkinManager.getInstance().applySkin(inflate);
        TextView progress_view = ((TextView) inflate.findViewById(R.id.progress_view));
        progress_view.setText(s);
        progressTotal++;
        parent.addView(inflate);
        return inflate;
    }

    /**
     * Builds one list entry for a control record: a skinned button labelled with the display name,
     * plus a hint line read from the settings database. The raw data string is kept as the
     * button's tag and is forwarded on click.
     */
    private LinearLayout buildFunctionButton(GeneralControlDto data) {
        LinearLayout inflate = (LinearLayout) View.inflate(getActivity(), R.layout.common_linear_by_add, null);
        GeneralControlButton commonGeneralButton = inflate.findViewById(R.id.common_generalbutton_to_add);
        TextView tvHint = inflate.findViewById(R.id.tv_hint);
        commonGeneralButton.setText(data.getFunctionZwName());
        commonGeneralButton.setFunctionName(data.getFunctionName2());
        String functionZwName = data.getFunctionZwName();
        // The hint is only looked up when a display name exists. Otherwise the hint view keeps its
        // layout default.
        if (!TextUtils.isEmpty(functionZwName)) {
            InitDao dao = InitDao.getDaoFromJson(data.getData());
            String hint;
            // The stored hint comes from one of two config keys, depending on whether the record's
            // InitDao says the data comes from the network. A missing key reads back as empty,
            // which hides the hint.
            if (dao.isGetFromNetZd()){
                hint = new SettingDbHelper().getConfigValue("initDateDCAndZD_Online","");
            }else{
                hint = new SettingDbHelper().getConfigValue("initDateDCAndZD","");
            }
            if (TextUtils.isEmpty(hint)) {
                tvHint.setVisibility(View.GONE);
            } else {
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(hint);
            }
        }
        SkinManager.getInstance().changeSkinTag(commonGeneralButton, getActivity().getResources().getString(R.string.setting_button_skintag));
        commonGeneralButton.applySkin();
        String data1 = data.getData();
        commonGeneralButton.setTag(data1);
        String parentFunctionName = data.getParentFunctionName();
        commonGeneralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured values are used here, so the click sends the data as it was when the
                // button was built.
                presenter.callInit(parentFunctionName, functionZwName, data1);
            }
        });
        return inflate;
    }

    @Override
    public void initData() {
        // Asks the presenter to load the list for this plugin's function name. It depends on
        // initView having created the presenter.
        presenter.loadDcData(getFunctionName());
    }

    @Override
    public void initView() {
        // The presenter is created before the root view is inflated and installed.
        presenter = new InitPresenter(this, getContext(), getActivity());
        View root = getLayoutInflater().inflate(R.layout.setting_fragment_right_init, null, false);
        setRootView(root);
        SkinManager.getInstance().applySkin(root);
    }

    @Override
    public void onPause() {
        // Pausing marks the presenter not ready, and resuming marks it ready again. What that
        // gates is up to the presenter.
        presenter.setReady(false);
    }

    @Override
    public void onResume() {
        presenter.setReady(true);
    }

    @Override
    public void setPluginData(Map<String, Bundle> data) {
        pluginData = data;
    }

    @Override
    public Map<String, Bundle> getPluginData() {
        return pluginData;
    }

    @Override
    public void onFileReady(final String filePath, final String functionName) {
        // A non-cancelable ZIP picker opened at filePath. The first callback starts initialisation
        // with the chosen path, and the second handles the detail action.
        FileListDialog fileListDialog = new FileListDialog(false, getActivity());
        fileListDialog.setCancelable(false);
        fileListDialog.setup("ZIP",filePath, new FileListDialog.OnButtonClicked() {
            @Override
            public boolean onOk(String path, boolean isShowDetail) {
                presenter.startInit(functionName, path, pluginData);
                return true;
            }
        }, new FileListDialog.OnButtonClicked() {
            @Override
            public boolean onOk(String path, boolean isShowDetail) {
                // With the detail flag set, the chosen file is deleted and the presenter is told
                // about the path again. The return value is true only when the path equals
                // functionName.
                if (isShowDetail) {
                    presenter.deleteFile(path);
                    presenter.onFileReady(path);
                }
                return TextUtils.equals(functionName, path);
            }
        });
        fileListDialog.show(getActivity().getFragmentManager(), FileListDialog.class.getName());
    }

    @Override
    public void showDcList(List<GeneralControlDto> data) {
        // Clears the group before adding the buttons, so repeated calls replace the list instead
        // of adding to it.
        LinearLayout groupView = (LinearLayout) getRootView().findViewById(R.id.common_linear_group);
        groupView.removeAllViews();
        for (final GeneralControlDto datum : data) {
            groupView.addView(buildFunctionButton(datum));
        }
    }

    @Override
    public void onInitFinished() {
        // Null until showDaoInfo has run, hence the check. The dialog that follows can't be
        // cancelled, and its only action leaves through returnToHome.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        CustomDialog dialog = CustomDialog.create("提示", "初始化完成，检测到高版本插件，程序需进行升级", "确定", "", "", new CustomDialog.onClickButton() {
            @Override
            public boolean onClick(DialogFragment dialogFragment) {
                returnToHome();
                return true;
            }
        });
        dialog.setCancelable(false);
        dialog.show(getActivity().getFragmentManager(), CustomDialog.TAG);
    }

    @Override
    public void updateProgress2(int index, int progress, boolean ok, boolean error, String errorMsg) {
        if (progress != -1) {
            // A progress of -1 leaves the circle as it is. Otherwise the step count becomes a
            // percentage of the rows. For example, with 4 rows and progress 3 the result is
            // 3*100/4 = 75, and integer division rounds it down.
            int progress1 = progress * 100 / progressTotal;
            progressCircle.setValue(progress1);
        }
        switch (index) {
            // Index 0 is the finish signal. It reveals the back button and the finish text, lets
            // the dialog be cancelled, and grows the dialog by the height of every row that
            // exists.
            case 0:
                backButton.setVisibility(View.VISIBLE);
                finishInfo.setVisibility(View.VISIBLE);
                finishInfo.setText("初始化完成，触摸屏幕后提示框消失");
                progressDialog.setCancelable(true);
                if (progressDialog.getView() != null) {// 按各进度项的高度调整对话框大小
                    int height = progressDialog.getView().findViewById(R.id.ll_dialog).getHeight();
                    if (systemProgressView != null) {
                        height += systemProgressView.getHeight();
                    }
                    // Both branches add the height of each non-null row. For example, a base of
                    // 300 plus system 60, zd 60 and map 60 with no dc row gives 480.
                    if (dcProgressView == null || zdProgressView == null) {
                        if (zdProgressView != null) {
                            height += zdProgressView.getHeight();
                        }
                        if (dcProgressView != null) {
                            height += dcProgressView.getHeight();
                        }
                    } else {
                        height += zdProgressView.getHeight() + dcProgressView.getHeight();
                    }
                    if (mapProgressView != null) {
                        height += mapProgressView.getHeight();
                    }
                    progressDialog.setDialogSize(0, height);
                }

                break;
            case 1:
                updateProgressItem(systemProgressView, ok, error, errorMsg);
                break;
            case 2:
                // Rows 2 to 4 exist only if showDaoInfo added them. Otherwise the field is null.
                updateProgressItem(zdProgressView, ok, error, errorMsg);
                break;
            case 3:
                updateProgressItem(dcProgressView, ok, error, errorMsg);
                break;
            case 4:
                updateProgressItem(mapProgressView, ok, error, errorMsg);
                break;
        }
    }

    @Override
    public void showDaoInfo(InitDao init) {
        // Builds a fresh progress dialog for one run. It resets the row fields and the counter so
        // that rows from an earlier run are not counted or updated.
        View inflate = getLayoutInflater().inflate(R.layout.setting_progress, null);
        SkinManager.getInstance().applySkin(inflate);
        LinearLayout progressLi = (LinearLayout) inflate.findViewById(R.id.add_progress);
        finishInfo = ((TextView) inflate.findViewById(R.id.finish_info));
        progressCircle = (CircleScheduleView) inflate.findViewById(R.id.progress);
        backButton = (Button) inflate.findViewById(R.id.backtohome);
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToHome();
            }
        });

        // The skin's main colour is applied to the inner circle only when skin resources are
        // present. Otherwise the view keeps its default colour.
        if (SkinManager.getInstance() != null) {
            if (SkinManager.getInstance().getSkinResources() != null) {
                int mainColor = SkinManager.getInstance().getSkinResources().getColor("main_color");
                progressCircle.setMinCircleColor(mainColor);
            }
        }
        progressCircle.setRingWidth(20);
        progressTotal = 0;
        zdProgressView = null;
        dcProgressView = null;
        mapProgressView = null;
        // The system row is always added. The other rows follow the update flags in init, in a
        // fixed order.
        systemProgressView = addProgressItem(progressLi, "加载系统数据");
        if (init.isUpdateZd()) {
            zdProgressView = addProgressItem(progressLi, "加载制度");
        }
        if (init.isUpdateDc()) {
            dcProgressView = addProgressItem(progressLi, "加载底册");
        }
        if (init.isUpdateMap()) {
            mapProgressView = addProgressItem(progressLi, "加载地图");
        }
        SkinManager.getInstance().applySkin(inflate);
        progressDialog = CustomViewDialog.newInstance(inflate);
        // The dialog can't be dismissed until index 0 or a warning state in updateProgressItem
        // makes it cancelable.
        progressDialog.setCancelable(false);
        progressDialog.show(getActivity().getFragmentManager(), CustomDialog.TAG);
    }

    /**
     * Sets one row to one of four states from the ok and error flags. A null row means that step
     * was not requested, so the call does nothing.
     */
    private void updateProgressItem(View view, boolean ok, boolean error, String errorMsg) {
        if (view == null) {
            return;
        }
        TextView progressText = view.findViewById(R.id.progress_view);
        ImageView iconView = view.findViewById(R.id.state_iv);
        TextView errorView = view.findViewById(R.id.error_message);
        // ok together with error means the step finished with a warning. The row gets the tip icon
        // and the message, and the dialog becomes cancelable so the user can close it.
        if (ok && error) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(errorMsg);
            iconView.setImageResource(R.drawable.icon_tip);
            iconView.setAnimation(null);
            progressDialog.setCancelable(true);
        } else if (ok) {
            errorView.setVisibility(View.GONE);
            Drawable drawable = SkinManager.getInstance().getSkinDrawable("customview_dialog_item_succeed");
            if (drawable == null) {
                iconView.setImageResource(R.drawable.customview_dialog_item_succeed);

            } else {
                iconView.setImageDrawable(drawable);
            }
            iconView.setAnimation(null);
            progressText.setTextColor(getActivity().getResources().getColor(R.color.text_color_black));
        } else if (error) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(errorMsg);
        } else {

            // Neither flag means the step is still running. The loading icon spins endlessly about
            // its centre, one turn per second at constant speed, and the label is greyed.
            Drawable drawable = SkinManager.getInstance().getSkinDrawable("customview_dialog_item_loading");
            if (drawable == null) {
                iconView.setImageResource(R.drawable.customview_dialog_item_loading);
            } else {
                iconView.setImageDrawable(drawable);
            }
            // Going from 359 to 0 degrees turns the icon counter-clockwise.
            RotateAnimation rotateAnimation = new RotateAnimation(359f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);  //绕自身中心旋转
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            iconView.startAnimation(rotateAnimation);
            progressText.setTextColor(getActivity().getResources().getColor(R.color.text_color_gray_uneable));
        }
    }

    /**
     * Closes the recorded current activity and clears the static reference. It then sends a
     * service intent to the package stored in preferences, falling back to a fixed default, asking
     * it to open the host home activity, and finishes this activity.
     */
    final void returnToHome() {
        if (SettingApplication.currentActivity != null) {
            SettingApplication.currentActivity.finish();
            SettingApplication.currentActivity = null;
        }
        SharedPreferences preferences = AppConfig.getPreferences(getActivity());
        String packageName = preferences.getString("KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin");
        Intent startSkipIntent = new Intent("action.skip.skipService." + packageName);
        // The same timestamp is saved to preferences and put in the intent, so the receiving side
        // can compare the two.
        String startTime = String.valueOf(System.currentTimeMillis());
        preferences.edit().putString("KEY_SEND_TIME", startTime).apply();
        startSkipIntent.setPackage(packageName);
        // An empty host package is sent when the skin manager has no application context.
        startSkipIntent.putExtra(AppPaths.HOST_PACKAGE_KEY, SkinManager.appContext == null ? "" : SkinManager.appContext.getPackageName());
        startSkipIntent.putExtra("KEY_SKIPTO_CLASSPACKAGENAME", "com.jalroria.android.host.activity.HomeActivity");

        startSkipIntent.putExtra("KEY_SEND_TIME", startTime);

        getActivity().startService(startSkipIntent);
        getActivity().finish();
    }

    final boolean isInInit() {
        // Reads the in-init flag from the app preferences, and reads false when the flag was never
        // written.
        return AppConfig.getPreferences(getContext()).getBoolean("IS_IN_INIT", false);
    }
    @Override
    public void showNextStep(final boolean isOnlineData) {
        // Does nothing unless a progress dialog exists. Otherwise it replaces that dialog with a
        // choice between online upload and offline export, preselected from the stored mode, which
        // defaults to online.
        if (progressDialog != null) {
            progressDialog.dismiss();
            View view = getLayoutInflater().inflate(R.layout.setting_fragment_init_mode, null);
            ((TextView) view.findViewById(R.id.info_tv)).setText("注：在线数据上报为PAD通过移动网络或WIFI直接上报，离线数据导出为PAD将采集数据导出数据包，导出至计算机上，通过计算机进行上报。");

            final RadioButton uploadRadioButton = ((RadioButton) view.findViewById(R.id.upload_rb));
            uploadRadioButton.setText("在线数据上报");

            final RadioButton exportRadioButton = ((RadioButton) view.findViewById(R.id.export_rb));
            exportRadioButton.setText("离线数据导出");
            final SharedPreferences preferences = getPreferences();
            boolean mode = preferences.getBoolean(AppConfig.uploadModeKey, true);
            if (mode) {
                uploadRadioButton.setChecked(true);
            } else {
                exportRadioButton.setChecked(true);
            }
            SkinManager.getInstance().applySkin(view);
            CustomDialog dialog = CustomDialog.createWithView("选择上报数据状态", "",
                    "确定", "", "", view, new CustomDialog.onClickButton() {
                        @Override
                        public boolean onClick(DialogFragment dialog) {
                            boolean isChecked = uploadRadioButton.isChecked();
                            showUploadModeDialog(isOnlineData, isChecked, dialog);
                            // Returning false keeps the choice dialog open, so the user can go
                            // back to it from the confirmation. showUploadModeDialog closes it
                            // once the choice is confirmed.
                            return false;
                        }
                    });

            dialog.setCancelable(false);
            dialog.show(getActivity().getFragmentManager(), CustomDialog.TAG);
        }
    }

    /**
     * Confirmation step for the chosen report mode. Confirming saves the mode and the flag that a
     * choice was made, then dismisses the choice dialog, and calls onInitFinished only for online
     * data.
     */
    private void showUploadModeDialog(final boolean onlineData, final boolean isChecked, final DialogFragment modeDialog) {
        CustomDialog dialog = CustomDialog
                .create((isChecked ? "已选上报方式：" + "在线数据上报" : "已选上报方式：" + "离线数据导出")
                        , "点击“确定”后，在下次初始化之前，将无法切换上报方式，请确认"
                        , "确定", ""
                        , "再次查看", new CustomDialog.onClickButton() {
                            @Override
                            public boolean onClick(DialogFragment dialogFragment) {
                                getPreferences().edit().putBoolean(AppConfig.uploadModeKey, isChecked)
                                        .putBoolean(AppConfig.choiceModeKey, true).apply();
                                modeDialog.dismiss();
                                if (onlineData) {
                                    onInitFinished();
                                }
                                return true;
                            }
                        });
        dialog.setCancelable(false);
        dialog.show(getActivity().getFragmentManager(), CustomDialog.TAG);
    }
}
