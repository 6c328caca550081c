/*
 * Builds the two version lines and posts them through getMainThread() to the view.
 */
package app.version;

import app.report2.BbzcDao;
import app.report2.SettingDbHelper;

import com.jalroria.android.settingplugin.congfig.AppConfig;

class VersionLoadRunnable implements Runnable {

    final VersionPresenter presenter;

    VersionLoadRunnable(VersionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        String bbzcStr = BbzcDao.getLatestBbzcValue("VERSION");
        String apkVersion = AppConfig.getApkVersion2(presenter.context);
        SettingDbHelper instance = new SettingDbHelper();
        // The value stored under ZD_VERSION_TEXT is run as a query and its result is appended to
        // the VERSION value. The result of APK_VERSION_TEXT's query is appended to the apk
        // version.
        String apkVersionTextKey = instance.getConfigValue("ZD_VERSION_TEXT", "");
        String zdVersionTextKey = instance.getConfigValue("APK_VERSION_TEXT", "");
        String zdVersionValue = presenter.queryValue(instance,apkVersionTextKey);
        String apkVersionValue = presenter.queryValue(instance,zdVersionTextKey);

        // Plain concatenation with no separator; an unset key adds nothing, because its ""
        // fallback makes queryValue return "".
        String zdLine = bbzcStr + zdVersionValue ;
        String apkLine = apkVersion + apkVersionValue;
        presenter.getMainThread().post(new VersionPostRunnable(this, zdLine, apkLine));
    }
}
