/*
 * Runs a map import on the getChildThread() executor and reports progress to a ProgressListener.
 * The task builds import params with an adapter from progressCallback(), reads the provider type
 * from the IMPORT_MAP_TYPE config, and passes both to MapRouter. Success and exceptions are each
 * logged through OperationLogger. Every view update goes through showProgress, which posts to
 * getMainThread() before calling the view. Afterwards the IS_LOAD_MAP value from the settings
 * database is copied into shared preferences.
 */
package mapimport;

import android.content.Context;
import android.content.SharedPreferences;

import app.map.MapImportConfig;
import app.report2.SettingDbHelper;
import setting.plugin.ThreadManager;

import com.jalroria.android.commonlibrary.db.OperationLogger;
import com.jalroria.android.settinglibrary.map.MapRouter;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.util.ParamsFactory;

/**
 * 导入地图逻辑处理类
 */
public class ImportPresenter extends ThreadManager implements Importer {

    ProgressListener view;
    Context context;

    public ImportPresenter(ProgressListener view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Adapts library progress events to this presenter. A plain message becomes an indeterminate
     * 1-of-1 update, and a counted event stays determinate with its own progress and max.
     */
    final com.jalroria.android.commonlibrary.widget.ProgressListener progressCallback() {
        return new com.jalroria.android.commonlibrary.widget.ProgressListener() {

            @Override
            public void publishProgress(String msg) {
                showMessage(msg);
            }

            @Override
            public void publishProgress(String msg, int progress, int max) {
                showProgress(msg, progress, max, false);
            }
        };
    }

    @Override
    public void startImport() {
        getChildThread().execute(new Runnable() {
            @Override
            public void run() {
                // Shows a determinate 0-of-1 state before any database or import work starts.
                showProgress("读入地图中...", 0, 1, false);
                SharedPreferences sp = AppConfig.getPreferences(context);
                SettingDbHelper dbHelper = new SettingDbHelper();
                MapImportConfig param = ParamsFactory.createAzParams(context, progressCallback());
                // Defaults to an empty string when the config value is missing, and that value is
                // passed to MapRouter unchanged.
                String providerType = dbHelper.getConfigValue("IMPORT_MAP_TYPE", "") ;
                try {
                    // Only a true result shows the completion message and writes the success log;
                    // a false result leaves both out.
                    if (MapRouter.queryProvider(providerType, param)) {
                        showMessage("地图读入完成");
                        OperationLogger.writeLogFromPrefs("导入地图", true, "导入地图成功", "");
                    }
                } catch (Exception e) {
                    OperationLogger.writeLogFromPrefs("导入地图", false, "导入地图失败", e.getMessage());
                    showMessage(e.getMessage());
                } finally {
                    // Runs in finally, so the preference is refreshed after success, after a false
                    // result and after an exception alike; it defaults to "0" when the config is
                    // missing.
                    boolean isLoaded = AppConfig.isTrueFlag(dbHelper.getConfigValue("IS_LOAD_MAP", "0"));
                    sp.edit()
                            .putBoolean("IS_LOAD_MAP", isLoaded)
                            .apply();
                }
            }
        });
    }

    public void showMessage(final String msg) {
        // A message-only update is shown as an indeterminate bar at 1 of 1.
        showProgress(msg, 1, 1, true);
    }

    public void showProgress(final String msg, final int progress, final int max, final boolean
            indeterminate) {
        getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                view.showProgress(msg, progress, max, indeterminate);
            }
        });
    }
}
