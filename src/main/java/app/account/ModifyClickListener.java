/*
 * Checks the account form in a fixed order when the modify button is pressed. The first failing
 * check shows a toast and stops. Only when all checks pass does it show progress and call the
 * presenter's updateAccount.
 */
package app.account;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalroria.android.commonlibrary.widget.ToastUtils;

import java.util.regex.Pattern;

class ModifyClickListener implements View.OnClickListener{
    final AccountFragment fragment;

    ModifyClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 键盘消失
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view holds focus, because its window token is
        // needed.
        if (imm.isActive() && fragment.getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(),0);
        }
        // 获取账号信息
        String accountId = fragment.accountNameText.getText().toString();
        String newPassword = fragment.newPasswordText.getText().toString();
        String sureNewPsword = fragment.confirmPasswordText.getText().toString();
        String password = fragment.passwordText.getText().toString();
        if (org.apache.commons.lang3.StringUtils.isEmpty(password)) {
            ToastUtils.show(fragment.getContext(),"登录密码不能为空");
        } else if (!Pattern.matches("^([a-zA-Z0-9]){0,20}$", newPassword)) {
            ToastUtils.show(fragment.getContext(),"密码仅能由英文、数字组成，长度不得超过30位！");
        } else if (org.apache.commons.lang3.StringUtils.isNotEmpty(newPassword)&& !newPassword.equals(sureNewPsword)) {
            ToastUtils.show(fragment.getContext(),"确认密码必须与新密码一致！");
        } else {
            String userName = fragment.userNameText.getText().toString();
            if (!Pattern.matches("^([\\u4e00-\\u9fa5]|[a-zA-Z0-9]|·| ){1,30}$", userName)) {
                ToastUtils.show(fragment.getContext(),"调查员姓名仅能由中文、英文、数字、空格及“·”组成，长度不得超过30个字节！");


            } else {
                String regionCode = fragment.regionCodeText.getText().toString();
                // Exactly 15 digits with no other characters.
                if (!Pattern.matches("[0-9]{15}", regionCode)) {
                    ToastUtils.show(fragment.getContext(),"调查小区区划码必填，且必须为15位数字！");


                } else {
                    String phone = fragment.phoneText.getText().toString();
                    // The selected item is a row loaded in showAccount; its DM value is the
                    // question code.
                    String questionId = ((ContentValues) fragment.questionSpinner.getSelectedItem())
                            .getAsString("DM");
                    if (org.apache.commons.lang3.StringUtils.isEmpty(questionId)) {
                        ToastUtils.show(fragment.getContext(),"必须选择找回密码问题");
                    } else {
                        String answer = fragment.answerText.getText().toString();
                        // One to 80 characters from the same classes as the name, minus the middle
                        // dot.
                        if (!Pattern.matches("^([\\u4e00-\\u9fa5]|[a-zA-Z0-9]| ){1,80}$", answer)) {
                            ToastUtils.show(fragment.getContext(),"必须填写找回密码答案");


                        } else {
                            // 向平台更新用户信息
                            fragment.initProgress("正在更新用户信息...");
                            // The account name field is passed as userId and the user name field
                            // as accountId, matching the interface's order of parameters.
                            fragment.presenter.updateAccount(accountId,userName,phone,password,newPassword,questionId,answer,fragment.majorCode,regionCode);
                        }
                    }
                }
            }
        }
    }
}
