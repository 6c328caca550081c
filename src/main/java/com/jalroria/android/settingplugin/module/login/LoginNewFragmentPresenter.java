/*
 * Drives the login screen. loadData fills the screen from config and stored account info,
 * validateCredentials checks a user name and password against the last stored pair and builds the
 * Intent for the next screen, and registerAccount saves a new account. Database and file work runs
 * in Runnables posted to getChildThread(), and every view update is posted to getMainThread(). The
 * SharedPreferences from AppConfig carry state between calls, such as the dictionary update flags
 * read in doLogin and the per-function URL keys written by getUrl.
 */
package com.jalroria.android.settingplugin.module.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import app.storage.AppPaths;

import app.display.AppVersion;

import account.AccountStore;
import account.AccountStoreFactory;

import aw.JsonMapUtils;

import app.report2.BbzcDao;
import app.report2.GeneralControlDao;
import app.report2.GeneralControlDto;
import app.report2.SettingDbHelper;

import com.alibaba.fastjson.JSON;
import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.db.OperationLogger;
import com.jalroria.android.settinglibrary.cache.dto.UrlShowDto;
import com.jalroria.android.settinglibrary.config.ConfigConstants;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.congfig.FUNCTION_TYPE;
import com.jalroria.android.settingplugin.util.ServiceUtil;
import com.jalroria.android.settingplugin.util.SharePreUtils;

import setting.update.AccountInfo;
import setting.update.UrlConfigLoader;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.security.auth.login.LoginException;

import setting.plugin.ThreadManager;

public class LoginNewFragmentPresenter extends ThreadManager implements
        LoginFragmentContract.Presenter {
    Context context;
    LoginFragmentContract.View view;
    SettingDbHelper dataManager;
    /**
     * Created only on the path where no dictionary update is needed; doLogin cancels and clears it
     * on both success and failure, so no more step messages are scheduled after the final one.
     */
    private Timer timer;

    final SharedPreferences sharedPreference;// 共享参数

    /**
     * Step texts shown during login, one per timer tick, in this order.
     */
    String[] messages = new String[]{"加载数据", "校验用户名是否存在", "校验密码是否正确", "检测行政区划是否匹配", "加载审核数据", "加载跳转逻辑", "数据加载完成"};

    public LoginNewFragmentPresenter(Context context,
                                     LoginFragmentContract.View view) {
        this.context = context;
        this.view = view;
        this.dataManager = new SettingDbHelper();
        this.sharedPreference = AppConfig.getPreferences(context);
    }

    /**
     * Shows the message as a full 1 of 1 progress and asks the view to close the bar.
     */
    private void disBar(String message) {
        updateProgress(message, 1, 1, true);
    }

    /**
     * 开始登陆
     */
    final void doLogin(final String userName, final String password,
                       final Map<String, Bundle> datas) {
        String zdVersion = "";// 中心字典版本
        boolean isNeedUpdataZd = true;// 是否需要更新ZD
        try {
            // Runs on the child thread through validateCredentials. Login passes only when both
            // values equal the stored ones; any mismatch throws LoginException into the catch
            // below, so a wrong password and a runtime error end on the same failure path.
            String lastUserNameValue = SharePreUtils.getStringPref(context,
                    "login_phone", "");// 上一用户名
            String lastPwdValue = SharePreUtils.getStringPref(context,
                    "AccountPwd", "");// 上一个密码
            if (lastUserNameValue.equals(userName)
                    && lastPwdValue.equals(password)) {
                // 切换版本验证
                AppConfig.checkSsoChanged(context);
                // 判断zd版本是否需要升级
                zdVersion = BbzcDao.getLatestBbzcValue("VERSION");
                if (datas != null) {
                    for (String pa : datas.keySet()) {
                        Bundle b = datas.get(pa);
                        // A bundle carrying MIN_ZD_VERSION_FOR_APK marks the dictionary for update
                        // whenever AppVersion.isVersionNewer returns false for that minimum
                        // against the stored VERSION; this loop only ever sets the flag to true
                        // and never clears it.
                        if (b.containsKey("MIN_ZD_VERSION_FOR_APK")) {
                            if (!AppVersion.isVersionNewer(b.getString("MIN_ZD_VERSION_FOR_APK"), zdVersion)) {
                                sharedPreference.edit().putBoolean("keyPrefsIsNeedUpdataZd",
                                        true).apply();
                            }
                        }
                    }
                }
                sharedPreference.edit()
                        .putString("keyPrefsUsername", userName).commit();
                // The default is true, so a flag that was never written skips the progress timer
                // and the wait below.
                isNeedUpdataZd = sharedPreference.getBoolean(
                        "keyPrefsIsNeedUpdataZd", true);

                if (!isNeedUpdataZd) {
                    timer = new Timer();
                    // The first tick comes at once, then one per second. With 7 messages, tick 1
                    // posts messages[0] as 1/7 and tick 7 posts messages[6] as 7/7; after that i
                    // stays at 6 and the last message repeats until the timer is cancelled.
                    timer.schedule(new TimerTask() {
                        int i = 0;

                        @Override
                        public void run() {
                            updateProgress(messages[i], i + 1, messages.length, false);
                            if (i < messages.length - 1) {
                                i++;
                            }
                            Log.i("登陆进度", i + "   " + messages.length);
                        }
                    }, 0, 1 * 1000);
                    // 等待zd库是否完全初始化成功
                    ServiceUtil.waitForInit(context);
                }
                // Read again after the wait, and this value gates the end-of-update SQL.
                isNeedUpdataZd = sharedPreference.getBoolean(
                        "keyPrefsIsNeedUpdataZd", true);
                // The end-of-update SQL runs once: the flag is cleared only after runSql returns,
                // and if runSql throws, the flag stays set and the login is reported as failed.
                if (sharedPreference
                        .getBoolean("IS_UPDATE_END_ZD_FLAG", false)
                        && !isNeedUpdataZd) {
                    runSql();
                    sharedPreference.edit()
                            .putBoolean("IS_UPDATE_END_ZD_FLAG", false)
                            .apply();
                }

                // Copies the database setting into prefs, so later readers need no query.
                boolean isLoadMap = ConfigConstants.isTrueFlag(dataManager
                        .getConfigValue("IS_LOAD_MAP", "0"));
                sharedPreference.edit().putBoolean("IS_LOAD_MAP", isLoadMap)
                        .apply();
                // 是否还原初始化
                boolean isNeedRest = sharedPreference.getBoolean(
                        "keyPrefsIsNeedReet", false);
                // 是否已经选择过简洁模式
                boolean isChoiceed = sharedPreference.getBoolean(
                        AppConfig.choiceModeKey, false);
                // 是否需要选择简洁模式
                String isNeedChoice = dataManager.getConfigValue(
                        AppConfig.needChoiceModeKey, "0");
                // Action and package both come from KEY_CURRENT_PACKAGENAME, so the intent is
                // delivered only inside that package.
                Intent intent = new Intent(
                        "action.skip.skipService."
                                + sharedPreference.getString(
                                "KEY_CURRENT_PACKAGENAME",
                                "com.jalroria.android.settingplugin"));
                String className;
                // A requested reset, or simple mode required by config and not yet chosen, sends
                // the user to FunctionActivity in init mode with back-to-home set. Otherwise the
                // target is HomeActivity; for example, needChoice "1" with choiceModeKey already
                // true goes to HomeActivity.
                if (isNeedRest
                        || (AppConfig.isTrueFlag(isNeedChoice) && !isChoiceed)) {
                    className = "com.jalroria.android.settingplugin.module.function.FunctionActivity";
                    intent.putExtra("functionName", "init");
                    intent.putExtra("title", "初始化");
                    intent.putExtra(AppConfig.backToHomeKey, true);
                } else {
                    className = "com.jalroria.android.host.activity.HomeActivity";
                }
                intent.setPackage(sharedPreference.getString(
                        "KEY_CURRENT_PACKAGENAME",
                        "com.jalroria.android.settingplugin"));
                // The same timestamp goes into prefs and into the intent extra, so both carry an
                // identical value.
                long systemTime = System.currentTimeMillis();
                String time = String.valueOf(systemTime);
                sharedPreference.edit().putString("KEY_SEND_TIME", time)
                        .apply();
                // An empty package is sent when SkinManager has no app context yet.
                intent.putExtra(AppPaths.HOST_PACKAGE_KEY, SkinManager.appContext == null ? "" : SkinManager.appContext.getPackageName());
                intent.putExtra("KEY_SKIPTO_CLASSPACKAGENAME", className);
                intent.putExtra("KEY_SEND_TIME", time);
                // 记录系统登录界面登录成功信息
                OperationLogger.writeLogFromPrefs("系统登录", true, "", "");
                // Stopped before the success message, so no later step tick is scheduled after it.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                disBar("登录成功");
                final Intent finalIntent = intent;
                // Posted to the main thread because doLogin runs on the child thread.
                getMainThread().post(new Runnable() {
                    @Override
                    public void run() {
                        view.onLoginSuccess(finalIntent);
                    }
                });
            } else {
                throw new LoginException("用户名或密码不正确！");
            }
        } catch (Exception e) {
            // Every failure logs the error, stops the timer and shows the exception message while
            // closing the bar.
            e.printStackTrace();
            // 记录系统登录界面登录异常日志
            OperationLogger.writeLogFromPrefs("系统登录", false,
                    "登录异常", e.getMessage());
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            disBar(e.getMessage());
        }
    }

    /**
     * 获取配置地址
     */
    final void getUrl(String regionCode) {
        // The region code is cut to the configured digit count, which defaults to its own length,
        // meaning no cut. For example, "330102" with a configured "4" becomes "3301".
        String regionLength = new SettingDbHelper().getConfigValue(
                AppConfig.urlCheckDigit, String.valueOf(regionCode.length()));
        int index = Integer.valueOf(regionLength);
        regionCode = regionCode.substring(0, index);
        // 查询所有配置地址和审核
        List<GeneralControlDto> items = new GeneralControlDao()
                .listMenuItems("3",
                        FUNCTION_TYPE.configUrl.toString());
        // Each configUrl item is filled only while its stored url or post is still empty, so a
        // stored choice is kept on later logins.
        if (items.size() != 0) {
            for (GeneralControlDto temp : items) {
                String functionName = temp.getFunctionName2();
                String url = sharedPreference.getString(functionName
                        + AppConfig.configUrlKey, "");
                String post = sharedPreference.getString(functionName
                        + AppConfig.configPostKey, "");
                if ("".equals(url) || "".equals(post)) {
                    // Items with no parsable data or no urlInfo list are skipped.
                    Map<String, Map<String, String>> map = JsonMapUtils.parseNestedMap(temp.getData());
                    if (map == null || map.size() == 0) {
                        continue;
                    }
                    List<UrlShowDto> dtos = JSON.parseArray(String.valueOf(map.get("urlInfo")), UrlShowDto.class);
                    if (dtos == null) {
                        continue;
                    }
                    // position counts only entries that match the region. With region "3301" and
                    // entries A "3301", B "4401" and C "" where C has priority, A is 0, B is
                    // skipped and C is stored as position 1.
                    int position = 0;
                    for (UrlShowDto dto : dtos) {
                        String checkNum = dto.getCheckNum();
                        // 区划码不匹配的地址不参与计数
                        if (!"".equals(checkNum) && !regionCode.equals(checkNum)) {
                            continue;
                        }
                        String p = dto.getPriority();
                        if (AppConfig.isTrueFlag(p)) {
                            // The local names swap here, so configUrlKey receives the address and
                            // configPostKey the post value. A later priority entry overwrites an
                            // earlier one, and the unprefixed keys keep whatever the last item
                            // with a priority entry wrote.
                            url = dto.getPost();
                            post = dto.getAddress();
                            String downloadDocSuffix = dto.getDownloadDocSuffix();
                            String uploadSuffix = dto.getUploadSuffix();

                            sharedPreference.edit()
                                    .putString(functionName + AppConfig.configUrlKey, post)
                                    .apply();
                            sharedPreference.edit()
                                    .putString(functionName + AppConfig.configPostKey, url)
                                    .apply();
                            sharedPreference.edit()
                                    .putString(functionName + AppConfig.downloadDocSuffixKey, downloadDocSuffix)
                                    .apply();
                            sharedPreference.edit()
                                    .putString(functionName + AppConfig.uploadSuffixKey, uploadSuffix)
                                    .apply();
                            sharedPreference.edit()
                                    .putInt(functionName + AppConfig.configPositionKey, position)
                                    .apply();

                            sharedPreference.edit()
                                    .putString(AppConfig.configUrlKey, post)
                                    .apply();
                            sharedPreference.edit()
                                    .putString(AppConfig.configPostKey, url)
                                    .apply();
                        }
                        position++;
                    }
                }
            }
        }
    }

    private void runSql() throws Exception {
        // The script path is built from the database location. A database at
        // /x/app/databases/setting.db gives /x/app/.assets/sql/endUpdateZd.sql.
        File sqlLibPath = new File(dataManager.getDatabasePath());
        String libPath = sqlLibPath.getParentFile().getParent();
        String path = libPath + File.separator + ".assets"
                + File.separator + "sql" + File.separator + "endUpdateZd.sql";
        File sqlFile = new File(path);
        if (sqlFile.exists()) {
            dataManager.runSqlFile(sqlFile.getAbsolutePath());
        }
        // A second endUpdateZd.sql under the cached dictionary path is handed to UrlConfigLoader
        // together with the prefs, not run as SQL here.
        String ZD_CACHE_FILEPATH = dataManager.resolveConfiguredPath(
                "ZD_CACHE_FILEPATH", "");// 取缓存中sql文件的路径
        sqlFile = new File(ZD_CACHE_FILEPATH + File.separator + "endUpdateZd.sql");
        if (sqlFile.exists()) {
            UrlConfigLoader.loadUrlConfig(dataManager, sqlFile.getAbsolutePath(), sharedPreference);
        }
    }

    // 保存预置登录区划码
    private void saveRegionCodeToPreferences() {
        Map<String, String> loginInfo = AccountInfo.getLoginInfo();
        if (loginInfo != null && loginInfo.containsKey("RegionCode")) {
            String regionCode = loginInfo.get("RegionCode");
            sharedPreference.edit()
                    .putString("keyPrefsRegionCode", regionCode)
                    .apply();
        }
    }

    // 配置是否需要更新地图
    final void setIsUpdateMap() {
        // Both flags are written with commit, so they are stored before the login screen goes on.
        if (AppPaths.isTrueFlag(dataManager.getConfigValue("IS_NEED_UPDATE_MAP", "0"))) {
            sharedPreference.edit()
                    .putBoolean("IS_NEED_IMPORT_MAP", true).commit();
            sharedPreference.edit()
                    .putBoolean("IMPORT_MAP_STATE", false).commit();
        }
    }

    /**
     * 进度条初始化
     */
    final void updateProgress(final String message, final int pre, final int max, final boolean dismess) {
        // The arguments reach the view in a different order: max, then current step, then message,
        // then the dismiss flag.
        getMainThread().post(new Runnable() {
            @Override
            public void run() {
                view.updateProgress(max, pre, message, dismess);
            }
        });
    }

    @Override
    public void loadData() {
        // Steps run in order on the child thread; each view update is posted separately to the
        // main thread.
        getChildThread().post(new Runnable() {
            @Override
            public void run() {
                boolean isShowRegister = AppConfig.isTrueFlag(dataManager
                        .getConfigValue("IS_SHOW_REGISTER", "false"));
                String icon = dataManager.resolveConfiguredPath(
                        "FILE_PATH_BITMAP_ICON", "");
                String title = dataManager
                        .resolveConfiguredPath("FILE_PATH_BITMAP_TITLE", "");
                // decodeFile returns null for a missing or undecodable file, and that null reaches
                // showView as is.
                final Bitmap bitmapIcon = BitmapFactory.decodeFile(icon);
                final Bitmap bitmapTitle = BitmapFactory.decodeFile(title);

                setIsUpdateMap();
                // 配置是否显示注册
                getMainThread().post(new Runnable() {
                    @Override
                    public void run() {
                        view.showView(bitmapIcon, bitmapTitle, isShowRegister);
                    }
                });
                final String apkVersion = AppConfig.getApkVersion2(context);
                final String zdVersion = BbzcDao.getLatestBbzcValue("VERSION");
                getMainThread().post(new Runnable() {
                    @Override
                    public void run() {
                        view.showAppInfo(apkVersion, zdVersion);
                    }
                });
                Map<String, String> loginInfo = AccountInfo.getLoginInfo();
                // Without stored login info, loading stops after the app info is shown.
                if (loginInfo == null) {
                    return;
                }
                final String userName = loginInfo.get("AccountDisplayName");
                sharedPreference.edit()
                        .putString("keyPrefsUsername", userName).commit();
                // The default is true, so the name is shown unless remembering was turned off.
                if (sharedPreference.getBoolean(
                        "keyPrefsIsRememberUsername", true)) {
                    getMainThread().post(new Runnable() {
                        @Override
                        public void run() {
                            view.showUserName(userName);
                        }
                    });
                }
                String regionCode = loginInfo.get("RegionCode");
                if (regionCode != null) {
                    // getUrl runs here on the child thread and only when a region code is stored.
                    getUrl(regionCode);
                }
            }
        });
    }

    @Override
    public void registerAccount(final Map<String, String> userData) {
        // Runs on the caller's thread; only the view updates are posted. A null store or a failed
        // save shows 注册失败.
        AccountStore store = new AccountStoreFactory().createStore();
        if (store != null && store.save(userData)) {
            getMainThread().post(new Runnable() {
                @Override
                public void run() {
                    String userName = "";
                    // The displayed name comes from the submitted data and is empty when it is
                    // absent.
                    if (userData != null && userData.get("AccountDisplayName") != null) {
                        userName = userData.get("AccountDisplayName").toString();
                    }
                    view.showUserName(userName);
                    view.updateProgress(1, 1, "注册成功", true);
                }
            });
        } else {
            getMainThread().post(new Runnable() {
                @Override
                public void run() {
                    view.updateProgress(1, 1, "注册失败", true);
                }
            });
        }
    }

    @Override
    public void validateCredentials(final String userName, final String password, final Map<String, Bundle> datas) {
        // Posting keeps doLogin's database work and the waitForInit block off the main thread.
        getChildThread().post(new Runnable() {
            @Override
            public void run() {
                doLogin(userName, password, datas);
            }
        });
    }

}
