/*
 * Builds a settings panel that shows the installed rule version and one button per menu item, and
 * starts rule updates through a ZdPresenter. initView creates the presenter and widgets and must
 * run before initData, which asks the presenter to load the version and buttons. A button click
 * passes a repeat-click guard and the isExecute check, then asks for confirmation; local updates
 * first compare zip and installed versions. The presenter reports back through the ZdView methods,
 * and onUpdateFinished hands control to a service and closes the activity.
 */
package app.miderex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.report2.BbzcDao;
import app.report2.GeneralControlDto;
import app.storage.AppPaths;
import app.report2.SettingDbHelper;
import dialog.CustomDialogDismissHandler;
import setting.plugin.BasePlugin;
import setting.plugin.Task;
import setting.update.BbzcConfigParser;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.commonlibrary.widget.CustomDialog;
import com.jalroria.android.settinglibrary.widget.GeneralControlButton;
import com.jalroria.android.settinglibrary.zd.UpdateZdDao;
import com.jalroria.android.settinglibrary.zd.UpdateZdSql;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.congfig.SettingApplication;

import java.util.List;
import java.util.Map;

public class ZdFragment extends BasePlugin implements ZdView {
    /**
     * Created in initView; initData and every button click dereference it.
     */
    ZdPresenter presenter;
    /**
     * Stored by setPluginData and passed unchanged to each runUpdate call.
     */
    Map<String, Bundle> pluginData;
    /**
     * Receives the version text through showStatus.
     */
    private TextView contentText;
    /**
     * Container that each addZdButton call appends one row to.
     */
    private LinearLayout groupLayout;

    public ZdFragment(Context appContext, Activity activity, String functionName) {
        super(appContext, activity, functionName);
    }

    /**
     * 添加制度按钮
     */
    private void addZdButton(final GeneralControlDto itemInfo) {
        // Inflates a new row for every item, so each call adds one more button.
        LinearLayout gensv2_linear_by_add = (LinearLayout) View.inflate(getActivity(),
                R.layout.common_linear_by_add, null);
        final GeneralControlButton gensv2_generalbutton_to_add = (GeneralControlButton) gensv2_linear_by_add
                .findViewById(R.id.common_generalbutton_to_add);
        final String zwName = itemInfo.getFunctionZwName();
        gensv2_generalbutton_to_add.setText(zwName);
        gensv2_generalbutton_to_add.setFunctionName(itemInfo.getFunctionName2());
        // The skin tag must be set before applySkin so the button follows the current skin.
        SkinManager.getInstance().changeSkinTag(gensv2_generalbutton_to_add,
                getActivity().getResources().getString(R.string.setting_button_skintag));
        gensv2_generalbutton_to_add.applySkin();
        // The JSON string is kept as the tag and captured by the listener, which re-parses it with
        // UpdateZdDao on every confirmed click.
        final String data = itemInfo.getData();
        gensv2_generalbutton_to_add.setTag(data);
        final String parentFunctionName = itemInfo.getParentFunctionName();
        gensv2_generalbutton_to_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops clicks that ClickUtils treats as repeats.
                if (ClickUtils.isRepeatClick(v)) {
                    return;
                }
                // When isExecute returns false for the parent function, the click does nothing.
                if (isExecute(parentFunctionName)) {
                    // Asks "Are you sure you want to <button text>?"; the update work is handed
                    // over as the Task.
                    openWarnFrame("确定要" + zwName + "么？", new Task() {
                        @Override
                        public void excute() {
                            // Network-sourced updates skip the version comparison and go straight
                            // to the presenter.
                            if (UpdateZdDao.getDaoFromJson(data).isGetFormNet()) {
                                presenter.runUpdate(data, pluginData);
                            } else {
                                // Local path: finds the newest rule zip and compares its VERSION
                                // with the installed one.
                                SettingDbHelper helper = new SettingDbHelper();
                                String fileName = UpdateZdSql.findNewZdZip(helper, "",
                                        getContext());
                                String nowZW = "";
                                // Installed version, read from the latest VERSION entry.
                                String oldZW = BbzcDao.getLatestBbzcValue("VERSION");
                                // If loading or reading the config throws, nowZW stays "" and the
                                // fallback below applies.
                                try {
                                    nowZW = BbzcConfigParser
                                            .loadBbzcConfig(fileName).getAsString("VERSION");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Example: the zip has no VERSION, so nowZW becomes "v1.0"; if the
                                // installed value is also "v1.0", the reload prompt is shown.
                                if (org.apache.commons.lang3.StringUtils.isBlank(nowZW)) {
                                    nowZW = "v1.0";
                                }
                                // Equal versions need a second confirmation to reload the current
                                // rules; any difference, including a null oldZW, updates at once.
                                if (nowZW.equals(oldZW)) {
                                    openWarnFrame("未发现新版制度，点击确定后将重新加载当前制度，是否继续？",
                                            new Task() {
                                                @Override
                                                public void excute() {
                                                    presenter.runUpdate(data, pluginData);
                                                }
                                            });
                                } else {
                                    presenter.runUpdate(data, pluginData);
                                }
                            }
                        }
                    });
                }

            }
        });
        // Appended after any buttons already present.
        groupLayout.addView(gensv2_linear_by_add);
    }

    @Override
    public void onUpdateFinished() {
        // Closes the progress dialog if one exists before the final notice is shown.
        ProgressDialog pbar = getmPbar();
        if (pbar != null) {
            pbar.dismiss();
        }
        // Tells the user the update finished and a newer plugin needs an upgrade; only one button
        // is given.
        CustomDialog frameByWarnInfo = CustomDialog.newInstanceWithCustomView("提示",
                "更新制度完成，检测到高版本插件，程序需进行升级", "确定", ""
                , "", new CustomDialogDismissHandler() {
                    @Override
                    public void dismissOne(CustomDialog paramBasicDialog) {
                        super.dismissTwo(paramBasicDialog);
                        // 关闭当前activity
                        if (SettingApplication.currentActivity != null) {
                            SettingApplication.currentActivity.finish();
                            SettingApplication.currentActivity = null;
                        }
                        // 1.构造跳转服务的Intent
                        final SharedPreferences sharedPreferences = AppConfig.getPreferences(getActivity());
                        // Target package comes from preferences, with a fixed package as the
                        // default.
                        final String mPackageName = sharedPreferences.getString(
                                "KEY_CURRENT_PACKAGENAME",
                                "com.jalroria.android.settingplugin");
                        // The action embeds the package name. setPackage below makes the intent
                        // explicit, which Android requires for startService.
                        Intent intent = new Intent("action.skip.skipService." + mPackageName);
                        // The same timestamp is saved in preferences and sent as an extra, so both
                        // hold an identical value.
                        final String time = String.valueOf(System.currentTimeMillis());
                        sharedPreferences.edit().putString("KEY_SEND_TIME",
                                time).apply();
                        intent.setPackage(mPackageName);
                        // 2.把value发给服务
                        intent.putExtra(AppPaths.HOST_PACKAGE_KEY, SkinManager.appContext == null ?
                                "" : SkinManager.appContext.getPackageName());
                        intent.putExtra("KEY_SKIPTO_CLASSPACKAGENAME",
                                "com.jalroria.android.host.activity.LeadActivity");
                        // Marks the service request as one that needs a plugin update.
                        intent.putExtra("IS_NEED_UPDATE_PLUGIN", true);
                        intent.putExtra("KEY_SEND_TIME", time);
                        // The service is started before this activity finishes.
                        getActivity().startService(intent);
                        getActivity().finish();
                    }
                });
        // Not cancelable, so it can only be closed with its button.
        frameByWarnInfo.setCancelable(false);
        frameByWarnInfo.show(getActivity().getFragmentManager(), CustomDialog.TAG);
    }

    @Override
    public void showStatus(String content) {
        this.contentText.setText(content);
    }

    @Override
    public void updateProgress3(String msg, int progress, int max, boolean showDialog) {
        // Reorders the arguments into BasePlugin.updateProgress(max, progress, msg, showDialog).
        super.updateProgress(max, progress, msg, showDialog);
    }

    @Override
    public void addZdButtons(List<GeneralControlDto> generalControlDtoList) {
        // Appends without clearing groupLayout, so a second call duplicates the buttons.
        for (GeneralControlDto itemInfo : generalControlDtoList) {
            addZdButton(itemInfo);
        }
    }

    @Override
    public void initData() {
        // Loading happens asynchronously in the presenter, which later calls addZdButtons and
        // showStatus.
        this.presenter.showVersion(this.getFunctionName());
    }

    @Override
    public void initView() {
        // Arguments go in the order the ZdUpdater constructor assigns them: view, context,
        // activity.
        this.presenter = new ZdUpdater(this, getContext(), getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent; setRootView hands the finished view to the base plugin.
        View rootView = inflater.inflate(R.layout.setting_fragment_right_update_zd, null, false);
        SkinManager.getInstance().applySkin(rootView);
        this.contentText = (TextView) rootView.findViewById(R.id.common_text_content);
        this.groupLayout = (LinearLayout) rootView.findViewById(R.id.common_linear_group);
        this.setRootView(rootView);
    }

    @Override
    public void setPluginData(Map<String, Bundle> pluginData) {
        this.pluginData = pluginData;
    }

}
