/*
 * Runs the login form. On attach it chooses a working context and sets up preferences, the
 * database and the skin and text-size singletons. It then picks a horizontal or vertical layout
 * and binds the views to a LoginFragmentPresenter, which fills them through the View callbacks. A
 * login tap or the keyboard done action runs doLogin, which rejects empty fields and then,
 * depending on the CA_DOWNLOAD config value, either validates directly or first runs the CaJava
 * checks on a background task. The mPbar dialog is created by initProgress and later used by
 * updateProgress and onLoginSuccess, so initProgress must run first. The register button hands off
 * to an external service and sets needRefresh, so onResume reloads the saved account name once on
 * return.
 */
package com.jalroria.android.settingplugin.module.login;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentafen.smf_api.CaJava;
import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.CursorCallback;
import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.util.MainProcessChecker;
import com.jalroria.android.commonlibrary.util.TextSizeManager;
import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.commonlibrary.widget.DialogStyler;
import com.jalroria.android.commonlibrary.widget.ToastUtils;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.congfig.SettingApplication;
import com.jalroria.android.settingplugin.util.NetworkUtil;
import com.jalroria.android.settingplugin.widget.ConfirmListener;
import com.jalroria.android.settingplugin.widget.InputDialog;

import org.apache.commons.lang3.StringUtils;

import setting.update.AccountInfo;
import app.report2.SettingDbHelper;
import app.storage.AppPaths;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the View side of LoginFragmentContract; onViewCreated creates the presenter with this
 * fragment as its view.
 */
public class LoginFragment extends Fragment implements LoginFragmentContract.View {
    public final static String TAG = LoginFragment.class.getSimpleName();

    private TextView tvAppInfo;

    private Button btnLogin, btnRegister;
    private ImageView imageIcon;
    private ImageView imageTitle;
    private EditText etUserName, etPassword;
    private CheckBox cbIsRemberUserName;
    /**
     * Dialog shared by initProgress, updateProgress, onLoginSuccess and onDestroyView; it stays
     * null until initProgress has run.
     */
    private ProgressDialog mPbar;
    private LayoutInflater layoutinflater;

    LoginFragmentContract.Presenter presenter;
    /**
     * Either the activity or a package context for AppConfig.packageName; used for resources,
     * preferences, the inflater and toasts.
     */
    Context context;
    CaJava caJava; // ca
    SharedPreferences sharedPreferences;
    /**
     * Taken from the "PlUGINS_METAS" argument and passed unchanged to every validateCredentials
     * call.
     */
    Map<String, Bundle> pluginsDatas;
    /**
     * Set by the register button and cleared by onResume after one reload.
     */
    boolean needRefresh = false;

    public LoginFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is used in the main process; otherwise a context for AppConfig.packageName
        // is created, so resources and preferences resolve against that package.
        if (MainProcessChecker.isMainProcess(activity, AppConfig.packageName)) {
            context = getActivity();
        } else {
            try {
                context = getActivity().createPackageContext(AppConfig.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                LogHelper.logDebug(TAG,"创建上下文环境出错");
                // Falls back to the activity so the remaining setup still has a context.
                context = getActivity();
            }
        }
        sharedPreferences = AppPaths.getPreferences(context);
        sharedPreferences.edit().putString("LOGIN_MODE", "pad").apply();
        layoutinflater = LayoutInflater.from(context);
        // Requires arguments to be set; LoginActivity supplies an empty HashMap, so this is
        // non-null on that path.
        pluginsDatas = (HashMap<String, Bundle>) getArguments().getSerializable("PlUGINS_METAS");
        // Published on SettingApplication so the same map is reachable outside this fragment.
        SettingApplication.bundleCache = pluginsDatas;

        SettingApplication.stringCache =(HashMap<String, String>) getArguments().getSerializable("UPDATE_PLUGIN_MESSAGE");
        // The database is constructed only when no instance exists yet; queryConfigData reads
        // through AppDatabase.getInstance().
        if (AppDatabase.getInstance() == null) {
            new AppDatabase(activity, AppConfig.dbDir2, AppConfig.dbName);
        }
        sharedPreferences.edit().putBoolean("IS_IN_INIT", false).apply();
        SkinManager.getInstance().init(getActivity());
        TextSizeManager.getInstance().init(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int currentOrientation = getActivity().getRequestedOrientation();
        // The setting defaults to 1 when unset. The horizontal layout is chosen only when both the
        // requested orientation and this setting equal SCREEN_ORIENTATION_SENSOR_LANDSCAPE, so a
        // landscape request with the default 1 still gets the vertical layout.
        int setOrientation = sharedPreferences.getInt("keyPrefsActivityScreenSet", 1);
        return currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE &&
                setOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ?
                layoutinflater.inflate(R.layout.fragment_login_horizontal, container, false) :
                layoutinflater.inflate(R.layout.fragment_login_vertical_new, container, false);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before any login or register started a dialog.
        if (mPbar != null) {
            mPbar.dismiss();
        }
    }

    /**
     * 登录成功
     *
     * @param intent 要启动的服务的intent
     */
    @Override
    public void onLoginSuccess(Intent intent) {
        // Reuses the dialog that initProgress built before validation began, then starts the
        // intent as a service.
        mPbar.dismiss();
        getActivity().startService(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after the register button was tapped, so an ordinary resume keeps whatever the
        // user typed.
        if (needRefresh) {
            Map<String, String> map = AccountInfo.getLoginInfo();
            if (map != null) {
                String userName = map.get("AccountDisplayName");
                if (StringUtils.isNotEmpty(userName)) {
                    // If the checkbox was unchecked, checking it here fires its listener and
                    // stores keyPrefsIsRememberUsername as true.
                    showUserName(userName);
                }
            }
            needRefresh = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SkinManager.getInstance().applySkin(view);
        // An empty LOGIN_NOTICE value skips the notice; otherwise the value is parsed as HTML and
        // shown in a LoginNoticeDialog.
        String noticeText = new SettingDbHelper().getConfigValue("LOGIN_NOTICE", "");
        if (StringUtils.isNotEmpty(noticeText)) {
            Spanned notice = Html.fromHtml(noticeText);
            LoginNoticeDialog loginNoticeDialog = new LoginNoticeDialog(context, notice);
            loginNoticeDialog.show(getActivity().getFragmentManager(), LoginNoticeDialog.class.getName());
        }

        // The presenter must exist before setListener, whose handlers call it, and loadData runs
        // last so its View callbacks find the widgets already bound by initView.
        presenter = new LoginFragmentPresenter(context, this);
        initView(view);
        SkinManager.getInstance().applySkin(view);
        setListener();
        presenter.loadData();
    }

    //初始化界面组件
    private void initView(View view) {
        imageIcon = (ImageView) view.findViewById(R.id.show_icon_image);
        imageTitle = (ImageView) view.findViewById(R.id.show_title_image);
        etUserName = (EditText) view.findViewById(R.id.etUsername);
        etPassword = (EditText) view.findViewById(R.id.etPassword);
        cbIsRemberUserName = (CheckBox) view.findViewById(R.id.cbRememberUsername);
        btnLogin = (Button) view.findViewById(R.id.btnLogin);
        btnRegister = (Button) view.findViewById(R.id.btnRegister);
        tvAppInfo = (TextView) view.findViewById(R.id.showApkZdVersion);
    }

    /**
     * 查询通用配置表中指定键的值
     *
     * @param key 配置键
     * @return 配置值, 无记录时为空串
     */
    final String queryConfigData(String key) {
        // Depends on the database set up in onAttach.
        AppDatabase appDatabase = AppDatabase.getInstance();
        // Looks up MRSJZ for the row whose ZD equals key.
        return appDatabase.query2(
                "SELECT MRSJZ FROM TB_PDA_COMMON_CONFIG WHERE ZD=?", new String[]{key}, new CursorCallback<String>() {

                    @Override
                    public String rawQuery(Cursor cursor) {
                        String value = "";
                        // Keeps the last row's value, so with duplicate keys the final row wins
                        // and with no rows the result stays an empty string.
                        while (cursor.moveToNext()) {
                            value = cursor.getString(0);
                        }
                        cursor.close();
                        return value;
                    }
                }
        );
    }

    //设置监听器
    private void setListener() {
        // Each toggle writes the choice straight to keyPrefsIsRememberUsername.
        cbIsRemberUserName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean checked) {
                sharedPreferences
                        .edit()
                        .putBoolean("keyPrefsIsRememberUsername",
                                checked).apply();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Rapid repeat taps are filtered so one press starts only one login.
                if (!ClickUtils.isRepeatClick(view)) {
                    doLogin();
                }
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 通过服务跳转到注册界面
                Intent loginIntent = new Intent();
                // The target class travels as an extra; action and package are both built from
                // KEY_CURRENT_PACKAGENAME, defaulting to this plugin's package.
                loginIntent.putExtra("KEY_SKIPTO_CLASSPACKAGENAME", "com.jalroria.android.settingplugin.module.login.RegistActivity");
                String passPackage = sharedPreferences.getString("KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin");
                String send_time = String.valueOf(System.currentTimeMillis());
                // The same timestamp is stored in preferences and sent in the intent, so both
                // places hold one KEY_SEND_TIME value.
                sharedPreferences.edit().putString("KEY_SEND_TIME", send_time).apply();
                loginIntent.setAction("action.skip.skipService." + passPackage);
                // The host package extra is an empty string when SkinManager.appContext has not
                // been set.
                loginIntent.putExtra(AppPaths.HOST_PACKAGE_KEY, (SkinManager.appContext == null ? "" : SkinManager.appContext.getPackageName()));
                loginIntent.putExtra("KEY_SEND_TIME", send_time);
                loginIntent.setPackage(passPackage);
                context.startService(loginIntent);

                // Makes the next onResume reload the account display name.
                needRefresh = true;
            }
        });

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView view, int actionId,
                                          KeyEvent event) {
                // Action 0 is EditorInfo.IME_NULL, reported for an enter key press; the same
                // repeat-click filter as the login button applies.
                if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == 0) && (!ClickUtils.isRepeatClick(view))) {
                    doLogin();
                }
                // Returning false leaves the default editor action, such as closing the keyboard,
                // to run as well.
                return false;
            }
        });
    }

    //执行登录
    final void doLogin() {
        String usernameStr = etUserName.getText().toString();
        String pwdStr = etPassword.getText().toString();
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        // Only exact empty strings are rejected, so a value of spaces passes on to validation.
        if ("".equals(usernameStr)) {
            ToastUtils.show(context, "用户名不能为空！", Toast.LENGTH_SHORT);
            etUserName.startAnimation(shake);
            etUserName.requestFocus();
        } else if ("".equals(pwdStr)) {
            ToastUtils.show(context, "密码不能为空！", Toast.LENGTH_SHORT);
            etPassword.startAnimation(shake);
            etPassword.requestFocus();
        } else {
            // Boolean.parseBoolean is true only for "true" in any letter case, so an empty,
            // missing or other value takes the direct validation path.
            String isDownParamers = queryConfigData("CA_DOWNLOAD");
            boolean bool_isDownConfig = false;
            if (TextUtils.isEmpty(isDownParamers)){
                bool_isDownConfig = false;
            }else {
                bool_isDownConfig = Boolean.parseBoolean(isDownParamers);
            }
            if (bool_isDownConfig){
                // A fresh CaJava is made per attempt and used later by MyAsyncTask on its
                // background thread.
                caJava = new CaJava();
                // Without network the CA path ends with a toast and no progress dialog is shown.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    verifyCA(usernameStr, pwdStr);
                } else {
                    ToastUtils.show(context, "当前无网络, 无法CA校验, 请稍后再试");
                }
            }else {
                // The dialog is created before validation so updateProgress and onLoginSuccess
                // have one to use.
                initProgress("登录");
                presenter.validateCredentials(usernameStr, pwdStr, pluginsDatas);
            }

        }
    }

    /**
     * 注册
     */
    private void doRegister() {
        // On confirm the entered data gets a fixed AccountId and goes to presenter.registerAccount
        // behind a 注册 progress dialog.
        InputDialog.create(context, layoutinflater, "注册", new ConfirmListener() {
                    @Override
                    public void onConfirm(Map<String, String> requestData) {
                        initProgress("注册");
                        requestData.put("AccountId", "1000514");
                        presenter.registerAccount(requestData);
                    }
                })
                .show(getActivity().getFragmentManager(), InputDialog.DIALOG_TAG);
    }

    /**
     * ca校验
     */
    class MyAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Params are username then password; the three config reads and both CaJava calls run
            // on the background thread, and the password is passed to newCert twice.
            int tag = -1;
            String ca_cert = queryConfigData("CA_LOGIN"); // ca登录配置
            String checkIP = queryConfigData("CA_CHECK_IP"); // 校验服务器ip
            int checkPort = Integer.parseInt(queryConfigData("CA_CHECK_PORT")); // 校验服务器端口
            tag = caJava.newCert(ca_cert, params[0], params[1], params[1]);
            // Tag 1 needs newCert to return 1 and online_ssl_biz to return 2; a failing newCert
            // gives -1, and a passing newCert with a failing online step gives -2.
            if (tag == 1) {
                if (caJava.online_ssl_biz(checkIP, checkPort) == 2) {
                    tag = 1;
                } else {
                    tag = -2;
                }
            } else {
                tag = -1;
            }
            // Packs tag, username and password into one comma-joined string, such as
            // "1,user1,pa,ss" for the password "pa,ss".
            return tag + "," + params[0] + "," + params[1];
        }

        @Override
        protected void onPostExecute(String result) {
            int tag = Integer.parseInt(result.split(",")[0]);
            String userName = result.split(",")[1];
            // The limit of 3 keeps commas inside the password in the last part, so "1,user1,pa,ss"
            // yields "pa,ss".
            String passWord = result.split(",", 3)[2];
            // Runs on the main thread, where the toasts and dialog are shown; tag 1 continues to
            // the same validation as the non-CA path.
            switch (tag) {
                case -1:
                    ToastUtils.show(context, "CA校验失败, 请输入正确的账号和密码");
                    break;
                case -2:
                    ToastUtils.show(context, "CA在线校验失败, 请稍后再试");
                    break;
                case 1:
                    initProgress("登录");
                    presenter.validateCredentials(userName, passWord, pluginsDatas);
                    break;
            }
        }
    }

//  ca认证校验
    private void verifyCA(String username, String password) {
        // Each call starts a new task with the username and password as its two params.
        new LoginFragment.MyAsyncTask().execute(username, password);
    }

    //显示进度条对话框
    @Override
    public void initProgress(final String title) {
        // A new dialog is built on every call and assigned to mPbar for the later callbacks.
        mPbar = new ProgressDialog(getActivity());
        mPbar.setCanceledOnTouchOutside(false);
        // Back and home key events reaching the dialog are consumed with a toast naming the
        // running task, so those keys do not close it.
        mPbar.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_HOME) {
                    ToastUtils.show(context, "正在进行" + title + "请稍后", Toast.LENGTH_SHORT);
                    return true;
                }
                return false;
            }
        });
        mPbar.setTitle(title);
        mPbar.setMessage("");
        mPbar.setIndeterminate(false);
        // Only the 备份数据 and 恢复数据 titles get a spinner; the 登录 and 注册 titles used here get a
        // horizontal bar.
        if (title.equals("备份数据") || title.equals("恢复数据")) {
            mPbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        } else {
            mPbar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        // Starts at 0 of 1 until updateProgress supplies real values.
        mPbar.setProgress(0);
        mPbar.setMax(1);
        // A just-built dialog is not yet showing, so this branch shows it and applies DialogStyler
        // on every call.
        if (!mPbar.isShowing()) {
            mPbar.show();
            DialogStyler.styleProgressDialog(context, mPbar);
        }
    }

    @Override
    public void showAppInfo(String apkVersion, String policy) {
        // With both values blank the text becomes empty; with only a policy the text starts with
        // the separator spaces.
        StringBuffer sb = new StringBuffer("");
        if (StringUtils.isNotBlank(apkVersion)) {
            sb.append("应用版本: ").append(apkVersion);
        }
        if (StringUtils.isNotBlank(policy)) {
            sb.append("   制度版本: ").append(policy);
        }
        // Null when the inflated layout has no showApkZdVersion view.
        if (tvAppInfo != null) {
            tvAppInfo.setText(sb.toString());
        }
    }

    @Override
    public void showUserName(String loginName) {
        // Blank names are ignored; otherwise the password is cleared and focused so the user can
        // type it next.
        if (StringUtils.isNotBlank(loginName)) {
            etUserName.setText(loginName);
            cbIsRemberUserName.setChecked(true);
            etPassword.setText("");
            etPassword.requestFocus();
        }
    }

    @Override
    public void showView(Bitmap iconBitmap, Bitmap title, boolean isAutoRegister) {
        if (iconBitmap != null) {
            imageIcon.setImageBitmap(iconBitmap);
        }
        if (title != null) {
            imageTitle.setImageBitmap(title);
        }
        // The button is only ever shown here, never hidden, so its starting visibility comes from
        // the layout.
        if (isAutoRegister) {
            btnRegister.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateProgress(int max, int progress, String str, boolean isHaveNext) {
        // Shows the dialog again if it was hidden, which requires mPbar to exist from
        // initProgress.
        if (!mPbar.isShowing()) {
            mPbar.show();
            DialogStyler.styleProgressDialog(context,  mPbar);
        }

        // With isHaveNext the message gains a touch-to-close hint and outside touches close the
        // dialog; otherwise outside touches are ignored.
        String progressInfo = isHaveNext ? str + "\r\n\r\n触摸屏幕后提示框消失" : str;
        mPbar.setMessage(progressInfo);
        mPbar.setMax(max);
        mPbar.setProgress(progress);
        mPbar.setCanceledOnTouchOutside(isHaveNext);
    }
}
