/*
 * Shows a five-column grid of shortcut functions and forwards taps to a service in the current
 * host package. onAttach picks the context, opens the database if needed and loads preferences.
 * onViewCreated then fills any missing server address settings from the database and builds the
 * grid, and onResume refreshes skin, text size and the grid. Fields set in onAttach and
 * onViewCreated are used by later callbacks, so these steps depend on the lifecycle order. A click
 * must pass two preference checks before the service intent is sent.
 */
package com.jalroria.android.settingplugin.module.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import aw.JsonMapUtils;

import app.report2.GeneralControlDao;
import app.report2.GeneralControlDto;
import app.report2.SettingDbHelper;

import setting.update.AccountInfo;

import com.alibaba.fastjson.JSON;
import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.util.MainProcessChecker;
import com.jalroria.android.commonlibrary.util.TextSizeManager;
import com.jalroria.android.commonlibrary.widget.ActionBarView;
import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.commonlibrary.widget.ToastUtils;
import com.jalroria.android.settinglibrary.cache.dto.UrlShowDto;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.congfig.FUNCTION_TYPE;
import com.jalroria.android.settingplugin.congfig.SettingApplication;
import com.jalroria.android.settingplugin.util.SettingUtils;

import java.util.List;
import java.util.Map;

public class SettingFragment extends Fragment implements FunctionClickListener {
    public static final String TAG = SettingFragment.class.getSimpleName();
    private Context context;
    private SharedPreferences preferences;
    private SettingFunctionAdapter adapter;
    private RecyclerView recyclerView;
    private ActionBarView actionBar;
    private LayoutInflater inflater;
    private Activity activity;

    //读取设置地址配置
    private void loadConfig(){

        // Fills the address, post and suffix settings only when the stored address or post is
        // empty; once both are stored, the database lookup is skipped. Requires preferences, which
        // onAttach sets.
        String keyConfigUrl = preferences.getString(AppConfig.configUrlKey, "");
        String keyConfigPost = preferences.getString(AppConfig.configPostKey, "");


        if(("").equals(keyConfigUrl) || ("").equals(keyConfigPost)) {
            // Reads the configUrl row; only the first returned row's DATA column is used.
            List<ContentValues> dataList = AppDatabase.getInstance().queryList("select DATA from TB_PDA_SETTING_GENERAL_CONTROL where FUNCTION_NAME= ?",
                    new String[]{FUNCTION_TYPE.configUrl.toString()});
            if(dataList == null || dataList.size() == 0) {
                ToastUtils.show(context, "未配置设置地址数据");
            } else {

                ContentValues values = dataList.get(0);
                String strDto = (String) values.get("DATA");
                Map<String,Map<String,String>> map = JsonMapUtils.parseNestedMap(strDto);
                if(map != null) {
                    if(map.size() != 0) {
                        // The urlInfo entry is turned back into text with String.valueOf and then
                        // parsed as a JSON array of URL entries.
                        List<UrlShowDto> urlShowDtos = JSON.parseArray(String.valueOf(map.get("urlInfo")), UrlShowDto.class);
                        if(urlShowDtos != null && urlShowDtos.size() != 0) {
                            Map<String, String> loginInfo = AccountInfo.getLoginInfo();
                            String regionCode = loginInfo.get("RegionCode");
                            // The region-code prefix length comes from the urlCheckDigit setting
                            // and defaults to the full code length; a configured length above the
                            // code length makes substring throw. Example: code 440301 with setting
                            // 4 gives prefix 4403.
                            int dataLength = Integer.valueOf(new SettingDbHelper().getConfigValue(
                                    AppConfig.urlCheckDigit, String.valueOf(regionCode.length())));
                            String intercept = regionCode.substring(0, dataLength);
                            // i counts only entries whose check number matches, so the stored
                            // position is an index among matching entries, not among the whole
                            // list.
                            int i = 0;
                            for (UrlShowDto dto : urlShowDtos) {
                                // An empty check number matches every region. Example: entries
                                // with check numbers empty, 1100 and 4403 against prefix 4403,
                                // with only the third flagged as priority. The first is counted (i
                                // becomes 1), the second is passed without counting, and the third
                                // is saved with position 1.
                                if(("").equals(dto.getCheckNum()) || (intercept.equals(dto.getCheckNum()))) {
                                    if(!AppConfig.isTrueFlag(dto.getPriority())) {
                                        i++;
                                        continue;
                                    } else {
                                        String post = dto.getPost();
                                        String address = dto.getAddress();
                                        String downloadDocSuffix = dto.getDownloadDocSuffix();
                                        String uploadSuffix = dto.getUploadSuffix();
                                        // Every matching priority entry overwrites the one saved
                                        // before it, so the last such entry in the list is the one
                                        // kept.
                                        preferences.edit().putString(AppConfig.configUrlKey, address)
                                                .putString(AppConfig.configPostKey, post)
                                                .putString(AppConfig.downloadDocSuffixKey, downloadDocSuffix)
                                                .putString(AppConfig.uploadSuffixKey, uploadSuffix)
                                                .putInt(AppConfig.configPositionKey, i).apply();
                                        i++;
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }

    }

    private void initActionBar(View view) {
        // Builds the action bar inside the actionBar frame; its return button finishes the hosting
        // activity.
        FrameLayout actionBarView = (FrameLayout) view.findViewById(R.id.actionBar);
        actionBar = new ActionBarView(getActivity(), actionBarView);
        actionBar.showTitle("快捷功能", null);
        actionBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initHook() {
    }


    @Override
    public void onFunctionClick(String type, String functionName) {
        // Drops a click that ClickUtils reports as a repeat on the grid within 600, before any
        // check runs or any preference is written.
        if (ClickUtils.isRepeatClick(recyclerView,600)){
            return;
        }
        // 验证是否初始化和更新地图
        if(!FUNCTION_TYPE.init.toString().equals(type)
                && !FUNCTION_TYPE.showApkData.toString().equals(type)){
            // 验证初始化是否异常
            boolean isInitErrer = preferences.getBoolean("keyPrefsIsNeedReet",false);
            // Every type except init and showApkData is refused while keyPrefsIsNeedReet is true,
            // so initialisation itself stays reachable.
            if(isInitErrer){
                ToastUtils.show(context, "当前用户未初始化或初始化异常，请重新初始化");
                return;
            }

        }
        // 验证更新地图是否异常
        boolean isLoadMap = preferences.getBoolean("IS_LOAD_MAP", false);
        // A wider set of types (init, showApkData, updateZd, importMap, updateDc) stays allowed
        // while IS_LOAD_MAP is true; every other type is refused.
        if(!FUNCTION_TYPE.init.toString().equals(type)
                && !FUNCTION_TYPE.showApkData.toString().equals(type)
                && !FUNCTION_TYPE.updateZd.toString().equals(type)
                && !FUNCTION_TYPE.importMap.toString().equals(type)
                && !FUNCTION_TYPE.updateDc.toString().equals(type)
                && isLoadMap){
            ToastUtils.show(context, "当前用户未更新地图或更新地图异常，请重新更新地图");
            return;
        }

        // The target package defaults to this plugin's own package when none is stored.
        String currentPackageName = preferences.getString("KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin");
        //记录发送时间
        String time = String.valueOf(System.currentTimeMillis());
        // The same time string is stored in preferences and sent as an intent extra, so both hold
        // one value for this click.
        preferences.edit().putString("KEY_SEND_TIME", time).apply();

        //跳转快捷功能界面
        Intent intent = new Intent("action.skip.skipService." + currentPackageName);
        intent.putExtra("KEY_SEND_TIME", time);
        intent.putExtra("KEY_SKIPTO_CLASSPACKAGENAME", "com.jalroria.android.settingplugin.module.function.FunctionActivity");
        // Passes the host package taken from SkinManager, or an empty string when no application
        // context is set.
        intent.putExtra(AppConfig.HOST_PACKAGE_KEY, SkinManager.appContext == null ? "" : SkinManager.appContext.getPackageName());
        intent.putExtra("functionName", type);
        intent.putExtra("title", functionName);
        intent.setPackage(currentPackageName);
        context.startService(intent);

        // Remembers the current activity in SettingApplication after the service has been started.
        SettingApplication.currentActivity = getActivity();
    }

    /**
     * 初始化 上下文环境
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Outside the main process, the context is created for AppConfig.packageName so resources
        // and preferences resolve against that package; if the package is not found, the activity
        // is used instead.
        boolean mainProcess = MainProcessChecker.isMainProcess(activity, AppConfig.packageName);
        // 选择上下文环境
        if(mainProcess) {
            context = getActivity();
        } else {
            try {
                context = getActivity().createPackageContext(AppConfig.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                LogHelper.logDebug(TAG,"创建上下文环境出错");
                context = getActivity();
            }
        }
        // The inflater is built from the chosen context, and onCreateView uses it instead of the
        // one passed in, so layouts come from that context.
        inflater = LayoutInflater.from(context);
        // Creates the shared database only when no instance exists yet; later attaches reuse it.
        if(AppDatabase.getInstance() == null) {
            new AppDatabase(context, AppConfig.dbDir2, AppConfig.dbName);
        }

        initHook();
        this.preferences = AppConfig.getPreferences(context);
        // Saves the current screen width with a synchronous commit, then applies the orientation
        // stored under keyPrefsActivityScreenSet, defaulting to 1.
        int i = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        preferences.edit().putInt("keyPrefsNewActivityScreenSet", i).commit();
        int flag = preferences.getInt("keyPrefsActivityScreenSet",1);
        getActivity().setRequestedOrientation(flag);
        LogHelper.logWarn("setting上下文环境", context.toString());
        LogHelper.logWarn("setting上下文环境", getActivity().toString());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return this.inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onResume() {
        // actionBar and adapter are created in onViewCreated, which runs before onResume.
        super.onResume();
        SettingUtils.logDeviceVersion(context);
        TextSizeManager.getInstance().checkTextSizeChanged(getActivity());
        actionBar.refreshSkin();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SkinManager.getInstance().applySkin(view);
        initActionBar(view);

        // loadConfig runs before the grid is built and needs the preferences set in onAttach.
        loadConfig();
        recyclerView = (RecyclerView) view.findViewById(R.id.functions_rv);
        // Five columns laid out vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.getLayoutParams();
        adapter = new SettingFunctionAdapter(context);
        recyclerView.setAdapter(adapter);
        // The fragment itself receives tile clicks through onFunctionClick.
        adapter.setListener(this);
        // Loads the menu items for location 2 of the setting group and appends them, which
        // refreshes the whole grid.
        List<GeneralControlDto> items = new GeneralControlDao().listMenuItemsByLocation("2",
                "setting",
                GeneralControlDao.moreTitle);
        adapter.addItems(items);
    }
}
