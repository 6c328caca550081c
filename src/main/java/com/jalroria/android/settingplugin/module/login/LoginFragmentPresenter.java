/*
 * Drives the login screen by doing database, file and account work in tasks passed to
 * getChildThread() and posting every view update through getMainThread(). loadData fills the
 * screen from configuration, stored images, version values and the last account, then caches
 * per-function upload addresses for that account's region through getUrl. validateCredentials runs
 * doLogin, which verifies the account, updates shared-preference flags, may show timed progress
 * while waiting for ServiceUtil.waitForInit, may run end-of-upgrade SQL, and hands the view an
 * Intent naming the next screen. Both paths share state through sharedPreference, and doLogin also
 * uses the timer field.
 */
package com.jalroria.android.settingplugin.module.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import app.display.AppVersion;

import app.storage.AppPaths;

import account.AccountStore;
import account.AccountStoreFactory;

import app.report2.BbzcDao;
import app.report2.GeneralControlDao;
import app.report2.GeneralControlDto;
import app.report2.SettingDbHelper;

import aw.JsonMapUtils;

import setting.update.AccountInfo;
import setting.update.UrlConfigLoader;

import setting.plugin.ThreadManager;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.db.OperationLogger;
import com.jalroria.android.settinglibrary.cache.dto.UrlShowDto;
import com.jalroria.android.settinglibrary.config.ConfigConstants;
import com.jalroria.android.settinglibrary.config.StateEnum;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.congfig.FUNCTION_TYPE;
import com.jalroria.android.settingplugin.util.ServiceUtil;
import com.jalroria.android.settingplugin.util.SharePreUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.security.auth.login.LoginException;

/**
 * 类描述:登录界面Presenter
 */
public class LoginFragmentPresenter extends ThreadManager implements LoginFragmentContract.Presenter {
    /**
     * Preferences from AppConfig.getPreferences, used by doLogin, getUrl, runSql and
     * setIsUpdateMap to store login flags, the username, the region code and cached URLs.
     */
    final SharedPreferences sharedPreference;
    Context context;
    LoginFragmentContract.View view;
    SettingDbHelper dataManager;
    /**
     * Set only in doLogin when keyPrefsIsNeedUpdataZd is stored as false, and cancelled and
     * cleared on both the success path and the exception path.
     */
    private Timer timer;
    /**
     * Seven progress steps that the login timer shows one per second, in order.
     */
    String [] messages = new String[]{"加载数据","校验用户名是否存在","校验密码是否正确","检测行政区划是否匹配",
            "加载审核数据","加载跳转逻辑","数据加载完成"};

    public LoginFragmentPresenter(Context c, LoginFragmentContract.View view) {
        this.context = c;
        this.view = view;
        this.dataManager = new SettingDbHelper();
        sharedPreference = AppConfig.getPreferences(c);
    }

    @Override
    public void loadData() {
        getChildThread().execute(new Runnable() {
            @Override
            public void run() {

                boolean showRegister = AppConfig.isTrue(dataManager.getConfigValue("IS_SHOW_REGISTER","false"));
                String temp3 = dataManager.resolveConfiguredPath("FILE_PATH_BITMAP_ICON", "");
                String temp4 = dataManager.resolveConfiguredPath("FILE_PATH_BITMAP_TITLE", "");
                final Bitmap iconBitmap = BitmapFactory.decodeFile(temp3);
                final Bitmap titleBitmap = BitmapFactory.decodeFile(temp4);
                // Runs before the screen is shown, so the map-import flags are already stored when
                // the view appears.
                setIsUpdateMap();
                getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        view.showView(iconBitmap,titleBitmap,showRegister);
                    }
                });

                final String apkVersion = AppConfig.getApkVersion2(context);
                final String zdVersion = BbzcDao.getValue("VERSION");
                getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        view.showAppInfo(apkVersion,zdVersion);
                    }
                });

                Map<String, String> loginInfo = AccountInfo.getLoginInfo();
                // Without stored login info, the screen keeps its images and version text but gets
                // no username, and getUrl is not called.
                if (loginInfo == null) {
                    return;
                }
                final String userName = loginInfo.get("AccountDisplayName");

                // commit() writes synchronously, so the username is stored before the
                // remember-username check and the URL lookup.
                sharedPreference.edit().putString("keyPrefsUsername", userName).commit();

                //是否记住用户名
                if (SharePreUtils.getBooleanPref(context, "keyPrefsIsRememberUsername", true)) {
                    getMainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.showUserName(userName);
                        }
                    });
                }

                //动态获取升级网址
                String regionCode = loginInfo.get("RegionCode");
                // The region code from the stored login drives getUrl's filtering; with no code,
                // no URL is cached.
                if (regionCode != null) {
                    getUrl(regionCode);
                }
            }
        });
    }

    @Override
    public void registerAccount(final Map<String, String> data) {
        // Runs on the caller's thread. A null store and a failed save both lead to the "注册失败"
        // message; only the view calls are posted to the main thread.
        AccountStore store = new AccountStoreFactory().createStore();
        if (store != null && store.save(data)) {
            getMainThread().execute(new Runnable() {
                @Override
                public void run() {
                    String userName = "";
                    // With null data or no AccountDisplayName, an empty username is shown next to
                    // the success message.
                    if (data != null && data.get("AccountDisplayName") != null) {
                        userName = data.get("AccountDisplayName").toString();
                    }
                    view.showUserName(userName);
                    // Arguments (1, 1, …, true) give a full bar that the view is told to hide, the
                    // same result disBar produces through updateProgress.
                    view.updateProgress(1,1,"注册成功",true);
                }
            });
        } else {
            getMainThread().execute(new Runnable() {
                @Override
                public void run() {

                    view.updateProgress(1,1,"注册失败",true);
                }
            });
        }
    }

    @Override
    public void validateCredentials(final String userName, final String password, final Map<String, Bundle> stringBundleMap) {
        // Verification, database work and the wait for service start all run inside doLogin on
        // this task, so the caller returns at once.
        getChildThread().execute(new Runnable() {
            @Override
            public void run() {
                doLogin(userName, password, stringBundleMap);
            }
        });
    }
    /**
     * Shows the message with the progress at 1 of 1 and asks the view to hide the bar.
     */
    private void disBar(final String message) {
        updateProgress(message, 1, 1, true);
    }

    /**
     * 登录处理
     *
     * @param userName 用户名
     * @param userPwd  密码
     * @param maps     插件数据
     */
    final void doLogin(final String userName, final String userPwd, Map<String, Bundle> maps) {
        // Every status except SUCCESS throws LoginException, so bad credentials and runtime
        // failures both end in the catch block, which logs the attempt, stops the timer and shows
        // the exception message.
        try {
            final Map<String, String> map = new HashMap<>();
            map.put("AccountDisplayName", userName);
            map.put("AccountPwd", userPwd);
            StateEnum.AccountStatus accountStatus = (new AccountStoreFactory()).createStore().verify(map);
            switch (accountStatus) {
                case SUCCESS:
                    // 处理登录成功的结果
                    AppConfig.checkSsoChanged(context);
                    final String jsVersion = BbzcDao.getValue("VERSION");
                    // Plugin bundles can only set keyPrefsIsNeedUpdataZd to true here. A plugin
                    // sets it when it declares MIN_ZD_VERSION_FOR_APK and
                    // AppVersion.isVersionNewer(that value, the stored VERSION) returns false.
                    if (maps != null) {
                        for (String packageName : maps.keySet()) {
                            Bundle kv = maps.get(packageName);
                            if (kv.containsKey("MIN_ZD_VERSION_FOR_APK") && !AppVersion.isVersionNewer(kv.getString("MIN_ZD_VERSION_FOR_APK"), jsVersion)) {
                                sharedPreference.edit().putBoolean("keyPrefsIsNeedUpdataZd", true).apply();
                            }
                        }
                    }
                    //保存行政区划编码到SharePreference中
                    saveRegionCodeToPreferences();
                    //保存用户名到本地
                    sharedPreference.edit().putString("keyPrefsUsername", userName).commit();

                    // The default of true treats a missing flag as needing an update, so the timer
                    // and waitForInit run only when the flag is stored as false.
                    if (!sharedPreference.getBoolean("keyPrefsIsNeedUpdataZd", true)) {
                        timer = new Timer();
                        timer.schedule(new TimerTask() {

                            // Advances only while below the last index. Ticks 0 to 5 show
                            // messages[0] to messages[5] as steps 1 to 6 of 7; every later tick
                            // repeats messages[6] at 7 of 7 until the timer is cancelled.
                            public int i = 0;

                            @Override
                            public void run() {
                                updateProgress(messages[i], i + 1, messages.length, false);
                                if (i < messages.length - 1) {
                                    i++;
                                }
                                Log.i("登陆进度", i + "   " + messages.length);
                            }
                        }, 0, 1000);

                        // Blocks this worker until service init finishes; the Timer's own thread
                        // keeps posting progress while it waits.
                        ServiceUtil.waitForInit(context);
                    }
                    //检查执行好脚本，正常登录
                    boolean needUpdate = sharedPreference.getBoolean("keyPrefsIsNeedUpdataZd", true);
                    //升级结束标志
                    boolean updateEnd = sharedPreference.getBoolean("IS_UPDATE_END_ZD_FLAG", false);
                    //有升级结束标志并且无需再升级时执行结束脚本
                    if (updateEnd && !needUpdate) {
                        runSql();
                        sharedPreference.edit().putBoolean("IS_UPDATE_END_ZD_FLAG", false).apply();
                    }

                    // Copies the database setting into preferences for code that reads IS_LOAD_MAP
                    // later.
                    boolean isloadmap = ConfigConstants.isTrue(dataManager.getConfigValue("IS_LOAD_MAP","0"));
                    sharedPreference.edit().putBoolean("IS_LOAD_MAP", isloadmap).apply();

                    // 是否第一次进入系统 是否重载数据库
                    boolean isReset = sharedPreference.getBoolean("keyPrefsIsNeedReet", false);
                    boolean isInit = sharedPreference.getBoolean(AppConfig.choiceModeKey, false);
                    String configValue = dataManager.getConfigValue(AppConfig.needChoiceModeKey, "0");
                    boolean chooseMode = AppConfig.isTrue(configValue);
                    // The action suffix and setPackage both use KEY_CURRENT_PACKAGENAME, falling
                    // back to the plugin's own package, so the broadcast or service intent targets
                    // that one package.
                    final Intent intent2FunctionOrHome = new Intent("action.skip.skipService." + sharedPreference.getString("KEY_CURRENT_PACKAGENAME","com.jalroria.android.settingplugin"));
                    String intentToClass;
                    // A pending reset, or mode choice being required but never made, sends the
                    // user to FunctionActivity with the "init" function. Otherwise the target is
                    // HomeActivity.
                    if (isReset || (chooseMode && !isInit)) {
                        intent2FunctionOrHome.putExtra("functionName", "init");
                        intent2FunctionOrHome.putExtra("title", "初始化");
                        intent2FunctionOrHome.putExtra(AppConfig.backToHomeKey, true);
                        intentToClass = "com.jalroria.android.settingplugin.module.function.FunctionActivity";
                    } else {
                        intentToClass = "com.jalroria.android.host.activity.HomeActivity";
                    }
                    intent2FunctionOrHome.setPackage(sharedPreference.getString("KEY_CURRENT_PACKAGENAME","com.jalroria.android.settingplugin"));
                    // One timestamp goes both into preferences and into the intent extra, so the
                    // receiver can match the two values.
                    String sendTime =  String.valueOf(System.currentTimeMillis());
                    sharedPreference.edit().putString("KEY_SEND_TIME", sendTime).apply();
                    // An empty host package is sent when SkinManager.appContext is null.
                    intent2FunctionOrHome.putExtra(AppPaths.HOST_PACKAGE_KEY,(SkinManager.appContext==null? "":SkinManager.appContext.getPackageName()));
                    intent2FunctionOrHome.putExtra("KEY_SKIPTO_CLASSPACKAGENAME",intentToClass);
                    intent2FunctionOrHome.putExtra("KEY_SEND_TIME", sendTime);
                    OperationLogger.writeLogFromPrefs("系统登录",true, "", "");

                    // Stops further ticks before the final message, so the timer does not post
                    // step messages after "登录成功".
                    if (timer != null) {
                        timer.cancel();
                        timer =null;
                    }
                    disBar("登录成功");
                    getMainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The view receives the finished intent and decides how to dispatch
                            // it.
                            view.onLoginSuccess(intent2FunctionOrHome);

                        }
                    });

                    break;
                default:
                    throw new LoginException("用户名或密码不正确！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            //写入操作日志
            OperationLogger.writeLogFromPrefs("系统登录",false, "登录异常", e.getMessage());
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            disBar(e.getMessage());
        }
    }


    final void getUrl(String regionalCode) {
        //获取regionCode
        SettingDbHelper settingDbHelper = new SettingDbHelper();
        // The region code is cut to the configured URL_CHECK_DIGIT, which defaults to the full
        // length. For example, "110105" with size 4 gives "1101". A size larger than the code, or
        // a non-numeric value, throws here.
        String curRegionalCode = regionalCode.substring(0, Integer.valueOf(settingDbHelper.getConfigValue(AppConfig.urlCheckDigit, String.valueOf(regionalCode.length()))));
        //从key-function中得到function_type为3的配置的功能组
        GeneralControlDao controlDao = new GeneralControlDao();
        // Only entries returned for the configUrl function type are examined; an empty list ends
        // the lookup.
        List<GeneralControlDto> controlList = controlDao.listMenuItems("3", FUNCTION_TYPE.configUrl.toString());
        if (controlList.size() == 0) {
            return;
        }
        for (GeneralControlDto fc : controlList) {
            String functionName = fc.getFunctionName2();
            String urlMark = sharedPreference.getString(functionName + AppConfig.configUrlKey, "");
            String postMark = sharedPreference.getString(functionName + AppConfig.configPostKey, "");

            // A function that already has both an address and a post value cached is skipped, so a
            // stored choice survives later logins.
            if (!"".equals(urlMark) && !"".equals(postMark)) {
                continue;
            }
            // The function's data must parse to a non-empty nested map whose "urlInfo" value,
            // turned into a string, parses as a JSON array of UrlShowDto; otherwise the function
            // is skipped.
            Map<String, Map<String, String>> map = JsonMapUtils.parseNestedMap(fc.getData());
            if (map == null || map.size() == 0) {
                continue;
            }
            // Counts only entries that pass the region filter, so the saved position is an index
            // among matching entries. With current code "1101" and entries ("1102"), (""),
            // ("1101", priority), the first is skipped, the second gets 0, and the third is saved
            // with position 1.
            int i = 0;
            String str = String.valueOf(map.get("urlInfo"));
            List<UrlShowDto> urlShowDtos = com.alibaba.fastjson.JSON.parseArray(str, UrlShowDto.class);
            if (urlShowDtos == null) {
                continue;
            }
            for (UrlShowDto ui : urlShowDtos) {
                String regionCode = ui.getCheckNum();
                // An empty check number matches every region; a null one matches none, because
                // both comparisons fail.
                if (!"".equals(regionCode) && !curRegionalCode.equals(regionCode)) {
                    continue;
                }
                // Only priority entries are cached. When several match, the last one wins, and the
                // two global keys end up holding the last match from the last function processed.
                if (AppConfig.isTrue(ui.getPriority())) {

                    String post = ui.getPost();
                    String address = ui.getAddress();
                    String fileBuilder = ui.getDownloadDocSuffix();
                    String uploadSuffix = ui.getUploadSuffix();
                    sharedPreference.edit().putString(functionName + AppConfig.configUrlKey, address).apply();
                    sharedPreference.edit().putString(functionName + AppConfig.configPostKey, post).apply();
                    sharedPreference.edit().putString(functionName + AppConfig.downloadDocSuffixKey, fileBuilder).apply();
                    sharedPreference.edit().putString(functionName + AppConfig.uploadSuffixKey, uploadSuffix).apply();
                    sharedPreference.edit().putInt(functionName + AppConfig.configPositionKey, i).apply();
                    sharedPreference.edit().putString(AppConfig.configUrlKey,address).apply();
                    sharedPreference.edit().putString(AppConfig.configPostKey,post).apply();
                }
                i++;
            }
        }
    }

    /**
     * 升级sql脚本
     *
     * @throws Exception
     */
    private void runSql() throws Exception {
        //外部sql路径
        String path = new File(dataManager.getDatabasePath()).getParentFile()
                .getParent() + File.separator
                + ".assets" + File.separator
                + "sql" + File.separator + "endUpdateZd.sql";
        // Builds a path two levels above the database file. For /x/y/databases/app.db this gives
        // /x/y/.assets/sql/endUpdateZd.sql, which is executed directly when present.
        File endUpdateZdFile = new File(path);
        if (endUpdateZdFile.exists()) {
            dataManager.runSqlFile(endUpdateZdFile.getAbsolutePath());
        }
        // A second endUpdateZd.sql under the configured cache folder is handled separately,
        // through UrlConfigLoader rather than runSqlFile; either file, both or neither may exist.
        path = dataManager.resolveConfiguredPath("ZD_CACHE_FILEPATH", "");
        endUpdateZdFile = new File(path + File.separator + "endUpdateZd.sql");
        if (endUpdateZdFile.exists()) {
            UrlConfigLoader.loadUrlConfig(dataManager, endUpdateZdFile.getAbsolutePath(),sharedPreference);
        }
    }



    /**
     * 保存行政区编码到sharepreference
     */
    private void saveRegionCodeToPreferences() {
        Map<String, String> loginInfo = AccountInfo.getLoginInfo();
        // The region code is stored only when the login info has the key; an existing stored code
        // is otherwise left unchanged.
        if (loginInfo != null && loginInfo.containsKey("RegionCode")) {
            // 保存行政区编码到SharedPreference
            String regionCode = loginInfo.get("RegionCode");
            sharedPreference.edit().putString("keyPrefsRegionCode", regionCode).apply();
        }
    }


    final void setIsUpdateMap(){
        //是否需要更新地图
        String isRepairMap = dataManager.getConfigValue("IS_NEED_UPDATE_MAP","0");
        // Only a true setting writes the flags: it requests a map import and marks the import as
        // not yet done. A false setting leaves earlier values in place.
        boolean needUpdate = AppPaths.isTrueFlag(isRepairMap);
        if (needUpdate) {
            // 需要导图
            sharedPreference.edit().putBoolean("IS_NEED_IMPORT_MAP", true).commit();
            //导图标记
            sharedPreference.edit().putBoolean("IMPORT_MAP_STATE", false).commit();
        }
    }

    /**
     * 更新进度和进度条信息
     * is1Hide 是否需要隐藏进度条.
     */
    final void updateProgress(final String message, final int pre, final int max, final boolean is1Hide) {
        // Parameter order differs from the view's: (message, pre, max) here becomes
        // view.updateProgress(max, pre, message, is1Hide), so callers pass the current step before
        // the total.
        getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                view.updateProgress(max,pre,message,is1Hide);
            }
        });
    }
}
