/*
 * Reads version data from the PackageManager, either for this app's installed package or for an
 * APK archive at a path, and compares dotted version strings. getVersionName and getVersionCode go
 * through getCurrentPackageInfo, which passes an empty path so that getPackageInfo takes the
 * installed-package branch.
 */
package app.display;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.apache.commons.lang3.StringUtils;

public class AppVersion {

    /**
     * 按照pkgPath获取安装包的版本信息
     */
    private static PackageInfo getPackageInfo(Context ctx, String pkgPath) {
        PackageManager pm = ctx.getPackageManager();

        PackageInfo pkgInfo = null;
        try {
            // A non-blank path is parsed as an APK file on disk. A blank or null path falls back
            // to the running app's own package name. If NameNotFoundException is thrown, the trace
            // is printed and null is returned.
            if (StringUtils.isNotBlank(pkgPath)) {// use specify pkg path
                pkgInfo = pm
                        .getPackageArchiveInfo(pkgPath, PackageManager.GET_ACTIVITIES);
            } else {// use current app package path
                pkgInfo = pm.getPackageInfo(ctx.getPackageName(),
                        PackageManager.GET_ACTIVITIES);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkgInfo;
    }

    /**
     * 获取当前版本名称
     */
    public static String getVersionName(Context cxt) {
        return getCurrentPackageInfo(cxt).versionName;
    }

    /**
     * 比较两个版本的新老
     *
     * @param oldVer
     * @param newVer
     * @return true：newVer新 false：oldVer新
     */
    public static boolean isVersionNewer(String oldVer, String newVer) {
        // A blank input, or two identical strings, counts as newer.
        if (StringUtils.isBlank(oldVer) || StringUtils.isBlank(newVer) || oldVer.equals(newVer))
            return true;
        oldVer = oldVer.toLowerCase().replace("v", "");
        newVer = newVer.toLowerCase().replace("v", "");
        // After lowercasing and removing every 'v', both strings are split on dots and compared as
        // integers, segment by segment, up to the shorter length. A non-numeric segment makes
        // Integer.parseInt throw NumberFormatException. Example: "V1.2.3" against "1.10" gives 1 =
        // 1, then 10 > 2, so the result is true.
        String[] vers = oldVer.split("\\.");
        String[] newVers = newVer.split("\\.");
        int len = Math.min(vers.length, newVers.length);
        for (int i = 0; i < len; i++) {
            int ver = Integer.parseInt(vers[i]);
            int newVerItem = Integer.parseInt(newVers[i]);
            if (newVerItem > ver)
                return true;
            else if (newVerItem < ver)
                return false;
        }
        // When all compared segments are equal, extra trailing segments are ignored, so "1.2"
        // against "1.2.1" and the reverse both return true.
        return true;
    }

    /**
     * 获取当前版本号
     */
    public static int getVersionCode(Context cxt) {
        return getCurrentPackageInfo(cxt).versionCode;
    }

    /**
     * 获取当前安装包的版本信息
     */
    private static PackageInfo getCurrentPackageInfo(Context ctx) {
        return getPackageInfo(ctx, "");
    }
}
