/*
 * Builds request URLs for the pad server endpoints. Each public builder reads stored preferences
 * and wraps every parameter as a {TYPE, VALUE} object inside a request JSON that also carries
 * host, port and context path, then hands it to buildUrl. buildUrl picks http or https from the
 * IS_HTTPS preference and prefers the explicit ip and port over those in the JSON. It resolves
 * each value through resolveSqlValue, then either encrypts the flattened parameters into a single
 * key query argument or lists them as plain pairs. Every builder here asks for the encrypted form
 * and returns an empty string if it throws before buildUrl returns.
 */
package app.http;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.display.DeviceInfo;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.util.SharePreUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import setting.update.CryptoUtil;

public class ApiRequests {

    /**
     * Keys of the request JSON and of each parameter wrapper. buildUrl reads every one except
     * KEY_METHOD, while the builders write the same names as literal strings, so renaming one here
     * must be mirrored in them.
     */
    public static String KEY_URL = "HTTP_URL";
    public static String KEY_PORT = "HTTP_PORT";
    public static String KEY_CONTEXT_PATH = "HTTP_CONTEXT_PATH";
    public static String KEY_METHOD = "HTTP_METHOD";
    public static String KEY_PARAMS = "HTTP_PARAMS";
    public static String KEY_TYPE = "TYPE";
    public static String KEY_VALUE = "VALUE";
    /**
     * Key passed to CryptoUtil.encrypt for the password values in login and resetPassword.
     */
    public static String PASSWORD_SECRET = "PASSWORD_SECRET_PLACEHOLDER";
    /**
     * Key passed to CryptoUtil.encrypt in buildUrl for the whole flattened parameter JSON.
     */
    public static String PARAMS_SECRET = "PARAMS_SECRET_PLACEHOLDER";
    public static String PWD_SECRET = "PWD_SECRET_PLACEHOLDER";
    /**
     * 查询服务器时间
     *
     * @param context 上下文
     */
    public static String queryServerTime(Context context) {
        // Stays empty when any step throws before buildUrl returns, so callers get "" rather than
        // an exception.
        String result = "";
        try {
            JSONObject requestInfo = new JSONObject();
            // Host and port stored in the JSON are only fallbacks; buildUrl uses them when the ip
            // or port read below is an empty string.
            requestInfo.put("HTTP_URL", SharePreUtils.getString(context, AppConfig.configUrlKey,""));
            requestInfo.put("HTTP_PORT", SharePreUtils.getString(context, AppConfig.configPostKey,""));
            requestInfo.put("HTTP_CONTEXT_PATH", "/mobile-manager/pad/queryServerCurrentTimestamp");
            // Carried in the JSON but never read by buildUrl, so it does not change the returned
            // URL.
            requestInfo.put("HTTP_METHOD", "post");

            // Every parameter is a {TYPE, VALUE} wrapper. An empty TYPE makes resolveSqlValue
            // return VALUE unchanged, so the stored device code goes out as is.
            JSONObject dcrwdmInfo = new JSONObject();
            dcrwdmInfo.put("TYPE", "");
            dcrwdmInfo.put("VALUE", SharePreUtils.getString(context, AppConfig.dcCodeKey,""));

            JSONObject httpParams = new JSONObject();
            httpParams.put("dcrwdm", dcrwdmInfo);
            requestInfo.put("HTTP_PARAMS", httpParams);

            // Each of these, if non-empty, overrides the matching HTTP_URL or HTTP_PORT value
            // above.
            String ip = SharePreUtils.getString(context, AppConfig.httpUrlKey,"");
            String port = SharePreUtils.getString(context, AppConfig.httpPortKey,"");
            result = buildUrl(context,requestInfo.toString(), ip, port,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 生成下载地址，index为0时请求downloadZD，否则请求downloadDC
     * @param context 上下文
     */
    public static String downloadPackage(Context context, int index) {
        String result = "";
        try {
            JSONObject requestInfo = new JSONObject();
            requestInfo.put("HTTP_URL", SharePreUtils.getString(context, AppConfig.configUrlKey,""));
            requestInfo.put("HTTP_PORT", SharePreUtils.getString(context, AppConfig.configPostKey,""));
            // Index 0 selects the downloadZD path; every other value, including negatives, selects
            // downloadDC.
            if (index == 0) {
                requestInfo.put("HTTP_CONTEXT_PATH", "/mobile-downloader/download/downloadZD");
            } else {
                requestInfo.put("HTTP_CONTEXT_PATH", "/mobile-downloader/download/downloadDC");
            }

            requestInfo.put("HTTP_METHOD", "post");

            JSONObject dcrwdmInfo = new JSONObject();
            dcrwdmInfo.put("TYPE", "");
            dcrwdmInfo.put("VALUE", SharePreUtils.getString(context, AppConfig.dcCodeKey,""));

            JSONObject xzqhInfo = new JSONObject();
            xzqhInfo.put("TYPE", "");
            // RegionCode and PhoneNumber are read from preferences by literal key, with "" passed
            // as the default.
            xzqhInfo.put("VALUE", SharePreUtils.getString(context, "RegionCode",""));

            JSONObject phoneInfo = new JSONObject();
            phoneInfo.put("TYPE", "");
            phoneInfo.put("VALUE", SharePreUtils.getString(context, "PhoneNumber",""));

            JSONObject padidInfo = new JSONObject();
            padidInfo.put("TYPE", "");
            padidInfo.put("VALUE", DeviceInfo.getDeviceId(context));


            JSONObject httpParams = new JSONObject();
            // The device code goes under dccode here, whereas the other builders send it as
            // dcrwdm.
            httpParams.put("dccode", dcrwdmInfo);
            httpParams.put("xzqh", xzqhInfo);
            httpParams.put("phone", phoneInfo);
            httpParams.put("padid", padidInfo);
            requestInfo.put("HTTP_PARAMS", httpParams);

            String ip = SharePreUtils.getString(context, AppConfig.httpUrlKey,"");
            String port = SharePreUtils.getString(context, AppConfig.httpPortKey,"");
            result = buildUrl(context,requestInfo.toString(), ip, port,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 更新信息查询
     * @param context 上下文
     * @param type 类型，为dc时附带RegionCode
     */
    public static String queryFileVersion(Context context ,String type) {
        String result = "";
        try {
            JSONObject requestInfo = new JSONObject();
            requestInfo.put("HTTP_URL", SharePreUtils.getString(context, AppConfig.configUrlKey ,""));
            requestInfo.put("HTTP_PORT", SharePreUtils.getString(context, AppConfig.configPostKey ,""));
            requestInfo.put("HTTP_CONTEXT_PATH", "/mobile-downloader/download/queryFileVersion");
            requestInfo.put("HTTP_METHOD", "post");

            JSONObject dcrwdmInfo = new JSONObject();
            dcrwdmInfo.put("TYPE", "");
            dcrwdmInfo.put("VALUE", SharePreUtils.getString(context, AppConfig.dcCodeKey ,""));

            JSONObject typeInfo = new JSONObject();
            typeInfo.put("TYPE", "");
            // type is sent unchanged and also decides below whether the region code is added.
            typeInfo.put("VALUE", type);

            JSONObject httpParams = new JSONObject();
            httpParams.put("dcrwdm", dcrwdmInfo);
            httpParams.put("type", typeInfo);

            // Only the exact string dc adds xzqh. A null type throws here, the catch swallows it,
            // and the method returns "".
            if (type.equals("dc")) {
                JSONObject xzqhInfo = new JSONObject();
                xzqhInfo.put("TYPE", "");
                xzqhInfo.put("VALUE", SharePreUtils.getString(context, "RegionCode" ,""));
                httpParams.put("xzqh", xzqhInfo);
            }

            requestInfo.put("HTTP_PARAMS", httpParams);

            String ip = SharePreUtils.getString(context, AppConfig.httpUrlKey ,"");
            String port = SharePreUtils.getString(context, AppConfig.httpPortKey ,"");

            result = buildUrl(context ,requestInfo.toString(), ip, port, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 发送验证码
     * @param context 上下文
     */
    public static String sendVerifyCode(Context context,String phone ,String type) {
        String result = "";
        try {
            JSONObject requestInfo = new JSONObject();
            requestInfo.put("HTTP_URL", SharePreUtils.getString(context, AppConfig.configUrlKey ,""));
            requestInfo.put("HTTP_PORT", SharePreUtils.getString(context, AppConfig.configPostKey ,""));
            // Phone and type are sent exactly as passed, with no format check in this method.
            requestInfo.put("HTTP_CONTEXT_PATH", "/mobile-manager/pad/sendVerifyCode");
            requestInfo.put("HTTP_METHOD", "post");

            JSONObject dcrwdmInfo = new JSONObject();
            dcrwdmInfo.put("TYPE", "");
            dcrwdmInfo.put("VALUE", SharePreUtils.getString(context, AppConfig.dcCodeKey ,""));

            JSONObject phoneInfo = new JSONObject();
            phoneInfo.put("TYPE", "");
            phoneInfo.put("VALUE", phone);

            JSONObject typeInfo = new JSONObject();
            typeInfo.put("TYPE", "");
            typeInfo.put("VALUE", type);

            JSONObject httpParams = new JSONObject();
            httpParams.put("dcrwdm", dcrwdmInfo);
            httpParams.put("phone", phoneInfo);
            httpParams.put("type", typeInfo);

            requestInfo.put("HTTP_PARAMS", httpParams);

            String ip = SharePreUtils.getString(context, AppConfig.httpUrlKey ,"");
            String port = SharePreUtils.getString(context, AppConfig.httpPortKey ,"");

            result = buildUrl(context ,requestInfo.toString(), ip, port, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 校验验证码
     * @param context
     * @param phone
     * @param verifyCode
     */

    public static String validVerifyCode(Context context,String phone ,String verifyCode,String type) {
        String result = "";
        try {
            JSONObject requestInfo = new JSONObject();
            requestInfo.put("HTTP_URL", SharePreUtils.getString(context, AppConfig.configUrlKey ,""));
            requestInfo.put("HTTP_PORT", SharePreUtils.getString(context, AppConfig.configPostKey ,""));
            // All four parameters are always sent, even when phone, verifyCode or type is an empty
            // string.
            requestInfo.put("HTTP_CONTEXT_PATH", "/mobile-manager/pad/validVerifyCode");
            requestInfo.put("HTTP_METHOD", "post");

            JSONObject dcrwdmInfo = new JSONObject();
            dcrwdmInfo.put("TYPE", "");
            dcrwdmInfo.put("VALUE", SharePreUtils.getString(context, AppConfig.dcCodeKey ,""));

            JSONObject phoneInfo = new JSONObject();
            phoneInfo.put("TYPE", "");
            phoneInfo.put("VALUE", phone);

            JSONObject verifyCodeInfo = new JSONObject();
            verifyCodeInfo.put("TYPE", "");
            verifyCodeInfo.put("VALUE", verifyCode);

            JSONObject typeInfo = new JSONObject();
            typeInfo.put("TYPE", "");
            typeInfo.put("VALUE", type);

            JSONObject httpParams = new JSONObject();
            httpParams.put("dcrwdm", dcrwdmInfo);
            httpParams.put("phone", phoneInfo);
            httpParams.put("verifyCode", verifyCodeInfo);
            httpParams.put("type", typeInfo);

            requestInfo.put("HTTP_PARAMS", httpParams);

            String ip = SharePreUtils.getString(context, AppConfig.httpUrlKey ,"");
            String port = SharePreUtils.getString(context, AppConfig.httpPortKey ,"");

            result = buildUrl(context ,requestInfo.toString(), ip, port, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 登录
     * @param context
     * @param phone
     * @param password
     * @param verifyCode
     */
    public static String login(Context context,String phone,String password ,String verifyCode, String apkVersion) {
        String result = "";
        try {
            JSONObject requestInfo = new JSONObject();
            requestInfo.put("HTTP_URL", SharePreUtils.getString(context, AppConfig.configUrlKey,""));
            requestInfo.put("HTTP_PORT", SharePreUtils.getString(context, AppConfig.configPostKey,""));
            requestInfo.put("HTTP_CONTEXT_PATH", "/mobile-manager/pad/login");
            requestInfo.put("HTTP_METHOD", "post");

            JSONObject dcrwdmInfo = new JSONObject();
            dcrwdmInfo.put("TYPE", "");
            dcrwdmInfo.put("VALUE", SharePreUtils.getString(context, AppConfig.dcCodeKey,""));

            JSONObject phoneInfo = new JSONObject();
            phoneInfo.put("TYPE", "");
            phoneInfo.put("VALUE", phone);

            JSONObject passwordInfo = new JSONObject();
            passwordInfo.put("TYPE", "");
            // The password is encrypted with PASSWORD_SECRET before entering the JSON, and
            // buildUrl then encrypts the whole parameter set again with PARAMS_SECRET.
            passwordInfo.put("VALUE", CryptoUtil.encrypt(PASSWORD_SECRET, password));

            JSONObject verifyCodeInfo = new JSONObject();
            verifyCodeInfo.put("TYPE", "");
            verifyCodeInfo.put("VALUE", verifyCode);

            JSONObject padidInfo = new JSONObject();
            padidInfo.put("TYPE", "");
            padidInfo.put("VALUE", DeviceInfo.getDeviceId(context));

            JSONObject apkVersionInfo = new JSONObject();
            apkVersionInfo.put("TYPE", "");
            apkVersionInfo.put("VALUE", apkVersion);

            JSONObject httpParams = new JSONObject();
            httpParams.put("dcrwdm", dcrwdmInfo);
            httpParams.put("phone", phoneInfo);
            httpParams.put("password", passwordInfo);
            // TextUtils.isEmpty is true for both null and "", so the wrapper built above is added
            // only for a non-empty code.
            if (!TextUtils.isEmpty(verifyCode)) {
                httpParams.put("verifyCode", verifyCodeInfo);
            }
            // padid comes from DeviceInfo.getDeviceId on every login, next to the caller-supplied
            // apkVersion.
            httpParams.put("padid", padidInfo);
            httpParams.put("apkVersion", apkVersionInfo);

            requestInfo.put("HTTP_PARAMS", httpParams);

            String ip = SharePreUtils.getString(context, AppConfig.httpUrlKey,"");
            String port = SharePreUtils.getString(context, AppConfig.httpPortKey,"");
            result = buildUrl(context,requestInfo.toString(), ip, port,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String buildUrl(Context context ,String orgin, String ip, String port, boolean isJosnValue) {
        String httpContent = "http://";
        // Any stored value other than "0" selects https; a missing preference defaults to "0" and
        // so to http.
        if (SharePreUtils.getString(context, "IS_HTTPS" ,"0").equals("0")) {
            httpContent  = "http://";
        } else {
            httpContent = "https://";
        }
        // 解析失败时返回已拼接的部分
        String url = httpContent;
        try {
            JSONObject json = new JSONObject(orgin);
            // An empty ip or port argument falls back to the value in the JSON, while a non-empty
            // argument wins and the JSON value is ignored.
            if ("".equals(ip)) {
                ip = json.getString(KEY_URL);
            }
            if ("".equals(port)) {
                port = json.getString(KEY_PORT);
            }
            // getString and getJSONObject throw JSONException when the key is absent. url has not
            // yet been reassigned at that point, so the result is just the scheme.
            String contextPath = json.getString(KEY_CONTEXT_PATH);
            JSONObject params = json.getJSONObject(KEY_PARAMS);

            // Guarantees one slash between port and path, e.g. pad/login becomes /pad/login.
            if (!contextPath.startsWith("/")) {
                contextPath = "/"+contextPath;
            }
            // A path that already holds a query keeps it and continues with &, e.g. /x?a=1 becomes
            // /x?a=1&; otherwise ? opens the query.
            if (contextPath.contains("?")) {
                url = httpContent + ip + ":" + port + contextPath + "&";
            } else {
                url = httpContent + ip + ":" + port + contextPath + "?";
            }
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each parameter must be a JSON object with TYPE and VALUE. A plain value or a
                // missing field throws JSONException, which ends the loop, so the returned URL
                // stops at the ? or pairs added so far.
                JSONObject jsonObject = params.getJSONObject(key);
                String typeStr = jsonObject.getString(KEY_TYPE);
                String value = resolveSqlValue(typeStr,jsonObject.getString(KEY_VALUE));

                if (isJosnValue) {
                    // Replaces the wrapper with the resolved string, so the JSON that gets
                    // encrypted is flat, e.g. {"phone":"123"} instead of
                    // {"phone":{"TYPE":"","VALUE":"123"}}.
                    params.put(key,value);
                } else {
                    // Plain mode appends key=value followed by &; the last & is removed after the
                    // loop.
                    url += key + "=" + value + "&";
                }
            }
            if (isJosnValue) {
                String jsonStr = params.toString();
                // The whole flattened parameter JSON is encrypted as one string with
                // PARAMS_SECRET.
                String encryJson = CryptoUtil.encrypt(PARAMS_SECRET,jsonStr);
                // 对密文进行URL编码
                try {
                    // Encoding keeps any characters reserved in a query, such as + or =, inside
                    // one value. Java requires every platform to support UTF-8, so this catch is
                    // not expected to run.
                    encryJson = URLEncoder.encode(encryJson, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.i("json转地址","urlencode 出错");
                }
                // In the encrypted form, this single key argument carries every parameter.
                url += "key=" + encryJson;
            } else {
                // Drops the & left after the last pair, e.g. ?phone=123& becomes ?phone=123.
                url = url.substring(0,url.lastIndexOf("&"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the part before ? is logged, so parameters and ciphertext stay out of the log; with
        // no ? the whole URL is logged.
        int queryStart = url.indexOf('?');
        Log.i("组装地址","组装地址为：" + (queryStart >= 0 ? url.substring(0, queryStart) : url));
        return url;
    }

    /**
     * Returns value unchanged unless type is exactly sql and value is non-blank. In that case
     * value is run as a query through AppDatabase.queryOne and replaced by a string from the
     * returned ContentValues. Every builder in this class sends an empty TYPE, so for them the
     * lookup never runs.
     */
    public static String resolveSqlValue(String type,String value) {
        if ("sql".equals(type) && !StringUtils.isBlank(value)) {
            ContentValues contentValues = AppDatabase.getInstance().queryOne(value, null);
            // A null or empty result keeps the query text itself as the value.
            if (contentValues == null || contentValues.size() == 0) {

            } else {
                // Each pass overwrites value, so the last key visited wins. For a single-column
                // result that column's value is returned; for several columns the Set gives no
                // order guarantee.
                for (String key : contentValues.keySet()) {
                    value = contentValues.getAsString(key);
                }
            }
        }
        return value;
    }


    /**
     * 查询验证码状态
     */
    public static String queryVerifyCodeIndate(Context context){
        String result = "";
        try {
            JSONObject requestInfo = new JSONObject();
            requestInfo.put("HTTP_URL", SharePreUtils.getString(context, AppConfig.configUrlKey ,""));
            requestInfo.put("HTTP_PORT", SharePreUtils.getString(context, AppConfig.configPostKey ,""));
            requestInfo.put("HTTP_CONTEXT_PATH", "/mobile-manager/pad/verifyCodeIndateInfo");
            requestInfo.put("HTTP_METHOD", "post");

            JSONObject dcrwdmInfo = new JSONObject();
            dcrwdmInfo.put("TYPE", "");
            dcrwdmInfo.put("VALUE", SharePreUtils.getString(context, AppConfig.dcCodeKey,""));

            JSONObject httpParams = new JSONObject();
            // The device code is the sole parameter, so the encrypted blob is just
            // {"dcrwdm":"<code>"}.
            httpParams.put("dcrwdm", dcrwdmInfo);

            requestInfo.put("HTTP_PARAMS", httpParams);

            String ip = SharePreUtils.getString(context, AppConfig.httpUrlKey,"");
            String port = SharePreUtils.getString(context, AppConfig.httpPortKey,"");
            result = buildUrl(context,requestInfo.toString(), ip, port,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 根据手机号码获取用户信息
     * @param context 通讯对象
     * @param phone 手机号码
     */
    public static String queryUserInfo(Context context,String phone) {
        String result = "";
        try {
            JSONObject requestInfo = new JSONObject();
            requestInfo.put("HTTP_URL", SharePreUtils.getString(context, AppConfig.configUrlKey,""));
            requestInfo.put("HTTP_PORT", SharePreUtils.getString(context, AppConfig.configPostKey,""));
            requestInfo.put("HTTP_CONTEXT_PATH", "/mobile-manager/pad/queryUserInfo");
            requestInfo.put("HTTP_METHOD", "post");

            JSONObject dcrwdmInfo = new JSONObject();
            dcrwdmInfo.put("TYPE", "");
            dcrwdmInfo.put("VALUE", SharePreUtils.getString(context, AppConfig.dcCodeKey,""));

            JSONObject phoneInfo = new JSONObject();
            phoneInfo.put("TYPE", "");
            phoneInfo.put("VALUE", phone);

            JSONObject httpParams = new JSONObject();
            httpParams.put("dcrwdm", dcrwdmInfo);
            // Only device code and phone are sent, so the encrypted blob is
            // {"dcrwdm":...,"phone":...}.
            httpParams.put("phone", phoneInfo);

            requestInfo.put("HTTP_PARAMS", httpParams);

            String ip = SharePreUtils.getString(context, AppConfig.httpUrlKey,"");
            String port = SharePreUtils.getString(context, AppConfig.httpPortKey,"");
            result = buildUrl(context,requestInfo.toString(), ip, port,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     *查询是否显示验证码
     * @param context 通讯对象
     * @param phone 手机号码
     * @param type  类型
     */
    public static String queryVerifyCodeShowStatus(Context context,String phone,String type) {
        String result = "";
        try {
            JSONObject requestInfo = new JSONObject();
            requestInfo.put("HTTP_URL", SharePreUtils.getString(context, AppConfig.configUrlKey,""));
            requestInfo.put("HTTP_PORT", SharePreUtils.getString(context, AppConfig.configPostKey,""));
            requestInfo.put("HTTP_CONTEXT_PATH", "/mobile-manager/pad/queryVerifyCodeShowStatus");
            requestInfo.put("HTTP_METHOD", "post");

            JSONObject dcrwdmInfo = new JSONObject();
            dcrwdmInfo.put("TYPE", "");
            dcrwdmInfo.put("VALUE", SharePreUtils.getString(context, AppConfig.dcCodeKey,""));

            JSONObject phoneInfo = new JSONObject();
            phoneInfo.put("TYPE", "");
            phoneInfo.put("VALUE", phone);

            JSONObject typeInfo = new JSONObject();
            typeInfo.put("TYPE", "");
            typeInfo.put("VALUE", type);

            JSONObject httpParams = new JSONObject();
            httpParams.put("dcrwdm", dcrwdmInfo);
            httpParams.put("phone", phoneInfo);
            // Sends the same three parameters as sendVerifyCode, posted to a different path.
            httpParams.put("type", typeInfo);

            requestInfo.put("HTTP_PARAMS", httpParams);

            String ip = SharePreUtils.getString(context, AppConfig.httpUrlKey,"");
            String port = SharePreUtils.getString(context, AppConfig.httpPortKey,"");
            result = buildUrl(context,requestInfo.toString(), ip, port,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 重置密码
     * @param context  通讯对象
     * @param phone  手机号码
     * @param verifyCode  验证码
     * @param password  用户密码
     */
    public static String resetPassword(Context context,String phone ,String verifyCode,String password) {
        String result = "";
        try {
            JSONObject requestInfo = new JSONObject();
            requestInfo.put("HTTP_URL", SharePreUtils.getString(context, AppConfig.configUrlKey,""));
            requestInfo.put("HTTP_PORT", SharePreUtils.getString(context, AppConfig.configPostKey,""));
            requestInfo.put("HTTP_CONTEXT_PATH", "/mobile-manager/pad/resetPassword");
            requestInfo.put("HTTP_METHOD", "post");

            JSONObject dcrwdmInfo = new JSONObject();
            dcrwdmInfo.put("TYPE", "");
            dcrwdmInfo.put("VALUE", SharePreUtils.getString(context, AppConfig.dcCodeKey,""));

            JSONObject phoneInfo = new JSONObject();
            phoneInfo.put("TYPE", "");
            phoneInfo.put("VALUE", phone);

            JSONObject verifyCodeInfo = new JSONObject();
            verifyCodeInfo.put("TYPE", "");
            verifyCodeInfo.put("VALUE", verifyCode);

            JSONObject httpParams = new JSONObject();
            httpParams.put("dcrwdm", dcrwdmInfo);
            httpParams.put("phone", phoneInfo);
            httpParams.put("verifyCode", verifyCodeInfo);
            // The password is added only when non-empty, encrypted with PASSWORD_SECRET as in
            // login; otherwise only dcrwdm, phone and verifyCode are sent.
            if (!TextUtils.isEmpty(password)) {
                JSONObject passwordInfo = new JSONObject();
                passwordInfo.put("TYPE", "");
                passwordInfo.put("VALUE",CryptoUtil.encrypt(PASSWORD_SECRET,password));
                httpParams.put("password", passwordInfo);
            }


            requestInfo.put("HTTP_PARAMS", httpParams);

            String ip = SharePreUtils.getString(context, AppConfig.httpUrlKey,"");
            String port = SharePreUtils.getString(context, AppConfig.httpPortKey,"");
            result = buildUrl(context,requestInfo.toString(), ip, port,true);
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


}
