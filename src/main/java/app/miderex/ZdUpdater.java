/*
 * Runs rule-update work on a ThreadManager child thread and posts every view callback to the main
 * thread. showVersion reads the installed version and menu items, then hands both to the view.
 * runUpdate parses the button's JSON and checks free disk space. It then imports preferences,
 * clears query caches and runs the update model, after which it reopens services, logs the result
 * and shows the new version. A successful update is followed by a plugin check; a failure resets
 * local data. The shared database instance is closed on every exit from runUpdate.
 */
package app.miderex;

import android.content.Context;
import android.os.Bundle;

import app.report.ExportQueryCache;
import app.report2.BbzcDao;
import app.report2.GeneralControlDao;
import app.report2.GeneralControlDto;
import app.report2.SettingDbHelper;
import setting.plugin.ThreadManager;
import setting.update.DiskSpaceChecker;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.OperationLogger;
import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.exception.ZdException;
import com.jalroria.android.settinglibrary.zd.UpdateZdDao;
import com.jalroria.android.settinglibrary.zd.UpdateZdFactory;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.util.ParamsFactory;
import com.jalroria.android.settingplugin.util.PluginUpdateChecker;
import com.jalroria.android.settingplugin.util.ServiceUtil;
import com.jalroria.android.settingplugin.util.SettingUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ZdUpdater extends ThreadManager implements ZdPresenter {
    /**
     * Receives every callback, always on the main thread.
     */
    ZdView view;
    /**
     * Holds the constructor's second argument; used for parameters, preferences and data resets.
     */
    Context appContext;
    /**
     * Holds the constructor's third argument; used only by ServiceUtil calls.
     */
    Context activity;

    /**
     * Fields are assigned by position: first to view, second to appContext, third to activity.
     */
    public ZdUpdater(ZdView appContext, Context activity, Context appContext1) {
        this.view = appContext;
        this.appContext = activity;
        this.activity = appContext1;
    }

    /**
     * Posts to the main thread because the view updates widgets.
     */
    final void publishProgressToMain(final String msg, final int progress, final int max, final boolean showDialog) {
        getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                view.updateProgress3(msg, progress, max, showDialog);
            }
        });
    }

    /**
     * 通知ui界面显示可以升级插件了
     */
    final void notifyUpdateFinished() {
        getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                view.onUpdateFinished();
            }
        });
    }

    final void showMessage(String msg) {
        // Shows the message with progress 1 of 1 and the dialog flag set.
        publishProgressToMain(msg, 1, 1, true);
    }

    final void postInitProgress(String msg) {
        getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                view.initProgress(msg);
            }
        });
    }

    /**
     * Maps message-only reports to showMessage and counted reports to progress updates without the
     * dialog flag.
     */
    public ProgressListener createProgressPublisher() {
        return new ProgressListener() {
            @Override
            public void publishProgress(String msg) {
                showMessage(msg);
            }

            @Override
            public void publishProgress(String msg, int cur, int all) {
                publishProgressToMain(msg, cur, all, false);
            }
        };
    }

    @Override
    public void showVersion(final String functionName) {
        // Database reads run on the child thread; the results are posted back to the main thread.
        getChildThread().execute(new Runnable() {
            @Override
            public void run() {
                GeneralControlDao generalControlDao = new GeneralControlDao();
                String version = BbzcDao.getLatestBbzcValue("VERSION");
                // Loads menu items of type "3" under this function; each becomes one button.
                final List<GeneralControlDto> dataFromLocal = generalControlDao.listMenuItems("3", functionName);
                getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        view.addZdButtons(dataFromLocal);
                        view.showStatus(version);
                    }
                });
            }
        });
    }

    @Override
    public void runUpdate(final String data, final Map<String, Bundle> pluginData) {
        getChildThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A JSON string that cannot be parsed throws and goes to the catch branch.
                    boolean isGetFormNet = false;
                    UpdateZdDao dao = UpdateZdDao.getDaoFromJson(data);
                    isGetFormNet = dao.isGetFormNet();
                    postInitProgress("更新制度");
                    publishProgressToMain("更新制度配置中...", 0, 1, false);
                    // Kept only for the log line written after the update.
                    String pastVersion = BbzcDao.getLatestBbzcValue("VERSION");
                    // Compares the configured reserve (default "0") with space at the database
                    // path; on shortage it returns early, skipping the reset, while finally still
                    // runs.
                    if (!DiskSpaceChecker.hasEnoughSpace(
                            new SettingDbHelper().getConfigValue(AppConfig.keepStorageSizeKey, "0"),
                            new File(new SettingDbHelper().getDatabasePath()))) {
                        showMessage("存储空间不足");
                        return;
                    }
                    // Preferences are imported and caches cleared before the update model reads
                    // them.
                    ParamsFactory.importSharePre(appContext);
                    ExportQueryCache.clearCaches();
                    // Returns false for a failed update; thrown exceptions are handled in the
                    // catch below.
                    boolean updateSuccess = UpdateZdFactory.createUpdateZdModle().updateZd(
                            ParamsFactory.createZdParames(appContext,
                                    createProgressPublisher(), isGetFormNet, pluginData));
                    // Databases are closed before waiting for reinitialisation, so the wait starts
                    // from a closed state.
                    ServiceUtil.closeDatabases(activity);
                    ServiceUtil.waitForInit(activity);
                    // The success log entry is written whether or not updateSuccess is true.
                    OperationLogger.writeLogFromPrefs("更新制度", true, "", "");
                    LogHelper.logError("更新制度",
                            "更新制度完成" + "Past_ZD:" + pastVersion + ";New_ZD:"
                                    + BbzcDao.getLatestBbzcValue("VERSION"));
                    // Read again after the update so the panel shows the new version.
                    final String version = BbzcDao.getLatestBbzcValue("VERSION");
                    getMainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.showStatus(version);
                        }
                    });
                    // The plugin check and the URL config save run only after a successful update.
                    if (updateSuccess) {
                        boolean pluginUpdated = PluginUpdateChecker.hasPluginUpdate(appContext);
                        SettingUtils.saveUrlConfig(AppConfig.getPreferences(appContext));
                        if (pluginUpdated) {
                            // A newer plugin leads to the view's finished-update notice instead of
                            // a plain message.
                            notifyUpdateFinished();
                        } else {
                            showMessage("更新制度完成");
                        }
                    } else {
                        showMessage("更新制度失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception resets local data and logs a failure; a ZdException's own
                    // message is shown, while other exceptions get a generic retry message.
                    ParamsFactory.resetLocalData(appContext, true);
                    OperationLogger.writeLogFromPrefs("更新制度", false, "更新制度异常", e.getMessage());
                    LogHelper.logError("更新制度", e.getMessage(), e);
                    if (e instanceof ZdException) {
                        showMessage(e.getMessage());
                    } else {
                        showMessage("更新制度异常，请重新尝试！");
                    }
                } finally {
                    // Runs on success, failure, exception and the early disk-space return.
                    AppDatabase.getInstance().close();
                }
            }
        });
    }
}
