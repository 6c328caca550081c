/*
 * Hosts one settings plugin page, chosen by the "functionName" extra, in the container of
 * activity_function with an action bar above it. onCreate sets up the context and database, loads
 * the skin and text size, and caches the plugin metadata from the intent. It then builds the
 * action bar, creates the plugin and adds the plugin's root view. Pause, restart, resume and the
 * back key go to the current plugin first. When the plugin does not consume back, the activity
 * either finishes or, if started with the back-to-home flag, hands control to the host through
 * resetAndExit. A partial wake lock is held while the activity is resumed.
 */
package com.jalroria.android.settingplugin.module.function;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.account.AccountFragment;
import app.backup2.BackupFragment;
import app.export.ExportFragment;
import app.report2.SettingDbHelper;
import app.setup.ui.InitFragment;
import app.storage.AppPaths;
import app.urlconfig.UrlConfigFragment;
import app.version.VersionFragment;
import app.miderex.ZdFragment;
import complain.ComplaintFragment;
import mirevia.MireViaFragment;
import logout.LogoutFragment;
import mapimport.MapImportFragment;
import restore.RestoreFragment;
import screenorientation.ScreenOrientationFragment;
import setting.plugin.BasePlugin;
import settings.fontsize.FontSizeFragment;
import lorvatia.LorvaTiaFragment;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.OperationLogger;
import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.util.MainProcessChecker;
import com.jalroria.android.commonlibrary.util.TextSizeManager;
import com.jalroria.android.commonlibrary.widget.ActionBarView;
import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.commonlibrary.widget.ToastUtils;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.congfig.FUNCTION_TYPE;
import com.jalroria.android.settingplugin.congfig.SettingApplication;
import com.jalroria.android.settingplugin.module.announcement.AnnounceFragment;
import com.jalroria.android.settingplugin.module.dc.RightViewUpdateDc;
import com.jalroria.android.settingplugin.module.docexplain.DocExplainPage;
import com.jalroria.android.settingplugin.module.upload.UploadFragment;
import com.jalroria.android.settingplugin.module.xqgl.CommunityFragment;
import com.jalroria.android.settingplugin.util.SettingUtils;

import java.util.Map;

public class FunctionActivity extends AppCompatActivity {

    private static final String TAG = FunctionActivity.class.getSimpleName();
    /**
     * 应用上下文
     */
    Context pluginContext;
    /**
     * 当前插件
     */
    BasePlugin currentPlugin;
    /**
     * 返回时是否重置并退出
     */
    boolean backToPrevious;
    /**
     * Created lazily in the first onResume, acquired on each resume, released in onPause, and
     * dropped in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Set in initContext and read later for the host package, the login mode and the current
     * package name.
     */
    SharedPreferences preferences;


    /**
     * 插件界面数据
     */
    private Map<String, Bundle> intentPlugins;
    /**
     * 插件界面数据
     */
    private Map<String, Bundle> pluginMetas;

    /**
     * 头部
     */
    private ActionBarView actionBar;

    /**
     * 创建插件
     *
     * @param functionName 插件的名称
     */
    private BasePlugin createPlugin(String functionName) {
        // valueOf throws IllegalArgumentException for a name that matches no FUNCTION_TYPE
        // constant, and NullPointerException for null. The default branch is therefore reached
        // only by constants not listed below, and those fall back to the init page.
        FUNCTION_TYPE plugin = FUNCTION_TYPE.valueOf(functionName);
        BasePlugin fragment;
        switch (plugin) {
            case init:
                fragment = new InitFragment(pluginContext, this, functionName);
                break;
            case updateZd:
                fragment = new ZdFragment(pluginContext, this, functionName);
                break;
            case configUrl:
                fragment = new UrlConfigFragment(pluginContext, this, functionName);
                break;
            case updateDc:
                fragment = new RightViewUpdateDc(pluginContext, this, functionName);
                break;
            case updateApp:
                // updateApp is served by the same InitFragment class as init, but that fragment
                // receives "updateApp" as its function name.
                fragment = new InitFragment(pluginContext, this, functionName);
                break;
            case uploadData:
                fragment = new UploadFragment(pluginContext, this, functionName);
                break;
            case exportData:
                fragment = new ExportFragment(pluginContext, this, functionName);
                break;
            case backup:
                fragment = new BackupFragment(pluginContext, this, functionName);
                break;
            case recover:
                fragment = new RestoreFragment(pluginContext, this, functionName);
                break;
            case screenSet:
                fragment = new ScreenOrientationFragment(pluginContext, this, functionName);
                break;
            case accountUser:
                fragment = new AccountFragment(pluginContext, this, functionName);
                break;
            case loginSet:
                fragment = new LogoutFragment(pluginContext, this, functionName);
                break;
            case showApkData:
                fragment = new VersionFragment(pluginContext, this, functionName);
                break;
            case settingDcxq:
                fragment = new CommunityFragment(pluginContext, this, functionName);
                break;
            case xqglExt:
                fragment = new LorvaTiaFragment(pluginContext, this, functionName);
                break;
            case importMap:
                fragment = new MapImportFragment(pluginContext, this, functionName);
                break;
            case complain:
                fragment = new ComplaintFragment(pluginContext, this, functionName);
                break;
            case docExplain:
                fragment = new DocExplainPage(pluginContext, this, functionName);
                break;
            case announce:
                fragment = new AnnounceFragment(pluginContext, this, functionName);
                break;
            case mireVia:
                fragment = new MireViaFragment(pluginContext, this, functionName);
                break;
            case fontSize:
                // Only the font-size page receives the action bar, which is why onCreate builds
                // the action bar before calling createPlugin.
                fragment = new FontSizeFragment(pluginContext, this, functionName, actionBar);
                break;
            default:
                fragment = new InitFragment(pluginContext, this, FUNCTION_TYPE.init.toString());
                break;
        }
        // Every plugin gets the same metadata map, taken from SettingApplication.bundleCache in
        // onCreate.
        fragment.setPluginData(pluginMetas);
        return fragment;
    }

    /**
     * 初始化上下文
     */
    private void initContext() {

        // Preferences are loaded first because the host package name is read from them when not in
        // the main process.
        preferences = AppPaths.getPreferences(this);
        //如果由host 运行
        if (MainProcessChecker.isMainProcess(this, AppConfig.packageName)) {
            // When running in the process of AppConfig.packageName, the activity itself serves as
            // the context.
            pluginContext = this;
        } else {
            try {
                // Uses the host package saved under HOST_PACKAGE_KEY, defaulting to
                // AppConfig.packageName.
                String hostPackageName = preferences.getString(AppPaths.HOST_PACKAGE_KEY, AppConfig.packageName);
                // If the package isn't found, this activity stands in as pluginContext.
                pluginContext = this.createPackageContext(hostPackageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                LogHelper.logDebug(TAG, "创建上下文环境出错");
                pluginContext = this;
            }
        }

        //设置数据库
        if (AppDatabase.getInstance() == null) {
            // A database is built only when AppDatabase.getInstance() returns null. It uses the
            // context chosen above with the AppConfig directory and name.
            new AppDatabase(pluginContext, AppConfig.dbDir2, AppConfig.dbName);

        }
    }

    /**
     * 清除数据并退出应用
     */
    final void resetAndExit() {
        SharedPreferences sharedPreferences = AppConfig.getPreferences(FunctionActivity.this);
        boolean keyPrefsIsNeedReet = sharedPreferences.getBoolean("keyPrefsIsNeedReet", true);
        boolean isChoice = sharedPreferences.getBoolean(AppConfig.choiceModeKey, false);
        SettingDbHelper settingDbHelper = new SettingDbHelper();
        String choiceTwo = settingDbHelper.getConfigValue(AppConfig.needChoiceModeKey, "0");
        // The hand-off needs two things: the reset flag must be false, and either the
        // need-choice-mode config is not a true flag or a choice mode is already set. For example,
        // keyPrefsIsNeedReet=false with isChoice=true proceeds whatever the config says. If
        // keyPrefsIsNeedReet was never stored, it defaults to true and the error toast is shown.
        if (!keyPrefsIsNeedReet && (!AppConfig.isTrueFlag(choiceTwo) || isChoice)) {
            String currentPackageName = sharedPreferences.getString("KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin");
            // The intent targets a service action named after the current package and is limited
            // to that package with setPackage.
            Intent intent = new Intent("action.skip.skipService." + currentPackageName);
            // The same millisecond timestamp is saved under KEY_SEND_TIME and sent as an extra, so
            // the stored and sent values match.
            String sendTime = String.valueOf(System.currentTimeMillis());
            sharedPreferences.edit().putString("KEY_SEND_TIME", sendTime).apply();
            intent.setPackage(currentPackageName);
            // An empty host package name is sent when the skin manager has no application context.
            intent.putExtra(AppPaths.HOST_PACKAGE_KEY, SkinManager.appContext == null ? "" : SkinManager.appContext.getPackageName());
            intent.putExtra("KEY_SKIPTO_CLASSPACKAGENAME", "com.jalroria.android.host.activity.HomeActivity");
            intent.putExtra("KEY_SEND_TIME", sendTime);
            startService(intent);
            // The activity finishes only on this branch; on the other branch it stays open and
            // shows the error toast.
            finish();
        } else {
            ToastUtils.show(pluginContext, getResources().getString(R.string.setting_reset_error));
        }
    }



    /**
     * 初始化标题栏
     *
     * @param title 标题
     */
    private void initActionBar(String title) {
        FrameLayout actionBarView = (FrameLayout) findViewById(R.id.actionBar);
        actionBar = new ActionBarView(this, actionBarView);
        actionBar.showTitle(title, null);
        actionBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps on the return button.
                if (ClickUtils.isRepeatClick(v)) {
                    return;
                }
                // Mirrors onKeyDown: the plugin may consume the return action; otherwise the
                // activity either resets to the host or just finishes.
                if (!currentPlugin.keyBack()) {
                    if (backToPrevious) {
                        resetAndExit();
                    } else {
                        finish();
                    }
                }
            }
        });
        //登录方式为手机号且在初始化界面时，显示修改用户信息按钮
        if ("phone".equals(preferences.getString("LOGIN_MODE", "")) && "初始化".equals(title)) {
            // The request names this activity class, the accountUser function and the title "用户信息"
            // in its extras, and sends them to the current package's skip service.
            actionBar.showTextButton("修改用户信息", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isRepeatClick(v)) {
                        return;
                    }
                    String currentPackageName = preferences.getString("KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin");
                    String sendTime = String.valueOf(System.currentTimeMillis());
                    preferences.edit().putString("KEY_SEND_TIME", sendTime).apply();
                    Intent intent = new Intent("action.skip.skipService." + currentPackageName);
                    intent.putExtra("KEY_SEND_TIME", sendTime);
                    intent.putExtra("KEY_SKIPTO_CLASSPACKAGENAME", "com.jalroria.android.settingplugin.module.function.FunctionActivity");
                    intent.putExtra(AppConfig.HOST_PACKAGE_KEY, SkinManager.appContext == null ? "" : SkinManager.appContext.getPackageName());
                    intent.putExtra("functionName", "accountUser");
                    intent.putExtra("title", "用户信息");
                    intent.setPackage(currentPackageName);
                    pluginContext.startService(intent);
                    // The visit is written to the operation log after the service request is sent.
                    OperationLogger.writeLogFromPrefs("进入用户信息页面", true, "", "");
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initActionBar and the container lookup, which find views
        // in it.
        setContentView(R.layout.activity_function);
        //初始化上下文
        initContext();

        //获取传递参数
        Intent intent = getIntent();
        String functionName = intent.getStringExtra("functionName");
        String title = intent.getStringExtra("title");
        // When true, leaving this page hands control to the host through resetAndExit instead of
        // just finishing.
        backToPrevious = intent.getBooleanExtra(AppConfig.backToHomeKey, false);

        final String hostPackageName = intent.getStringExtra(AppPaths.HOST_PACKAGE_KEY);
        // The skin package is taken from the host package passed in the intent and loaded before
        // any view below is skinned.
        SkinManager.getInstance().loadSkinPackage(this, hostPackageName);

        TextSizeManager.getInstance().init(this);

        // The metadata map is optional; an intent without it keeps the previously cached map, so
        // the plugin still receives the last known data.
        intentPlugins = (Map<String, Bundle>) intent.getSerializableExtra("PlUGINS_METAS");
        //传入的插件数据不为空时更新缓存数据
        if (intentPlugins != null) {
            SettingApplication.bundleCache = intentPlugins;
        }
        pluginMetas = SettingApplication.bundleCache;
        initActionBar(title);
        // functionName must name a FUNCTION_TYPE constant, or createPlugin throws before the
        // container is filled.
        currentPlugin = createPlugin(functionName);
        FrameLayout container = (FrameLayout) findViewById(R.id.container_fl);
        SkinManager.getInstance().applySkin(container);
        // Any view left in the container is removed, so only the current plugin's root view is
        // shown.
        container.removeAllViews();
        container.addView(currentPlugin.getRootView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the wake lock if it is still held. It is normally released in onPause and
        // acquired again in onResume.
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The plugin gets the first chance to handle back; returning true stops any further
            // handling.
            if (currentPlugin.keyBack()) {
                return true;
            } else if (backToPrevious) {
                resetAndExit();
                return true;
            }
        }
        // Other keys, and back when neither the plugin nor the reset path takes it, fall through
        // to the default key handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (null != currentPlugin) {
            currentPlugin.onPause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (null != currentPlugin) {
            currentPlugin.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lock is created once through PowerManager and reused across resumes.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "MyWakeLockTag");
        }
        // Any exception from acquiring is caught and ignored, so the rest of onResume still runs.
        try {
            // 只持有一次，onPause 中的单次 release 即可释放
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } catch (Exception e) {

        }
        // Rechecks the text size and refreshes the action bar skin on every resume, before the
        // plugin's own onResume.
        TextSizeManager.getInstance().checkTextSizeChanged(FunctionActivity.this);
        actionBar.refreshSkin();
        if (null != currentPlugin) {
            currentPlugin.onResume();
        }
        SettingUtils.logDeviceVersion(pluginContext);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
