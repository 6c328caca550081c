/*
 * Two-step password reset. Step 1 takes a phone number, requests an SMS code and checks that code
 * on the server. Step 2 takes a new password, checks it and submits it with the stored phone and
 * code. The step field decides what the next button does, and verifyCode's success callback
 * advances it, swaps the visible card and marks both step indicators. Each network call shows the
 * spinner dialog and hides it in both callbacks. ResendCountDownTimer locks the get-code button
 * for 60 seconds after a send.
 */
package com.jalroria.android.settingplugin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.http.ApiRequests;
import app.http.JsonCallback;
import app.storage.AppPaths;

import network.RequestSender;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.util.MainProcessChecker;
import com.jalroria.android.commonlibrary.widget.ToastUtils;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.util.NetworkUtil;
import com.jalroria.android.settingplugin.util.ValidationUtils;

import org.json.JSONException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPsActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView firstStepIcon;
    ImageView firstLineIcon;
    ImageView secondStepIcon;
    ImageView secondLineIcon;

    CardView firstCard;
    CardView secondCard;

    private EditText phoneInput;
    private EditText codeInput;
    Button getCodeButton;
    Button nextButton;
    private EditText passwordInput;
    private EditText ensurePasswordInput;

    /**
     * These are kept after step 1 because resetPassword sends the code field and the onClick
     * step-2 branch passes the stored phone.
     */
    private String phone = "";
    private String code = "";

    /**
     * This is 1 until verification succeeds and 2 after that. Any value other than 1 is handled as
     * the password step.
     */
    int step = 1;
    private ProgressDialog progressDialog;

    ResendCountDownTimer countDownTimer;
    Context context;

    private void sendVerifyCode(String phone) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.show(context, "目前没有网络, 请稍后再试");
            return;
        }

        showLoading();
        RequestSender.send(ApiRequests.sendVerifyCode(context, phone, "2")).enqueue(new JsonCallback<String>() {
            @Override
            public void onHttpError(int resultCode, String msg) {
                hideLoading();
                ToastUtils.show(context, msg);

                // Result code 6 still starts the countdown, so the button is locked just as after
                // a successful send. Other errors leave the button usable.
                if (resultCode == 6) {
                    countDownTimer.start();
                }
            }

            @Override
            public void onHttpSuccess(String body) throws JSONException {
                hideLoading();
                // Starting the timer disables the button until the timer ends 60 seconds later.
                countDownTimer.start();
                ToastUtils.show(context, "验证码发送成功");
            }
        });
    }

    private void verifyCode(String phone, String code) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.show(context, "目前没有网络, 请稍后再试");
            return;
        }

        showLoading();
        RequestSender.send(ApiRequests.validVerifyCode(context, phone, code, "2")).enqueue(new JsonCallback<String>() {
            @Override
            public void onHttpError(int resultCode, String msg) {
                hideLoading();
                ToastUtils.show(context, msg);
            }

            @Override
            public void onHttpSuccess(String body) {
                hideLoading();
                ToastUtils.show(context, "验证成功");

                // Both connecting lines and both step icons switch to their selected look.
                secondLineIcon.setBackgroundColor(getResources().getColor(R.color.regist_line_select));
                firstLineIcon.setBackgroundColor(getResources().getColor(R.color.regist_line_select));

                firstStepIcon.setBackgroundResource(R.drawable.bg_regist_one_select);
                secondStepIcon.setBackgroundResource(R.drawable.bg_regist_two_select);

                firstCard.setVisibility(View.GONE);
                secondCard.setVisibility(View.VISIBLE);
                nextButton.setText("提交");
                // This becomes 2, so the next click on the same button runs the password branch.
                step++;
            }
        });
    }

    private void resetPassword(String phone, String password) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.show(context, "目前没有网络, 请稍后再试");
            return;
        }

        showLoading();
        // Sends the code field saved in step 1 rather than a parameter.
        RequestSender.send(ApiRequests.resetPassword(context, phone, code, password)).enqueue(new JsonCallback<String>() {
            @Override
            public void onHttpError(int resultCode, String msg) {
                hideLoading();
                ToastUtils.show(context, msg);
            }

            @Override
            public void onHttpSuccess(String body) {
                hideLoading();
                ToastUtils.show(context, "密码重置成功");
                // The screen closes only on success. On error the user stays on step 2 and can try
                // again.
                finish();
            }
        });
    }

    // 至少八位，且数字、大写字母、小写字母、特殊字符中至少包含三类
    private boolean isPasswordValid(String password) {
        // A null password, or one shorter than 8 characters, fails before any pattern runs.
        if (password == null || password.length() < 8) {
            return false;
        }

        // Each pattern looks for at least one character of its class anywhere in the string.
        // matches() has to match the whole string, which is why each pattern starts and ends with
        // .*.
        Pattern p1 = Pattern.compile(".*\\d+.*");
        Pattern p2 = Pattern.compile(".*[A-Z]+.*");
        Pattern p3 = Pattern.compile(".*[a-z]+.*");
        Pattern p4 = Pattern.compile(".*[-.!@#$%^&*()+?<>_]+.*");
        Matcher m1 = p1.matcher(password);
        Matcher m2 = p2.matcher(password);
        Matcher m3 = p3.matcher(password);
        Matcher m4 = p4.matcher(password);

        // Counts the character classes present. For example, "Abcdefg1" has uppercase, lowercase
        // and a digit, so it scores 3 and passes, while "abcdefg1" scores 2 and fails.
        int passRate = 0;

        if (m1.matches()) {
            passRate += 1;
        }

        if (m2.matches()) {
            passRate += 1;
        }

        if (m3.matches()) {
            passRate += 1;
        }

        if (m4.matches()) {
            passRate += 1;
        }

        return passRate >= 3;
    }

    /**
     * A spinner with no progress value. showLoading and hideLoading reuse it for every request.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    protected void initViews() {
        firstStepIcon = findViewById(R.id.iv_first);
        firstLineIcon = findViewById(R.id.iv_first_line);
        secondStepIcon = findViewById(R.id.iv_second);
        secondLineIcon = findViewById(R.id.iv_second_line);

        firstCard = findViewById(R.id.cv_first);
        secondCard = findViewById(R.id.cv_second);

        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_yzm);
        getCodeButton = findViewById(R.id.bt_get_yzm);
        nextButton = findViewById(R.id.bt_next);

        passwordInput = findViewById(R.id.et_ps);
        ensurePasswordInput = findViewById(R.id.et_ensure_ps);
    }

    protected void initListeners() {
        firstCard.setVisibility(View.VISIBLE);
        secondCard.setVisibility(View.GONE);

        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs 60 seconds in 1-second ticks. It is created here and started only from
        // sendVerifyCode's callbacks.
        countDownTimer = new ResendCountDownTimer(
                FindPsActivity.this,
                60 * 1000,
                1000);

        nextButton.setText("下一步");

        // Limits typed password characters to letters, digits and the same special characters that
        // the fourth pattern in isPasswordValid counts.
        passwordInput.setKeyListener(DigitsKeyListener.getInstance("1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM-.!@#$%^&*()+?<>_"));
        ensurePasswordInput.setKeyListener(DigitsKeyListener.getInstance("1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM-.!@#$%^&*()+?<>_"));
    }

    /**
     * Does nothing until initProgressDialog has run, which onCreate calls after initListeners.
     */
    public void showLoading() {
        if (progressDialog != null) {
            progressDialog.setMessage("加载中...");
            progressDialog.show();
        }
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get_yzm:
                phone = phoneInput.getText().toString().trim();
                // The empty and format checks run before any request, and each shows its own
                // toast.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(context, "请输入手机号码");
                } else if (!ValidationUtils.isMobile(phone)) {
                    ToastUtils.show(context, "手机号码格式不正确");
                } else {
                    sendVerifyCode(phone);
                }
                break;
            case R.id.bt_next:
                if (step == 1) {
                    // Phone and code are read again at this click, and these stored values are the
                    // ones resetPassword sends later.
                    phone = phoneInput.getText().toString();
                    code = codeInput.getText().toString();

                    NetworkUtil.hideKeyboard(context, phoneInput);

                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.show(context, "请输入手机号码");
                    } else if (!ValidationUtils.isMobile(phone)) {
                        ToastUtils.show(context, "手机号码格式不正确");
                    } else if (TextUtils.isEmpty(code)) {
                        ToastUtils.show(context, "验证码不能为空");
                    } else {
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            verifyCode(phone, code);
                        } else {
                            ToastUtils.show(context, "目前没有网络, 请稍后再试");
                        }
                    }
                } else {
                    String password = passwordInput.getText().toString();
                    String ensurePassword = ensurePasswordInput.getText().toString();

                    NetworkUtil.hideKeyboard(context, passwordInput);

                    // The checks run in order and stop at the first failure: empty, mismatch,
                    // length, then character classes. The separate length check gives its own
                    // message before isPasswordValid, which also rejects short input.
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.show(context, "新密码不得为空");
                    } else if (!password.equals(ensurePassword)) {
                        ToastUtils.show(context, "两次输入的密码不一致");
                    } else if (password.length() < 8) {
                        ToastUtils.show(context, "新密码长度至少八位，请确认！");
                    } else if (!isPasswordValid(password)) {
                        ToastUtils.show(context, "密码应该包含大写字母、小写字母、数字、特殊字符至少三项");
                    } else {
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            resetPassword(phone, password);
                        } else {
                            ToastUtils.show(context, "目前没有网络, 请稍后再试");
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_ps);

        SharedPreferences sp = AppPaths.getPreferences(this);

        // In the main process the activity is its own context. Otherwise it uses the package
        // context of the host named in preferences, with AppConfig.packageName as the default, and
        // falls back to this if that package is not found.
        if (MainProcessChecker.isMainProcess(this, AppConfig.packageName)) {
            context = this;
        } else {
            try {
                context = createPackageContext(sp.getString(AppPaths.HOST_PACKAGE_KEY, AppConfig.packageName), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                context = this;
            }
        }

        // initListeners uses the views that initViews finds, and the skin is applied after all
        // views are set up.
        initViews();
        initListeners();
        initProgressDialog();
        SkinManager.getInstance().applySkin(findViewById(R.id.ll_find_ps));
    }
}
