/*
 * Holds static storage paths, preference keys and a helper that opens a bundled common database.
 * The path strings are built at class initialization, in declaration order, from EXTERNAL_DIR,
 * appFolder, dataDir and dbBaseName. Assigning those fields later leaves every derived path
 * unchanged. getPreferences, getApkVersion and openCommonDatabase act through a Context passed in
 * by the caller.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.SingleDatabase;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Shared paths and preference helpers.
 */
public class AppPaths {
    public static boolean isEnabled = true;
    public static boolean isDevMode = false;
    public static Context appContext = null;
    public static String HOST_PACKAGE_KEY = "hostContextPackageNameKey";
    /**
     * Read from Environment once, when the class loads.
     */
    public static final String EXTERNAL_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String appFolder = "";
    public static String logDirectory = EXTERNAL_DIR + File.separator
            + appFolder + "Log";
    public static String versionEqualKey = "versionEqual";
    public static String statisticsChangeKey = "IS_STATISTICS_CHANGE";

    public static String dbBaseName = "";//默认值为空
    public static String dataDir = "";
    public static String dbDir = dataDir + File.separator + "db";
    public static String dbFileName = dbBaseName + ".db";
    public static String dbJournalName = dbFileName + "-journal";
    public static String verifyDir = dataDir + File.separator + "verify";
    public static String tmpDir = dataDir + File.separator + "tmp";
    public static String crashDir = dataDir + File.separator + "crash";
    public static String configDir = dataDir + File.separator + "config";
    public static String pluginsDir = EXTERNAL_DIR + File.separator
            + "plugins";
    public static String ssoDir = EXTERNAL_DIR + File.separator
            + "sso";
    public static String tempDataDir = EXTERNAL_DIR + File.separator
            + "temp/data";
    public static String appDir = EXTERNAL_DIR + File.separator + appFolder
            + File.separator + "app";
    public static String dcDir = EXTERNAL_DIR + File.separator + appFolder
            + File.separator + "dc";
    public static String zdDir = EXTERNAL_DIR + File.separator + appFolder
            + File.separator + "zd";
    public static String logFolder = EXTERNAL_DIR + File.separator
            + appFolder + "Log";
    public static String logFile = configDir + File.separator + "log/log.log";
    public static String logbackConfigFile = configDir + File.separator + "logback.xml";

    public static SharedPreferences getPreferences(Context context) {
        // All preference reads here go through the private "sharePre" file.
        return context.getSharedPreferences("sharePre", Context.MODE_PRIVATE);
    }

    public static boolean isTrueFlag(String flag) {
        // Only the exact string "1" is true; null, "true" and "01" are all false.
        return "1".equals(flag);
    }

    public static String getApkVersion(Context context) {
        return getPreferences(context).getString("keyPrefsApkVersion", "v1.0.0");
    }

    public static String TEXT_SIZE_TYPE_KEY = "currentTextSizeTypeKey";//字体设置字段

    /**
     * 打开公共数据库
     */
    public static SingleDatabase openCommonDatabase(Context cxt) {

        // 拷贝公共数据库
        File dbDir = new File(AppDatabase.getInstance().getPath2());
        // The common database is placed in the parent directory of the path returned by
        // AppDatabase.getInstance().getPath2().
        String path = dbDir.getParent();
        File appDir = new File(path);
        File commonDb = new File(path + File.separator + "common_mb.db");
        // The asset is copied only when the directory or the file is absent, so an existing
        // common_mb.db is never overwritten. The directory is created first, and the copy runs
        // after a 100 ms pause.
        if (!appDir.exists() || !commonDb.exists()) {
            try {
                FileUtils.forceMkdir(appDir);
                Thread.sleep(100);
                FileUtils.copyInputStreamToFile(cxt.getAssets().open("common_mb.db"), commonDb);
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
        }
        return new SingleDatabase(path, "common_mb.db");
    }

}
