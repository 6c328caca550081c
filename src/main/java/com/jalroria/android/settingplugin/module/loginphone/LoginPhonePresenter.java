/*
 * Drives the phone login screen: each public request method hands a task to the child thread of
 * ThreadManager, and all UI feedback goes back as tasks on the main thread. handleLogin calls
 * requestLogin, which encrypts the credentials, sends them in one HTTP GET through httpGet and
 * stores the returned account fields in shared preferences. On success, handleLogin compares
 * region codes, sets reset and update flags in prefs, may run an end-update SQL file, and builds
 * the Intent naming the next screen. The prefs and the settings database in configStore are the
 * state shared by every step.
 */
package com.jalroria.android.settingplugin.module.loginphone;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import app.display.AppVersion;
import app.report2.BbzcDao;
import app.report2.ColumnCutDao;
import app.report2.SettingDbHelper;
import app.storage.AppPaths;
import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.db.OperationLogger;
import download.HttpConnector;
import setting.plugin.ThreadManager;
import setting.update.CryptoUtil;
import setting.update.UrlConfigLoader;
import com.jalroria.android.settinglibrary.config.ConfigConstants;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.util.ServiceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login request presenter;
 */
public class LoginPhonePresenter extends ThreadManager implements LoginPhoneRequester {
    /**
     * Every login, reset and update flag in this class is read from and written to these
     * preferences.
     */
    final SharedPreferences prefs;
    /**
     * The local settings database, which supplies config values, the database path and configured
     * directories.
     */
    SettingDbHelper configStore;
    Context context;
    LoginPhoneView view;

    public LoginPhonePresenter(Context context, LoginPhoneView view) {
        this.context = context;
        this.view = view;
        configStore = new SettingDbHelper();
        prefs = AppConfig.getPreferences(context);
    }

    /**
     * Never returns null: a 200 response yields the body, and any other code or any exception
     * yields a JSON string with flag false and code "0", so callers can always parse it and check
     * "flag".
     */
    final String httpGet(String url) {
        // the query string may carry encrypted credentials, so only the address part is logged
        int queryStart = url.indexOf('?');
        Log.i("连接地址", queryStart < 0 ? url : url.substring(0, queryStart));
        String result = null;

        HttpURLConnection conn = null;
        try {
            conn = HttpConnector.openWithTimeouts(url, 3000, 3000);

            //3.获取请求返回码
            final int resCode = conn.getResponseCode();
            // Only exactly 200 counts as success; any other status, even another 2xx, becomes the
            // failure JSON.
            if (resCode == 200) {
                //4.获取服务器返回数据
                final InputStream inputStream = conn.getInputStream();

                //5.从inputStream中获取字符串
                final byte[] data = new byte[1024 * 10];
                int len;
                final ByteArrayOutputStream builder = new ByteArrayOutputStream();
                // The 10 KB buffer only limits each read; the output stream grows, so a longer
                // body is still read to the end.
                while ((len = inputStream.read(data)) != -1) {
                    builder.write(data, 0, len);
                }
                inputStream.close();

                result = builder.toString();

            } else {
                result = "{\"flag\":false,\"code\":\"0\",\"message\":\"网络连接失败\"}";
            }
        } catch (final Exception e) {
            e.printStackTrace();
            result = "{\"flag\":false,\"code\":\"0\",\"message\":\"网络连接异常\"}";
        } finally {
            // The connection is disconnected in every case, including after an exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    private void postMessage(final String message, final int progress, final int status, final boolean show) {
        getMainThread().execute(new ShowDialogTask(this, status, progress, message, show));
    }

    /**
     * Checks two optional files and skips whichever is missing. The first sits under .assets/sql
     * in the parent of the database's directory; for a database at /a/b/databases/x.db that is
     * /a/b/.assets/sql/endUpdateZd.sql, run as SQL. The second sits in the ZD_CACHE_FILEPATH
     * directory and is passed to UrlConfigLoader.
     */
    private void applyEndUpdateSql() throws Exception {
        String filePath = new File(configStore.getDatabasePath()).getParentFile().getParent() + File.separator + ".assets" + File.separator + "sql" + File.separator + "endUpdateZd.sql";
        File file = new File(filePath);
        if (file.exists()) {
            configStore.runSqlFile(file.getAbsolutePath());
        }

        String sqlFilePatch = configStore.resolveConfiguredPath("ZD_CACHE_FILEPATH", "") + File.separator + "endUpdateZd.sql";
        file = new File(sqlFilePatch);
        if (file.exists()) {
            UrlConfigLoader.loadUrlConfig(configStore, file.getAbsolutePath(), prefs);
        }
    }

    private void showMessage(final String message) {
        this.postMessage(message, 1, 1, true);
    }

    /**
     * When requestLogin returns false, nothing more happens here, because it has already posted
     * its own feedback. Any exception on the way is written to the operation log as a failed login
     * and its message is shown.
     */
    final void handleLogin(final String account, final String password,final Map<String, Bundle> pkgInfo) {
        try {
            if (requestLogin(account, password)) {

                ContentValues cv = null;

                cv = ColumnCutDao.queryExplanations();
                String localXQCode = prefs.getString("RegionCode", "");
                // A missing row or a missing REGIONCODE column forces a reset.
                if (cv == null || cv.size() == 0|| !cv.containsKey("REGIONCODE")) {
                    prefs.edit().putBoolean("keyPrefsIsNeedReet", true).apply();
                }else{
                    String platformXQCode = cv.getAsString("REGIONCODE");

                    // Only a prefix is compared. For example, with indexBegin 6, local "123456789"
                    // and platform "123456000" count as equal. localXQCode is the RegionCode just
                    // stored by requestLogin.
                    int indexBegin = ColumnCutDao.getColumnCutNum("DC_EXPLAIN", "REGIONCODE", localXQCode.length());

                    if (localXQCode.substring(0, indexBegin).equals(platformXQCode.substring(0, indexBegin))) {
                        prefs.edit().putBoolean("keyPrefsIsSsoEqual", true).apply();
                        prefs.edit().putString("keyPrefsRegionCode", localXQCode).apply();

                        if (AppPaths.isTrueFlag(new SettingDbHelper().getConfigValue("IS_NEED_REST_INIT", "false"))) {
                            prefs.edit().putBoolean("keyPrefsIsNeedReet", true).apply();
                        }
                    } else {
                        prefs.edit().putBoolean("keyPrefsIsSsoEqual", false).apply();
                        prefs.edit().putBoolean("keyPrefsIsNeedReet", true).apply();
                    }
                }

                String bbzcValue;
                bbzcValue = BbzcDao.getLatestBbzcValue("VERSION");

                String zdVersion ;
                // For each bundle that declares a minimum version, the update flag is set when
                // isVersionNewer(minimum, local VERSION) returns false. This method only ever sets
                // the flag to true.
                if (pkgInfo != null) {
                    for (String pkgNameKey : pkgInfo.keySet()) {
                        Bundle bundle = pkgInfo.get(pkgNameKey);
                        if (bundle.containsKey("MIN_ZD_VERSION_FOR_APK")) {
                            zdVersion = bundle.getString("MIN_ZD_VERSION_FOR_APK");
                            if (!AppVersion.isVersionNewer(zdVersion, bbzcValue)) {
                                prefs.edit().putBoolean("keyPrefsIsNeedUpdataZd", true).apply();
                            }
                        }
                    }
                }

                prefs.edit().putString("keyPrefsUsername", account).apply();

                // The default is true, so waitForInit runs only when the flag has been stored as
                // false.
                if (!prefs.getBoolean("keyPrefsIsNeedUpdataZd", true)) {
                    ServiceUtil.waitForInit(context);
                }

                boolean isUpdataZD = prefs.getBoolean("keyPrefsIsNeedUpdataZd", true);

                // The pending end-update SQL runs only when no update is needed. If
                // applyEndUpdateSql throws, the flag stays set and the catch below reports a
                // failed login.
                if (prefs.getBoolean("IS_UPDATE_END_ZD_FLAG", false) && !isUpdataZD) {
                    applyEndUpdateSql();
                    prefs.edit().putBoolean("IS_UPDATE_END_ZD_FLAG", false).apply();
                }

                String value1 = configStore.getConfigValue("IS_LOAD_MAP", "0");

                boolean isLoadMap;
                isLoadMap = ConfigConstants.isTrueFlag(value1);
                prefs.edit().putBoolean("IS_LOAD_MAP", isLoadMap).apply();

                boolean isNeedReset = prefs.getBoolean("keyPrefsIsNeedReet", false);
                boolean isShowResetChoice = prefs.getBoolean(AppConfig.choiceModeKey, false);
                String needShowChoice = configStore.getConfigValue(AppConfig.needChoiceModeKey, "0");

                // The same package name preference forms both the action suffix and the target
                // package set below.
                Intent intent = new Intent("action.skip.skipService." + prefs.getString("KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin"));

                String skipToClassPkgName;
                // A required reset always opens the init function. Otherwise Home opens when the
                // config does not enable the choice or the choice-mode pref is already true, and
                // in every other case init opens.
                if (isNeedReset) {
                    skipToClassPkgName = "com.jalroria.android.settingplugin.module.function.FunctionActivity";
                    intent.putExtra("functionName", "init");
                    intent.putExtra("title", "初始化");
                    intent.putExtra(AppConfig.backToHomeKey, true);
                } else if (!AppConfig.isEnabled(needShowChoice) || isShowResetChoice) {
                    skipToClassPkgName = "com.jalroria.android.host.activity.HomeActivity";

                } else {
                    skipToClassPkgName = "com.jalroria.android.settingplugin.module.function.FunctionActivity";
                    intent.putExtra("functionName", "init");
                    intent.putExtra("title", "初始化");
                    intent.putExtra(AppConfig.backToHomeKey, true);
                }

                intent.setPackage(prefs.getString("KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin"));
                // The same timestamp is stored in prefs and sent as an extra.
                String time = String.valueOf(System.currentTimeMillis());
                prefs.edit().putString("KEY_SEND_TIME", time).apply();
                intent.putExtra(AppPaths.HOST_PACKAGE_KEY, SkinManager.appContext == null ? "" : SkinManager.appContext.getPackageName());
                intent.putExtra("KEY_SKIPTO_CLASSPACKAGENAME", skipToClassPkgName);
                intent.putExtra("KEY_SEND_TIME", time);
                OperationLogger.writeLogFromPrefs("系统登录", true, "", "");
                showMessage("登录成功");
                // The success message is queued before the Intent, and both go to the main thread.
                getMainThread().execute(new ShowIntentTask(this, intent));
            }
        } catch (Exception e) {
            e.printStackTrace();
            OperationLogger.writeLogFromPrefs("系统登录", false, "登录异常", e.getMessage());
            showMessage(e.getMessage());
        }
    }

    /**
     * Returns true only when the server's flag is true and all six data fields are present; a
     * missing field throws JSONException and leads to the error message below.
     */
    private boolean requestLogin(String account, String password) {

        String regionCode;
        String ip ;

        regionCode = prefs.getString("MAJOR_CODE", "");
        ip = prefs.getString("IP_LOGIN", "192.168.1.235:7001");

        // The password alone is encrypted with PASSWORD_ENCRYPT_KEY, then the whole parameter map
        // as JSON is encrypted again with IP_ENCRYPT_KEY.
        String passwordValue = configStore.getConfigValue("PASSWORD_ENCRYPT_KEY", "CHANGE_ME_KEY_16");

        HashMap<String, String> hsmap = new HashMap<>();
        hsmap.put("yhid", account);//用户
        hsmap.put("password", CryptoUtil.encrypt(passwordValue, password));//密码
        hsmap.put("dcrwId", regionCode);

        passwordValue = configStore.getConfigValue("IP_ENCRYPT_KEY", "PLACEHOLDER_KEY2");
        // "0" selects http; any other value selects https.
        String isHttpsValue = configStore.getConfigValue("IS_HTTPS", "0");//0为http 1为https
        String ipParms = CryptoUtil.encrypt(passwordValue, new JSONObject(hsmap).toString());
        // the password is left out of the logged parameters
        Map<String, String> logParams = new HashMap<>(hsmap);
        logParams.remove("password");
        Log.i("登录参数", new JSONObject(logParams).toString());

        try {
            // URL-encoding keeps query-reserved characters in the encrypted value intact. UTF-8 is
            // a charset every Java platform must support, so the catch branch does not occur in
            // practice.
            ipParms = URLEncoder.encode(ipParms, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.w("地址加密", "ip地址参数加密出错");
        }
        String erpUrl = httpGet((isHttpsValue.equals("0")?"http://":"https://") + ip + "/mobile-manager/pad/login?key=" + ipParms);

        String message;

        try {
            JSONObject jsonObject = new JSONObject(erpUrl);

            // getBoolean throws when "flag" is missing, which also ends in the JSON error branch.
            if (jsonObject.getBoolean("flag")) {
                jsonObject = jsonObject.getJSONObject("data");
                String xqCode = jsonObject.getString("xq_code");
                String mobilePhone = jsonObject.getString("phone");
                String cjdwName = jsonObject.getString("dcy_name");
                String yhid = jsonObject.getString("yhid");
                String question = jsonObject.getString("question_id");
                String answer = jsonObject.getString("answer");

                // Server field names map onto different pref keys: yhid goes to AccountDisplayName
                // and dcy_name goes to AccountId.
                prefs.edit().putString("AccountDisplayName", yhid).apply();
                prefs.edit().putString("RegionCode", xqCode).apply();
                prefs.edit().putString("AccountId", cjdwName).apply();
                prefs.edit().putString("PhoneNumber", mobilePhone).apply();
                prefs.edit().putString("question_id", question).apply();
                prefs.edit().putString("answer", answer).apply();

            } else {
                // Code "3" only hides the progress indicator without a message; any other failure
                // shows the server's message.
                if ("3".equals(jsonObject.getString("code"))) {
                    getMainThread().execute(new HideProgressTask(this));
                    return false;
                } else {
                    message = jsonObject.getString("message");

                    getMainThread().execute(new ShowMessageTask(this, message));
                }

                return false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("平台返回字符串，登录", erpUrl);
            message = "返回json字符串有误";
            getMainThread().execute(new ShowMessageTask(this, message));
            return false;
        }

        return true;
    }

    /**
     * Marks the map as needing import when the config asks for a map update. commit writes both
     * flags synchronously, unlike the apply calls elsewhere.
     */
    final void checkMapUpdate() {
        boolean isNeedUpdate = AppPaths.isTrueFlag(configStore.getConfigValue("IS_NEED_UPDATE_MAP", "0"));
        if (isNeedUpdate) {
            prefs.edit().putBoolean("IS_NEED_IMPORT_MAP", true).commit();
            prefs.edit().putBoolean("IMPORT_MAP_STATE", false).commit();
        }
    }

    /**
     * Each public request below only queues its task on the child thread and returns at once.
     */
    @Override
    public void clearState() {
        getChildThread().execute(new CheckAccessTask(this));
    }

    @Override
    public void saveAccount(String account, String password) {
        getChildThread().execute(new RegisterTask(this, account, password));
    }

    @Override
    public void findPassword(String regionCode, String ip, String mobilePhone, String cjdwName) {
        getChildThread().execute(new FindPasswordTask(this, regionCode, ip, mobilePhone, cjdwName));
    }

    @Override
    public void findUsername(String newPassword, String oldPassword, String quetionId, String answer, String phone) {
        getChildThread().execute(new FindUserTask(this, newPassword, oldPassword, quetionId, answer, phone));
    }

    @Override
    public void sendRequest(final String account, final String password,final  Map<String, Bundle> pkgInfo) {
        getChildThread().execute(new ForwardRequestTask(this, account, password,pkgInfo));
    }
}
