/*
 * Lets the user download a CA certificate. On creation it loads the CA_LOGIN config value from the
 * local database and fills in the account field with the logged-in display name. The download
 * button checks the input and the network before it starts a CertDownloadTask. That task reads
 * caApi, caLoginConfig, userName and password straight from these package-private fields and
 * drives the dialog through showProgress and updateProgress. showProgress must run first because
 * it creates progressDialog.
 */
package com.jalroria.android.settingplugin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.apache.commons.lang3.StringUtils;

import com.zentafen.smf_api.CaJava;
import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.CursorCallback;
import com.jalroria.android.commonlibrary.widget.ToastUtils;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.util.NetworkUtil;

import setting.update.AccountInfo;

import java.util.Map;

public class DownloadCAActivity extends AppCompatActivity {

    private Button downloadButton;
    EditText accountInput;
    EditText passwordInput;

    /**
     * These start empty, so userName is still a string when getLoginInfo returns null and the
     * account field is filled from it.
     */
    String caLoginConfig = "";
    String userName = "";
    String password = "";

    CaJava caApi;
    Context context;

    private ProgressDialog progressDialog;

    private void initViews() {
        accountInput = findViewById(R.id.et_id);
        passwordInput = findViewById(R.id.et_pwd);
        downloadButton = findViewById(R.id.bt_download);
    }

    /**
     * Returns MRSJZ for the given ZD key. If several rows match, the last one read wins, and no
     * match gives an empty string. The callback closes the cursor itself.
     */
    private String queryConfigValue(final String zd) {
        return AppDatabase.getInstance().query2("SELECT MRSJZ FROM TB_PDA_COMMON_CONFIG WHERE ZD=?", new String[]{zd}, new CursorCallback<String>() {
            @Override
            public String rawQuery(Cursor cursor) {
                String result = "";
                while (cursor.moveToNext()) {
                    result = cursor.getString(0);
                }

                cursor.close();
                return result;
            }
        });
    }

    private void initData() {
        context = this;
        caLoginConfig = queryConfigValue("CA_LOGIN");
        Map<String, String> loginUserInfo = AccountInfo.getLoginInfo();
        if (loginUserInfo != null) {
            userName = loginUserInfo.get("AccountDisplayName");
        }

        accountInput.setText(userName);
        // Puts the cursor after the filled-in name, for example at index 5 for a five-character
        // name.
        accountInput.setSelection(userName.length());

        caApi = new CaJava();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read again on each click, so the task uses what was typed at that
                // moment.
                userName = accountInput.getText().toString();
                password = passwordInput.getText().toString();

                if (StringUtils.isEmpty(userName)) {
                    ToastUtils.show(context, "请输入用户id");
                    return;
                }

                if (StringUtils.isEmpty(password)) {
                    ToastUtils.show(context, "请输入密码");
                    return;
                }

                if (NetworkUtil.isNetworkAvailable(context)){
                    // A new task is made for each click because an AsyncTask instance can only be
                    // executed once.
                    new CertDownloadTask(DownloadCAActivity.this).execute();
                }else {
                    ToastUtils.show(context, "当前无网络, 无法下载证书");
                }
            }
        });
    }

    /**
     * Changes the message and progress on the existing dialog and shows it again if it was
     * dismissed. When cancelable is true, it adds a hint to the message and lets a touch outside
     * the dialog close it.
     */
    public void updateProgress(int process, String message, boolean cancelable){
        if (cancelable) {
            message += "\r\n\r\n触摸屏幕后提示框消失";
        }

        progressDialog.setMessage(message);
        progressDialog.setMax(100);
        progressDialog.setProgress(process);
        progressDialog.setCanceledOnTouchOutside(cancelable);

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Builds a new horizontal dialog at 50 of 100 that an outside touch cannot close, so each
     * download starts with its own dialog.
     */
    public void showProgress(String title){
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(title);
        progressDialog.setMessage("");
        progressDialog.setIndeterminate(false);//设置进度条是否为不明确
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置进度条的样式
        progressDialog.setProgress(50);//设置当前进度
        progressDialog.setMax(100);
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_ca);
        initViews();
        // initViews must run first because initData uses accountInput and downloadButton.
        initData();
    }

}
