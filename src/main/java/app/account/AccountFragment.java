/*
 * Settings screen for viewing and editing the current account, and the AccountView that the
 * presenter calls back into. initView reads the login mode and MAJOR_CODE from preferences, builds
 * and skins the layout, and creates the presenter. initData then asks the presenter to load data,
 * which comes back through showAccount and showRegionInfo. The phoneLogin flag set in initView
 * decides which fields are shown, filled and editable. Edits made in phone mode go through
 * ModifyClickListener to the presenter.
 */
package app.account;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.module.loginphone.ItemSpinnerAdapter;
import com.jalroria.android.settingplugin.util.SharePreUtils;
import setting.plugin.BasePlugin;

import java.util.List;
import java.util.Map;

/**
 * 账号设置界面
 * */
public class AccountFragment extends BasePlugin implements AccountView{

    /**
     * Filled from RegionCode in phone mode or from the joined DCQBM and DCXQBM codes otherwise;
     * the click listener accepts it only as exactly 15 digits.
     */
    EditText regionCodeText;
    private EditText regionNameText;
    EditText userNameText;
    EditText phoneText;
    private EditText pcRegionText;
    EditText passwordText;
    EditText newPasswordText;
    EditText confirmPasswordText;
    EditText answerText; //找回密码答案
    EditText accountNameText; //用户账号名
    /**
     * Read from the MAJOR_CODE preference in initView and passed unchanged as the majorCode
     * argument of updateAccount.
     */
    String majorCode; //调查曲区管办代码
    /**
     * Items are ContentValues rows with DM and MC keys, loaded only in phone mode; the click
     * listener casts the selected item back to ContentValues to read DM.
     */
    Spinner questionSpinner; //找回密码问题
    /**
     * True only when LOGIN_MODE is exactly "phone"; it is set in initView, so showAccount and
     * showRegionInfo give correct results only after initView has run.
     */
    private boolean phoneLogin;
    /**
     * Assigned only in initView, so initData and the click listener need initView to have run
     * first or they hit a null presenter.
     */
    AccountModifier presenter;

    public AccountFragment (Context context, Activity activity, String string) {
        super(context,activity,string);

    }
    @Override
    public void showRegionInfo(ContentValues regionInfo) {
        // Skipped for null or empty values and in phone mode, where showAccount fills the region
        // code from RegionCode instead.
        if (regionInfo != null && regionInfo.size() > 0 && !phoneLogin) {
            String dcqbm = regionInfo.getAsString("DCQBM");
            String dcxqbm = regionInfo.getAsString("DCXQBM");
            // A null part becomes empty, so DCQBM "110" with a null DCXQBM gives "110", and both
            // present as "110" and "0001" give "1100001".
            regionCodeText.setText((dcqbm == null ? "" : dcqbm) + (dcxqbm == null ? "" : dcxqbm));
            regionNameText.setText(regionInfo.getAsString("DCXQMC"));
        }
    }

    @Override
    public void showProgress(String displayStr) {
        // Receives the result message of an update, posted back by ShowMessageRunnable.
        updateProgress(1, 0, displayStr, true);
    }

    @Override
    public void showAccount(Map<String, String> userLoginInfo) {
        // A null or empty map leaves every field unchanged.
        if (userLoginInfo != null && userLoginInfo.size() != 0) {
            if (phoneLogin) {
                SharedPreferences preferences = AppConfig.getPreferences(getContext());
                // These keys are written by UpdateAccountRunnable after a successful update; both
                // default to "" until then.
                String questionId = preferences.getString("question_id","");
                String answer = preferences.getString("answer","");
                regionCodeText.setText(userLoginInfo.get("RegionCode"));
                userNameText.setText(userLoginInfo.get("AccountId"));
                accountNameText.setText(userLoginInfo.get("AccountDisplayName"));
                ItemSpinnerAdapter itemSpinnerAdapter = new ItemSpinnerAdapter(getActivity());
                // Columns are aliased to DM and MC, the keys the listener and the selection loop
                // below read.
                List<ContentValues> questionInfo = AppDatabase.getInstance()
                        .queryList("SELECT CODE AS DM,QUESTION AS MC FROM MDM_ZC_QUESTION",null);
                itemSpinnerAdapter.addAll(questionInfo);
                questionSpinner.setAdapter(itemSpinnerAdapter);
                answerText.setText(answer);
                // The loop does not break, so if several rows share the stored code the last one
                // is selected; with no match the spinner keeps its default selection.
                for (int i = 0;i < questionInfo.size();i++) {
                    if (questionId.equals(questionInfo.get(i).getAsString("DM"))) {
                        questionSpinner.setSelection(i);
                    }
                }
            } else {
                pcRegionText.setText(userLoginInfo.get("RegionCode"));
                passwordText.setText(userLoginInfo.get("AccountPwd"));
                // A stored nickname takes precedence over AccountDisplayName when it is non-empty.
                String nickName = SharePreUtils.getStringPref(getContext(),"AccountDisplayNickName","");
                if (TextUtils.isEmpty(nickName)) {
                    userNameText.setText(userLoginInfo.get("AccountDisplayName"));
                } else {
                    userNameText.setText(nickName);
                }
            }
            // Filled in both modes, outside the branch.
            phoneText.setText(userLoginInfo.get("PhoneNumber"));
        }
    }

    @Override
    public void setPluginData(Map<String, Bundle> map) {

    }

    @Override
    public void initData() {
        // Requires the presenter created in initView; results arrive later through showAccount and
        // showRegionInfo.
        presenter.loadAccount();
    }

    @Override
    public void initView() {
        SharedPreferences prefs = AppConfig.getPreferences(getContext());
        String loginMode = prefs.getString("LOGIN_MODE", "");
        majorCode = prefs.getString("MAJOR_CODE","");
        // Any other value, including the "" default, selects the non-phone layout.
        phoneLogin = "phone".equals(loginMode);
        presenter = new AccountModifierImpl(this, getContext());
        // Inflated without a parent and handed to setRootView before the skin is applied and the
        // views are looked up in it.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.setting_fragment_right_account,null,false);
        setRootView(rootView);
        SkinManager.getInstance().applySkin(rootView);
        regionCodeText = (EditText) rootView.findViewById(R.id.seting_content_et_dcxqbm);
        regionNameText = (EditText) rootView.findViewById(R.id.seting_content_et_dcxqmc);
        userNameText = (EditText) rootView.findViewById(R.id.seting_content_et_username);
        phoneText = (EditText) rootView.findViewById(R.id.seting_content_et_phone);
        pcRegionText = (EditText) rootView.findViewById(R.id.seting_content_et_pcyxzqhdm);
        passwordText = (EditText) rootView.findViewById(R.id.seting_content_et_password);
        newPasswordText = (EditText) rootView.findViewById(R.id.seting_content_et_new_password);
        confirmPasswordText = (EditText) rootView.findViewById(R.id.seting_content_et_confirm_password);
        Button modifyButton = (Button) rootView.findViewById(R.id.modify_bt);
        answerText = (EditText) rootView.findViewById(R.id.seting_content_et_answer);
        accountNameText = (EditText) rootView.findViewById(R.id.seting_content_et_accountName);
        questionSpinner = (Spinner) rootView.findViewById(R.id.seting_content_sp_question);

        // 登录方式为手机登录默认隐藏界面的平板编码
        if (phoneLogin) {
            // 隐藏部分控件
            rootView.findViewById(R.id.seting_content_tv_pcyxzqhdm).setVisibility(View.GONE);
            pcRegionText.setVisibility(View.GONE);
            rootView.findViewById(R.id.seting_content_tv_dcxqmc).setVisibility(View.GONE);
            regionNameText.setVisibility(View.GONE);

            // 显示部分控件
            rootView.findViewById(R.id.seting_content_tv_accountName)
                    .setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.seting_content_tv_new_password)
                    .setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.seting_content_tv_confirm_password)
                    .setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.seting_content_tv_question).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.seting_content_tv_answer).setVisibility(View.VISIBLE);
            newPasswordText.setVisibility(View.VISIBLE);
            confirmPasswordText.setVisibility(View.VISIBLE);
            answerText.setVisibility(View.VISIBLE);
            questionSpinner.setVisibility(View.VISIBLE);
            accountNameText.setVisibility(View.VISIBLE);
            modifyButton.setVisibility(View.VISIBLE);

            // 设置不同控件可用性
            userNameText.setEnabled(true);
            regionCodeText.setEnabled(true);
            passwordText.setEnabled(true);
            phoneText.setEnabled(false);
        }
        // Attached in both modes; the listener reads spinner and answer fields that only phone
        // mode fills.
        modifyButton.setOnClickListener(new ModifyClickListener(this));
    }
}
