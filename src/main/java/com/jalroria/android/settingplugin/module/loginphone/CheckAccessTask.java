/*
 * Runs the startup access check for the phone login screen. It copies the major code and server
 * host from configStore into prefs, then loads the icon and title bitmaps and has the view show
 * them along with the version texts. Next it sends an encrypted checkAccess request to the server.
 * Device details go into that request only while the REGIST_DEVICE pref is true, and a true flag
 * in the reply clears that pref, so later runs send just dcrwId. Each UI update is handed back
 * through presenter.getMainThread() as a small Runnable task.
 */
package com.jalroria.android.settingplugin.module.loginphone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import setting.update.CryptoUtil;
import app.display.DeviceInfo;
import app.report2.BbzcDao;

class CheckAccessTask implements Runnable {
    final LoginPhonePresenter presenter;

    CheckAccessTask(LoginPhonePresenter loginPhonePresenter) {
        this.presenter = loginPhonePresenter;
    }

    public void run() {
        // isTrue turns the IS_SHOW_REGISTER_ONLINE text into the flag that ShowIconAndTitleTask
        // later passes to the view; the variable is then reused to hold MAJOR_CODE.
        String majorLogin = this.presenter.configStore.getValue("IS_SHOW_REGISTER_ONLINE", "false");
        boolean isShowRegisterOnline = AppConfig.isTrue(majorLogin);
        majorLogin = this.presenter.configStore.getValue("MAJOR_CODE", "");
        String ipLogin = this.presenter.configStore.getValue("IP_LOGIN", "192.168.1.235:7001");
        // These two values are saved to prefs because the find-password, find-user and register
        // tasks read prefs rather than configStore; if this has not run, those tasks fall back to
        // an empty major code and a built-in host.
        this.presenter.prefs.edit().putString("MAJOR_CODE", majorLogin).apply();
        this.presenter.prefs.edit().putString("IP_LOGIN", ipLogin).apply();

        String fileIconBitmap = this.presenter.configStore.getPath("FILE_PATH_BITMAP_ICON", "");
        String fileTitleBitmap = this.presenter.configStore.getPath("FILE_PATH_BITMAP_TITLE", "");
        // decodeFile returns null when a path is empty or cannot be decoded, so the view may
        // receive null bitmaps.
        Bitmap iconbitmap = BitmapFactory.decodeFile(fileIconBitmap);
        Bitmap titlebitmap = BitmapFactory.decodeFile(fileTitleBitmap);
        this.presenter.checkMapUpdate();
        this.presenter.getMainThread().post(new ShowIconAndTitleTask(this, iconbitmap, titlebitmap, isShowRegisterOnline));

        // Whatever getApkVersion2 returns is shown in the device-id slot; the variable is
        // reassigned to the real device id below only when registering.
        String deviceId = AppConfig.getApkVersion2(this.presenter.context);
        String version = BbzcDao.getLatestBbzcValue("VERSION");
        this.presenter.getMainThread().post(new ShowDeviceInfoTask(this, deviceId, version));

        // REGIST_DEVICE defaults to true, so the first check sends the full device details.
        boolean isRegistDevice = this.presenter.prefs.getBoolean("REGIST_DEVICE", true);
        Map map = new HashMap();
        if (isRegistDevice) {
            deviceId = DeviceInfo.getDeviceId(this.presenter.context);
            String deviceBrand = DeviceInfo.getBrand();
            String deviceVersion = DeviceInfo.getModel();
            String deviceSystem = DeviceInfo.getOsVersion();
            Log.d("信息", "IMEI号：" + deviceId + "\n手机厂商：" + deviceBrand + "\n手机型号：" + deviceVersion + "\n系统版本：" + deviceSystem);
            map.put("deviceBrand", deviceBrand);
            map.put("deviceVersion", deviceVersion);
            map.put("deviceSystem", deviceSystem);
            map.put("deviceId", deviceId);
        }
        // dcrwId is sent in every request, even when it is empty.
        map.put("dcrwId", majorLogin);
        String ipEncryptKey = this.presenter.configStore.getValue("IP_ENCRYPT_KEY", "<ip-encrypt-key>");
        String uIrl = this.presenter.configStore.getValue("IS_HTTPS", "0");
        // The JSON is encrypted with the IP key and then URL-encoded so that it fits into the key
        // query parameter; if encoding throws, the unencoded cipher text is used as it is.
        String ipParams = CryptoUtil.encrypt(ipEncryptKey, new JSONObject(map).toString());
        Log.i("查询可用参数", new JSONObject(map).toString());
        try {
            ipParams = URLEncoder.encode(ipParams, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.w("地址加密", "ip地址参数加密出错");
        }
        // Only an IS_HTTPS value of exactly "0" selects http; any other value selects https.
        String requestUrl = (uIrl.equals("0") ? "http://" : "https://") + ipLogin + "/mobile-manager/pad/checkAccess?key=" + ipParams;
        String ret = this.presenter.httpGet(requestUrl);
        try {
            // A parse error, a missing flag or code field, or a failure while deleting is caught
            // and only printed, so the view gets no message for it; the REGIST_DEVICE update
            // happens before the code check.
            JSONObject jsonObject = new JSONObject(ret);
            boolean flag = jsonObject.getBoolean("flag");
            if (flag) {
                this.presenter.prefs.edit().putBoolean("REGIST_DEVICE", false).apply();
            }
            // code "4": close the database and delete the restored db folder
            if ("4".equals(jsonObject.getString("code"))) {
                String backupFile = this.presenter.configStore.getPath("RESTORE_FILEPATH_TO", "");
                // The database is closed before its folder is deleted, and ShowRestoredTask is
                // posted only if deleteDirectory does not throw.
                AppDatabase.getInstance().close();
                FileUtils.deleteDirectory(new File(backupFile, "db"));
                this.presenter.getMainThread().post(new ShowRestoredTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
