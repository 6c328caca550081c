/*
 * Runs the phone-mode login screen of the setting plugin and turns presenter callbacks into
 * dialogs. onAttach picks a Context, writes preference flags, caches the plugin metadata from the
 * arguments, and makes sure an AppDatabase exists. onViewCreated then creates the
 * LoginPhonePresenter, binds views and listeners, and clears the presenter's state. The login,
 * password-recovery, username-recovery and task-registration dialogs check their input locally and
 * then hand it to the presenter. The presenter answers through the LoginPhoneView methods, most of
 * which close the shared progressDialog, so showProgressDialog must run before showDialog,
 * showResult or launchIntent use it.
 */
package com.jalroria.android.settingplugin.module.loginphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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
import android.widget.Spinner;
import android.widget.TextView;

import app.storage.AppPaths;
import app.report2.SettingDbHelper;
import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.util.TextSizeManager;
import com.jalroria.android.commonlibrary.util.MainProcessChecker;
import com.jalroria.android.commonlibrary.widget.ClickUtils;
import com.jalroria.android.commonlibrary.widget.DialogCallback;
import com.jalroria.android.commonlibrary.widget.DialogStyler;
import com.jalroria.android.commonlibrary.widget.ToastUtils;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.congfig.SettingApplication;
import com.jalroria.android.settingplugin.module.login.LoginNoticeDialog;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A login screen that offers login via username/password.
 */
public class LoginPhoneFragment extends Fragment implements LoginPhoneView
{
    
    /**
     * Used as the log tag for the warning written when the package context cannot be created.
     */
    public static final String TAG = LoginPhoneFragment.class.getSimpleName();
    /**
     * Set in onAttach to either the host activity or a package context. Toasts, the inflater,
     * preferences and dialogs all use it, so resources resolve from that package.
     */
    Context context;
    
    /**
     * Created in onViewCreated. Every login, recovery and registration request goes through it, so
     * no listener may fire before onViewCreated has finished.
     */
    LoginPhoneRequester presenter;
    
    private ImageView iconImage;
    
    private ImageView titleImage;
    
    private EditText usernameInput;
    
    private EditText passwordInput;
    
    private CheckBox rememberCheckBox;
    
    private Button loginButton;
    
    private Button registerButton;
    
    private TextView findPasswordText;
    
    
    private TextView apkVersionText;
    
    /**
     * Read from the arguments under the exact key "PlUGINS_METAS", including its casing. It is
     * shared through SettingApplication.bundleCache and sent with each login request.
     */
    private Map<String, Bundle> pluginMetas;
    
    SharedPreferences prefs;
    
    /**
     * Replaced by a new instance on every showProgressDialog call. showDialog, showResult and
     * launchIntent dereference it directly, so a progress dialog must already have been created.
     */
    private ProgressDialog progressDialog;
    
    /**
     * Built from context in onAttach, and used in place of the inflater that onCreateView
     * receives. The fragment layout and the dialog layouts therefore come from the chosen package.
     */
    private LayoutInflater inflater;
    
    /**
     * Set to true once the register button has sent its service intent.
     */
    boolean skipSent;
    
    /**
     * Counts failure messages that contain "密码错误". It is reset to zero when the fifth one opens
     * the password-recovery dialog.
     */
    private int failCount = 0;
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Outside the main process, views, preferences and the inflater are built from a context
        // of the AppConfig package, so resources resolve from that package. If that package cannot
        // be found, a stack trace and a warning are logged and the host activity is used instead.
        if(MainProcessChecker.isMainProcess(activity, AppConfig.packageName))
        {
            context = getActivity();
        }
        else
        {
            try
            {
                context = getActivity().createPackageContext(AppConfig.packageName,
                        0);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
                LogHelper.logWarn(TAG, "创建上下文环境出错");
                context = getActivity();
            }
        }
        prefs = AppPaths.getPreferences(context);
        // LOGIN_MODE is rewritten as "phone" on every attach, so the preferences record which
        // login screen was used last.
        prefs.edit().putString("LOGIN_MODE", "phone").apply();
        inflater = LayoutInflater.from(context);
        // The unchecked cast requires the arguments to hold a HashMap under this key; the
        // update-message map on the next line has the same requirement.
        pluginMetas = (HashMap<String, Bundle>) getArguments().getSerializable(
                "PlUGINS_METAS");
        SettingApplication.bundleCache = pluginMetas;
        SettingApplication.stringCache = (HashMap) getArguments().getSerializable("UPDATE_PLUGIN_MESSAGE");
        // A new AppDatabase is built only when getInstance returns null, and it is not stored
        // here. The recovery dialogs later read questions through getInstance.
        if (AppDatabase.getInstance() == null) {
			new AppDatabase(context, AppConfig.dbDir2, AppConfig.dbName);
		}
        prefs.edit().putBoolean("IS_IN_INIT", false).apply();
        
        // The skin manager is initialised with the activity, while the text-size manager uses the
        // possibly package-based context.
        SkinManager.getInstance().init(getActivity());
        TextSizeManager.getInstance().init(context);
    }
    
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The skin is applied once before the notice dialog and presenter are set up, and again
        // after bindViews.
        SkinManager.getInstance().applySkin(view);
        // A notice dialog is shown only when the LOGIN_NOTICE config value is non-empty; its value
        // is rendered as HTML.
        String html = new SettingDbHelper().getConfigValue("LOGIN_NOTICE", "");
        if (StringUtils.isNotEmpty(html)) {
			Spanned spanned = Html.fromHtml(html);
			LoginNoticeDialog loginNoticeDialog = new LoginNoticeDialog(context, spanned);
			loginNoticeDialog.show(getActivity().getFragmentManager(), LoginNoticeDialog.class.getName());
		}
        presenter = new LoginPhonePresenter(context, this);
        // Set up the login form.
        bindViews(view);
        SkinManager.getInstance().applySkin(view);
        bindListeners();
        // Runs only after the listeners are bound, so any view callback the presenter makes can
        // already reach the bound views.
        presenter.clearState();
    }
    
    private void bindListeners()
    {
        // Stores the checkbox state under the key that onResume reads to decide whether to restore
        // the saved username.
        rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            
            @Override
            public void onCheckedChanged(CompoundButton button,
                    boolean check)
            {
                prefs.edit()
                        .putBoolean("keyPrefsIsRememberUsername",
                                check)
                        .apply();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
            	// ClickUtils.isRepeatClick filters rapid repeat taps, so one press does not send
            	// two login requests.
            	if (!ClickUtils.isRepeatClick(v)) {
            		attemptLogin();
            	}
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
            	// Asks a service in another package to open the registration activity named here.
            	// The package comes from KEY_CURRENT_PACKAGENAME and defaults to the plugin's own
            	// package. With that default, the action is
            	// "action.skip.skipService.com.jalroria.android.settingplugin".
            	Intent intent = new Intent();
            	intent.putExtra("KEY_SKIPTO_CLASSPACKAGENAME", "com.jalroria.android.settingplugin.module.loginphone.RegistPhoneActivity");
            	String packageName = prefs.getString("KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin");
            	// The same millisecond string is written to preferences and put in the intent
            	// extra.
            	String currentTimeMillis = String.valueOf(System.currentTimeMillis());
            	prefs.edit().putString("KEY_SEND_TIME", currentTimeMillis).apply();
            	intent.setAction("action.skip.skipService." + packageName);
            	// The host package extra is an empty string when SkinManager has no application
            	// context.
            	intent.putExtra(AppPaths.HOST_PACKAGE_KEY, SkinManager.appContext == null? "": SkinManager.appContext.getPackageName());
            	intent.putExtra("KEY_SEND_TIME", currentTimeMillis);
            	intent.setPackage(packageName);
				context.startService(intent);
				skipSent = true;
            }
        });
        passwordInput
                .setOnEditorActionListener(new TextView.OnEditorActionListener()
                {
                    @Override
                    public boolean onEditorAction(TextView textView, int id,
                            KeyEvent keyEvent)
                    {
                        // Both the Done action and IME_NULL, which an Enter key can produce, start
                        // a login. Every path returns false, so the event is not consumed.
                        if (id == EditorInfo.IME_ACTION_DONE
                                || id == EditorInfo.IME_NULL)
                        {
                        	if (!ClickUtils.isRepeatClick(textView)) {
                        		attemptLogin();
                        	}
                            return false;
                        }
                        return false;
                    }
                });
        findPasswordText.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                showFindPasswordDialog();
            }
        });
    }
    
    /**
     * Attempts to sign in with the username and password from the login form.
     * If a field is empty, an error is presented and no actual login attempt
     * is made.
     */
    final void attemptLogin()
    {
        
        // Only exact empty strings are rejected, so whitespace-only input still reaches the
        // presenter. The username is checked first: if both fields are empty, only the username
        // field shakes and takes focus.
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        
        Animation shake = AnimationUtils.loadAnimation(context,
                R.anim.shake);
        if ("".equals(username))
        {// 用户为空
            ToastUtils.show(context, "用户名不能为空！", 0);
            usernameInput.startAnimation(shake);
            usernameInput.requestFocus();
        }
        else if ("".equals(password))
        {// 密码为空
            ToastUtils.show(context, "密码不能为空！", 0);
            passwordInput.startAnimation(shake);
            passwordInput.requestFocus();
        }
        else
        {
            // Order matters: showProgressDialog creates the dialog that showDialog then updates.
            // The dialog gets max 1, progress 0 and no touch-outside cancel before the request is
            // sent.
            showProgressDialog("登录");
            showDialog(1, 0, "正在登录中...", false);
            presenter.sendRequest(username, password, pluginMetas);
        }
    }
    
    final void showFindPasswordDialog()
    {
        // Closes any running progress dialog so it is not left behind the recovery dialog.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        View contentView = inflater.inflate(
                R.layout.dialog_find_password, null);
        SkinManager.getInstance().applySkin(contentView);
        final EditText userText = (EditText) contentView
                .findViewById(R.id.dialog_password_uesrname);
        final Spinner questionText = (Spinner) contentView
                .findViewById(R.id.dialog_password_question);
        final EditText answerText = (EditText) contentView
                .findViewById(R.id.dialog_password_answer);
        final EditText passwordText = (EditText) contentView
                .findViewById(R.id.dialog_password_new_password);
        final EditText confirmText = (EditText) contentView
                .findViewById(R.id.dialog_password_confirm_password);
        // Prefills the recovery username from the login form.
        userText.setText(usernameInput.getText());
        // Each row aliases CODE to DM and QUESTION to MC. The submit handler casts the selected
        // item to ContentValues and reads DM from it.
        ItemSpinnerAdapter adapter = new ItemSpinnerAdapter(context);
        adapter.addAll(AppDatabase.getInstance()
                .queryList(
                        "SELECT CODE AS DM,QUESTION AS MC FROM MDM_ZC_QUESTION",
                        null));
        questionText.setAdapter(adapter);
        
        DialogStyler
                .showCustomDialog(
                        context,
                        getActivity(),
                        "忘记密码",
                        "　　请输入用户名、找回密码问题及找回密码答案，用于找回密码",
                        "确定",
                        "忘记用户名",
                        "取消",
                        new DialogCallback()
                        {
                            // Closes this dialog and opens the username-recovery dialog in its
                            // place.
                            @Override
                            public void customUnDismiss(AlertDialog dialog)
                            {
                                super.customUnDismiss(dialog);
                                dialog.dismiss();
                                showFindUserDialog();
                            }
                            
                            @Override
                            public void executeUnDismiss(AlertDialog dialog)
                            {
                                // Checks are made in this order: username, new password,
                                // confirmation, question, answer. The first failure shows a toast
                                // and returns without closing the dialog, so what was typed is
                                // kept.
                                super.executeUnDismiss(dialog);
                                String username = userText.getText()
                                        .toString();
                                // Pattern.matches must match the whole string: 1 to 30 ASCII
                                // letters, digits or underscores. For example, "user_01" passes,
                                // while "user-01" and an empty string fail.
                                if (!Pattern.matches("^([a-zA-Z0-9]|_){1,30}$", username))
                                {
                                    ToastUtils
                                            .show(getActivity(),
                                                    "用户名必填，用户名仅能由英文、数字、英文下划线组成，长度不得超过30位！");
                                    return;
                                }
                                
                                String newPassword = passwordText.getText()
                                        .toString();
                                // The new password must be 1 to 20 ASCII letters or digits, so
                                // symbols and an empty value are rejected.
                                if (!Pattern.matches("^([a-zA-Z0-9]){1,20}$",
                                        newPassword))
                                {
                                    ToastUtils
                                            .show(getActivity(),
                                                    "密码仅能由英文、数字组成，长度不得超过20位！");
                                    return;
                                }
                                String confirmPassword = confirmText
                                        .getText().toString();
                                if (!newPassword.equals(confirmPassword))
                                {
                                    ToastUtils
                                            .show(getActivity(),
                                                    "确认密码必须与新密码一致！");
                                    return;
                                }
                                ContentValues vals = (ContentValues) questionText
                                        .getSelectedItem();
                                String q1 = vals.getAsString("DM");
                                // A selected row whose DM is null or empty is refused.
                                if (StringUtils.isEmpty(q1))
                                {
                                    ToastUtils
                                            .show(getActivity(),
                                                    "必须选择找回密码问题");
                                    return;
                                }
                                String a1 = answerText.getText().toString();
                                // The answer allows 1 to 80 characters from U+4E00–U+9FA5, ASCII
                                // letters and digits, or spaces. For example, "my dog" passes and
                                // "dog!" fails; a single space also passes.
                                if (!Pattern.matches("^([\\u4e00-\\u9fa5]|[a-zA-Z0-9]| ){1,80}$", a1))
                                {
                                    ToastUtils
                                            .show(getActivity(),
                                                    "必须填写找回密码答案");
                                    return;
                                }
                                // The dialog closes only after every check has passed, and the
                                // progress dialog is shown before the presenter is called.
                                dialog.dismiss();
                                showProgressDialog("正在找回密码...");
                                presenter.findPassword(username, newPassword,
                                        q1, a1);
                            }
                        }, contentView, false);
    }
    
    final void showFindUserDialog()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        
        View contentView = inflater.inflate(R.layout.dialog_find_user,
                null);
        SkinManager.getInstance().applySkin(contentView);
        final TextView xzqhText = (TextView) contentView
                .findViewById(R.id.dialog_user_regioncode);
        final TextView phoneText = (TextView) contentView
                .findViewById(R.id.dialog_user_phonenumber);
        final TextView newPasswordText = (TextView) contentView
                .findViewById(R.id.dialog_user_new_password);
        final TextView confirmText = (TextView) contentView
                .findViewById(R.id.dialog_user_confirm_password);
        final TextView answerText = (TextView) contentView
                .findViewById(R.id.dialog_user_answer);
        final Spinner questionText = (Spinner) contentView
                .findViewById(R.id.dialog_user_question);
        
        // Loads the same question list as the password-recovery dialog.
        ItemSpinnerAdapter adapter = new ItemSpinnerAdapter(context);
        adapter.addAll(AppDatabase.getInstance()
                .queryList(
                        "SELECT CODE AS DM,QUESTION AS MC FROM MDM_ZC_QUESTION",
                        null));
        questionText.setAdapter(adapter);
        
        DialogStyler
                .showCustomDialog(
                        context,
                        getActivity(),
                        "找回用户名",
                        "　　上次注册的调查小区区划码、电话号码、找回密码问题及找回密码答案，用于找回用户名及密码",
                        "确定", "", "取消", new DialogCallback()
                        {
                            @Override
                            public void executeUnDismiss(
                                    AlertDialog dialog)
                            {
                                super.executeUnDismiss(dialog);
                                String phone = phoneText.getText()
                                        .toString();
                                // The phone number must be 1 to 20 digits or hyphens;
                                // "010-12345678" passes.
                                if (!Pattern.matches("^([0-9]|-){1,20}$", phone))
                                {
                                    ToastUtils
                                            .show(getActivity(),
                                                    "电话号码必填，仅能由数字、-组成，长度不得超过20位！");
                                    return;
                                }
                                String xzqh = xzqhText.getText().toString();
                                // With no quantifier range, the region code must be exactly 15
                                // digits: 14 or 16 fail.
                                if (!Pattern.matches("[0-9]{15}", xzqh))
                                {
                                    ToastUtils
                                            .show(getActivity(),
                                                    "调查小区区划码必填，且必须为15位数字！");
                                    return;
                                }
                                
                                String newPassword = newPasswordText
                                        .getText().toString();
                                if (!Pattern.matches("^([a-zA-Z0-9]){1,20}$",
                                        newPassword))
                                {
                                    ToastUtils
                                            .show(getActivity(),
                                                    "密码仅能由英文、数字组成，长度不得超过20位！");
                                    return;
                                }
                                String confirmPassword = confirmText
                                        .getText().toString();
                                if (!newPassword.equals(confirmPassword))
                                {
                                    ToastUtils
                                            .show(getActivity(),
                                                    "确认密码必须与新密码一致！");
                                    return;
                                }
                                ContentValues vals = (ContentValues) questionText
                                        .getSelectedItem();
                                String q1 = vals.getAsString("DM");
                                if (StringUtils.isEmpty(q1))
                                {
                                    ToastUtils
                                            .show(getActivity(),
                                                    "必须选择找回密码问题");
                                    return;
                                }
                                String a1 = answerText.getText().toString();
                                if (!Pattern.matches("^([\\u4e00-\\u9fa5]|[a-zA-Z0-9]| ){1,80}$", a1))
                                {
                                    ToastUtils
                                            .show(getActivity(),
                                                    "必须填写找回密码答案");
                                    return;
                                }
                                
                                dialog.dismiss();
                                showProgressDialog("正在找回用户名...");
                                // The presenter receives its arguments in the order phone,
                                // password, question code, answer, then region code.
                                presenter.findUsername(phone, newPassword, q1,
                                        a1, xzqh);
                            }
                            
                        }, contentView, false);
    }
    
    /**
     * Shows a blocking spinner. Back and Home key events are consumed and show a toast built from
     * the title: "登录" gives "正在进行登录请稍后". The title is also used as the dialog's title.
     */
    public void showProgressDialog(final String title)
    {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_HOME)
                {
                    ToastUtils.show(context,
                            "正在进行" + title + "请稍后", 0);
                    return true;
                }
                return false;
            }
        });
        progressDialog.setTitle(title);
        progressDialog.setMessage("");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setMax(1);
        // The dialog was created just above, so it is never showing yet and this branch always
        // runs; styling is applied after show.
        if (!progressDialog.isShowing())
        {
            progressDialog.show();
            DialogStyler.styleProgressDialog(context, progressDialog);
        }
    }
    
    @Override
    public void showIconAndTitle(Bitmap iconImageBitmap,
            Bitmap titleImageBitmap, boolean register)
    {
        // A null bitmap leaves the current image in place. The register button is only ever made
        // visible here, never hidden.
        if (iconImageBitmap != null)
        {
            iconImage.setImageBitmap(iconImageBitmap);
        }
        if (titleImageBitmap != null)
        {
            titleImage.setImageBitmap(titleImageBitmap);
        }
        if (register)
        {
            registerButton.setVisibility(View.VISIBLE);
        }
        
    }
    
    @Override
    public void showResult(String message)
    {
        // Unlike the other callbacks, this one dereferences progressDialog without a null check.
        if (progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        // Only this exact success text ticks the remember box; through the checkbox listener, that
        // also saves the remember flag.
        if ("注册当前任务成功".equals(message))
        {
            rememberCheckBox.setChecked(true);
        }
        
        DialogStyler
                .showCustomDialog(context, getActivity(), "提示", message,
                        "确定", "", "", new DialogCallback()
                        {
                            @Override
                            public void executeUnDismiss(
                                    AlertDialog dialog)
                            {
                                super.executeUnDismiss(dialog);
                                dialog.dismiss();
                                
                            }
                        }, null, false);
    }
    
    @Override
    public void showProgress()
    {
        // Whatever the method name suggests, this closes any progress dialog and then shows a
        // fixed warning dialog with a single button.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        DialogStyler.showCustomDialog(context, getActivity(), "警告",
                "本次采集任务已经结束，请卸载当前采集软件", "确定", "", "",
                new DialogCallback()
                {
                    @Override
                    public void executeUnDismiss(AlertDialog dialog)
                    {
                        super.executeUnDismiss(dialog);
                        dialog.dismiss();
                    }
                }, null, false);
    }
    
    @Override
    public void hideProgress()
    {
        // Closes the progress dialog, then asks for a region code to register the current task.
        // The username is prefilled from the login form and is sent without further checks.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            
        }
        View contentView = inflater.inflate(
                R.layout.dialog_regist_current_major, null);
        SkinManager.getInstance().applySkin(contentView);
        final TextView userText = (TextView) contentView
                .findViewById(R.id.dialog_major_uesrname);
        final TextView regioncodeText = (TextView) contentView
                .findViewById(R.id.dialog_major_regioncode);
        userText.setText(usernameInput.getText());
        regioncodeText.requestFocus();
        DialogStyler.showCustomDialog(context, getActivity(), "提示",
                "　　您未注册当前调查任务，无法进行数据采集，是否注册当前调查任务", "确定", "", "取消",
                new DialogCallback()
                {
                    @Override
                    public void executeUnDismiss(AlertDialog dialog) {
                        super.executeUnDismiss(dialog);
                        String username = userText.getText().toString();
                        String xzqh = regioncodeText.getText().toString();

						// Only the 15-digit region code is validated; on failure the dialog stays
						// open.
						if (!Pattern.matches("[0-9]{15}", xzqh)) {
							ToastUtils.show(getActivity(),
							"调查小区区划码必填，且必须为15位数字！");
							return;
						}

						dialog.dismiss();
						showProgressDialog("正在注册当前任务...");
						presenter.saveAccount(username, xzqh);
					}

				}, contentView, false);
    }

    @Override
    public void showMessage(String message)
    {
        // Worked example: the first four messages containing "密码错误" show the failure dialog, with
        // the count going from 1 to 4. The fifth raises it to 5, skips that dialog, resets the
        // count to 0 and opens password recovery. Other messages never change the count, but they
        // still show the dialog while it is below 5.
        if (message.contains("密码错误")) { // 密码错误五次后，提示忘记密码
			failCount++;
		}

        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }

		if (failCount < 5) {
			DialogStyler.showCustomDialog(context, getActivity(), "登录失败",
					message, "确定", "", "", new DialogCallback() {
						@Override
						public void executeUnDismiss(AlertDialog dialog) {
							super.executeUnDismiss(dialog);
							dialog.dismiss();
						}
					}, null, false);
		} else {
			failCount = 0;
			showFindPasswordDialog();
		}

        if (progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }
    
    @Override
    public void showDialog(int max, int progress, String text, boolean isCanceledOnTouchOutside)
    {
        // Shows the dialog if needed, then updates it. When touch-to-close is enabled, a hint line
        // follows two CRLFs: "完成" becomes "完成\r\n\r\n触摸屏幕后提示框消失".
        if (!progressDialog.isShowing())
        {
            progressDialog.show();
            DialogStyler.styleProgressDialog(context, progressDialog);
        }
        
        if(isCanceledOnTouchOutside){
        	text += "\r\n\r\n"+"触摸屏幕后提示框消失";
        }

        progressDialog.setMessage(text);
        progressDialog.setMax(max);
        progressDialog.setProgress(progress);
        progressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
    }
    
    @Override
    public void launchIntent(Intent intent)
    {
        // Starts the service through the activity, not through context.
        progressDialog.dismiss();
        getActivity().startService(intent);
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Uses the field inflater from onAttach, so the view is built from context's resources.
        return inflater.inflate(R.layout.fragment_login_phone, container,
                false);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Only when the remember flag is set: the stored AccountDisplayName fills the username,
        // the password is cleared, and focus moves to it.
        boolean isRemember = prefs.getBoolean(
                "keyPrefsIsRememberUsername", false);
        if (isRemember)
        {
            String username = prefs.getString(
                    "AccountDisplayName", "");
            usernameInput.setText(username);
            rememberCheckBox.setChecked(true);
            passwordInput.setText("");
            passwordInput.requestFocus();
        }
    }
    
    private void bindViews(View contentView)
    {
        // Must run before bindListeners and before any presenter callback touches these fields.
        iconImage = (ImageView) contentView
                .findViewById(R.id.show_icon_image);
        titleImage = (ImageView) contentView
                .findViewById(R.id.show_title_image);
        usernameInput = (EditText) contentView
                .findViewById(R.id.etUsername);
        passwordInput = (EditText) contentView
                .findViewById(R.id.etPassword);
        rememberCheckBox = (CheckBox) contentView
                .findViewById(R.id.cbRememberUsername);
        loginButton = (Button) contentView.findViewById(R.id.btnLogin);
        registerButton = (Button) contentView
                .findViewById(R.id.btnRegister);
        apkVersionText = (TextView) contentView
                .findViewById(R.id.showApkZdVersion);
        findPasswordText = (TextView) contentView
                .findViewById(R.id.findPassWord_tv);
    }
    
	@Override
	public void showDeviceInfo(String version, String pluginVersion) {
		// Blank parts are left out: "1.2" and "3" give "应用版本: 1.2   制度版本: 3". When both are blank,
		// the text becomes empty.
		StringBuffer stringBuffer = new StringBuffer("");
		if (StringUtils.isNotBlank(version)) {
			stringBuffer.append("应用版本: ").append(version);
		}
		if (StringUtils.isNotBlank(pluginVersion)) {
			stringBuffer.append("   制度版本: ").append(pluginVersion);
		}
		if (apkVersionText != null) {
			apkVersionText.setText(stringBuffer.toString());
		}
	}
}
