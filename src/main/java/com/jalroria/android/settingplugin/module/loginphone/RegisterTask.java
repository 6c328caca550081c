/*
 * Registers a user id for the current task on the server. It sends yhid, the task code as dcxqbm
 * and the stored MAJOR_CODE as dcrwId to registTask, encrypted with IP_ENCRYPT_KEY and
 * URL-encoded. The host and major code come from the prefs that CheckAccessTask writes. The reply
 * becomes a success text, the server's message or a parse-error text, which is shown through
 * ShowRegisterResultTask.
 */
package com.jalroria.android.settingplugin.module.loginphone;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import setting.update.CryptoUtil;

class RegisterTask implements Runnable {
    final String taskCode;
    final String userId;
    final LoginPhonePresenter presenter;

    RegisterTask(LoginPhonePresenter loginPhonePresenter, String userId, String taskCode) {
        this.presenter = loginPhonePresenter;
        this.userId = userId;
        this.taskCode = taskCode;
    }

    public void run() {
        String majorLogin = this.presenter.prefs.getString("MAJOR_CODE", "");
        String ipLogin = this.presenter.prefs.getString("IP_LOGIN", "192.168.1.235:7001");

        Map map = new HashMap();
        map.put("yhid", this.userId);
        map.put("dcxqbm", this.taskCode);
        map.put("dcrwId", majorLogin);
        String ipEncryptKey = this.presenter.configStore.getValue("IP_ENCRYPT_KEY", "<ip-encrypt-key>");
        String uIrl = this.presenter.configStore.getValue("IS_HTTPS", "0");
        String ipParams = CryptoUtil.encrypt(ipEncryptKey, new JSONObject(map).toString());
        // Unlike the find tasks, this logs the full parameter JSON with its values.
        Log.i("注册专业参数", new JSONObject(map).toString());
        try {
            ipParams = URLEncoder.encode(ipParams, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.w("地址加密", "ip地址参数加密出错");
        }
        // The scheme rule matches the other requests: only an IS_HTTPS value equal to "0" gives
        // http.
        String requestUrl = (uIrl.equals("0") ? "http://" : "https://") + ipLogin + "/mobile-manager/pad/registTask?key=" + ipParams;
        String message = "";
        message = this.presenter.httpGet(requestUrl);
        try {
            JSONObject jsonObject = new JSONObject(message);
            boolean flag = jsonObject.getBoolean("flag");
            if (flag) {
                message = "注册当前任务成功";
            } else {
                message = jsonObject.getString("message");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            Log.w("平台返回字符串,找回密码", message);
            message = "返回json字符串有误";
        }
        this.presenter.getMainThread().post(new ShowRegisterResultTask(this, message));

    }
}
