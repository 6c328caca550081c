package app.account;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.util.Log;

import download.HttpConnector;
import app.report2.ColumnCutDao;
import app.report2.SettingDbHelper;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import setting.update.CryptoUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an account update and reports the result. Both passwords are encrypted with one configured
 * key. All fields are then put into a JSON object, encrypted with a second key, URL-encoded and
 * sent as the single key query parameter. Failed or non-200 requests become a failure JSON with
 * flag false, so one parsing path covers every outcome. On success it saves the new values to
 * preferences and DC_EXPLAIN, flagging keyPrefsIsNeedReet when the stored region prefix differs.
 * The message is then posted back for the view.
 */
class UpdateAccountRunnable implements Runnable{
    final AccountModifierImpl presenter;
    final String newPassword;
    final String password;
    /**
     * Holds the accountId argument, the form's user name, sent as dcy_name.
     */
    final String dcyName;
    final String userId;
    final String phone;
    final String questionId;
    final String answer;
    final String dcrwId;
    final String regionCode;

    UpdateAccountRunnable(AccountModifierImpl accountModifier, String newPsword, String password, String accountId, String userId,
                          String phone, String questionCode, String answer, String majorCode, String regionCode) {
        presenter = accountModifier;
        this.newPassword = newPsword;
        this.password = password;
        dcyName = accountId;
        this.userId = userId;
        this.phone = phone;
        this.questionId = questionCode;
        this.answer = answer;
        // Holds the majorCode argument, sent as dcrwId.
        this.dcrwId = majorCode;
        this.regionCode = regionCode;
    }

    @Override
    public void run() {
        SharedPreferences prefs = AppConfig.getPreferences(presenter.context);
        // Host and port from IP_LOGIN, inserted between the scheme and the path.
        String ip = prefs.getString("IP_LOGIN","192.168.1.235:7001");// 初始化ip

        // 获取请求参数
        Map<String,String> params = new HashMap<>();
        SettingDbHelper helper = new SettingDbHelper();
        String key = helper.getConfigValue("PASSWORD_ENCRYPT_KEY","<PASSWORD_ENCRYPT_KEY>");
        // An empty new password is sent as an empty string instead of being encrypted.
        params.put("newPassword", "".equals(newPassword) ? "" : CryptoUtil.encrypt(key, newPassword));
        params.put("password", CryptoUtil.encrypt(key, password));
        params.put("dcy_name",dcyName);
        params.put("yhid", userId);
        params.put("phone", phone);
        params.put("question_id", questionId);
        params.put("answer", answer);
        params.put("dcrwId",dcrwId);
        params.put("dcxqbm", regionCode);
        String paramKey = helper.getConfigValue("IP_ENCRYPT_KEY","<IP_ENCRYPT_KEY>");
        String isHttps = helper.getConfigValue("IS_HTTPS","0");
        // The whole map travels as one encrypted JSON string rather than as separate parameters.
        String paramValue = CryptoUtil.encrypt(paramKey, new JSONObject(params).toString());
        try {
            // Encoding keeps reserved query characters in the ciphertext intact; if it fails the
            // unencoded value is sent.
            paramValue = URLEncoder.encode(paramValue,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.w("地址加密","ip地址参数加密出错");
        }

        // IS_HTTPS "0" gives http and any other value gives https; the config default is "0".
        final String address = (isHttps.equals("0") ? "http://" : "https://")
                + ip + "/mobile-manager/pad/updateUser";
        final String url = address + "?key=" + paramValue;
        // Only the address is logged, without the encrypted key parameter.
        Log.i("连接地址",address);
        String jsonString;
        HttpURLConnection httpURLConnection = null;
        try {
            // 请求平台的服务
            httpURLConnection = HttpConnector.openWithTimeouts(url,30000,30000);
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 获取返回json字符串
                InputStream inputStream = httpURLConnection.getInputStream();
                try {
                    int len;
                    // Bytes are gathered first and decoded as UTF-8 once, so a multi-byte
                    // character split across 10240-byte reads is still decoded correctly.
                    byte[] buffer = new byte[10240];
                    ByteArrayOutputStream builder = new ByteArrayOutputStream();
                    while((len = inputStream.read(buffer)) != -1) {
                        builder.write(buffer, 0, len);
                    }
                    jsonString = builder.toString("UTF-8");
                } finally {
                    inputStream.close();
                }
            } else {
                // 请求钱网络连接故障
                jsonString = "{\"flag\":false,\"code\":\"0\",\"message\":\"网络连接失败\"}";
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Any failure while connecting or reading ends up here with the same shape of failure
            // JSON.
            jsonString = "{\"flag\":false,\"code\":\"0\",\"message\":\"网络连接异常\"}";
        } finally {
            if (httpURLConnection != null) {
                // Runs on both success and failure once a connection was opened.
                httpURLConnection.disconnect();
            }
        }
        String message;
        try {
            JSONObject json = new JSONObject(jsonString);
            // A missing or non-boolean flag throws JSONException, which the catch below turns into
            // an error message.
            boolean flag = json.getBoolean("flag");
            if (flag) {
                // question_id and answer stored here are what showAccount uses to preselect the
                // spinner and fill the answer.
                prefs.edit().putString("AccountId", dcyName).apply();
                prefs.edit().putString("RegionCode",regionCode).apply();
                prefs.edit().putString("question_id",questionId).apply();
                prefs.edit().putString("answer",answer).apply();
                // Values written into DC_EXPLAIN by updateRows below.
                ContentValues ver = new ContentValues();
                ver.put("ACCOUNTID",dcyName);
                ver.put("REGIONCODE",regionCode);

                // 比较小区行政区划码
                ContentValues localDicVer = ColumnCutDao.queryExplanations();
                // A missing or empty local row, or one without REGIONCODE, always sets the
                // keyPrefsIsNeedReet flag.
                if (localDicVer == null || localDicVer.size() == 0 || !localDicVer.containsKey("REGIONCODE")) {
                    prefs.edit().putBoolean("keyPrefsIsNeedReet", true).apply();
                } else {
                    String localRegion = localDicVer.getAsString("REGIONCODE");
                    // num is the number of leading characters compared; with num 6, codes sharing
                    // their first six digits leave the flag unset.
                    int num = ColumnCutDao.getColumnCutNum("DC_EXPLAIN", "REGIONCODE", regionCode.length());
                    if (!regionCode.substring(0,num).equals(localRegion.substring(0,num))) {
                        prefs.edit().putBoolean("keyPrefsIsNeedReet", true).apply();
                    }
                }
                // Runs after the comparison, so the comparison reads the region code stored before
                // this update.
                helper.updateRows("DC_EXPLAIN", ver, null, null);
                // 修改成功则提示修改成功
                message = "修改用户信息成功";

            } else {
                // 否则显示平台返回信息
                message = json.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("平台返回字符串,注册",jsonString);
            message = "返回json字符串有误";
        }
        // Every outcome, success, server message or parse error, reaches the view through
        // ShowMessageRunnable.
        presenter.getMainThread().post(new ShowMessageRunnable(this,message));
    }
}
