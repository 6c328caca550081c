/*
 * Restores app data from a backup ZIP. startRestore opens and seeds the progress view on the
 * caller's thread, then queues the work on getChildThread(). The work checks free space, imports
 * shared preferences, builds plugin values and restore params, and runs the default restorer. On
 * success it closes databases, chooses a message from keyPrefsIsNeedUpdataZd, clears the
 * needBackup flag and posts view.refresh(). A false result or an exception logs the failure, and
 * the exception path also resets local data and closes databases. Later view updates are posted
 * through getMainThread().
 */
package restore;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.backup.BackupRestorerFactory;
import app.backup.RestoreParams;
import app.report2.SettingDbHelper;
import setting.plugin.ThreadManager;
import setting.update.DiskSpaceChecker;
import setting.update.PluginPackage;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.OperationLogger;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.util.ParamsFactory;
import com.jalroria.android.settingplugin.util.ServiceUtil;
import com.jalroria.android.settingplugin.util.SettingUtils;

import java.io.File;
import java.util.Map;

/**
 * 恢复数据逻辑处理类
 */
public class RestorePresenter extends ThreadManager implements RestoreListener{

	/**
	 * appContext feeds preferences and params; hostContext is used only for the ServiceUtil
	 * database and init calls.
	 */
	Context appContext;
	Context hostContext;
	RestoreView view;

	public RestorePresenter(Context appContext, Context hostContext, RestoreView view) {
		this.appContext = appContext;
		this.hostContext = hostContext;
		this.view = view;
	}

	final void showMessage(final String msg) {
		// A message-only update is shown as an indeterminate bar at 1 of 1.
		showProgress(msg, 1, 1, true);
	}

	final void showProgress(final String msg, final int progress, final int max, final boolean
			indeterminate) {
		getMainThread().execute(new Runnable() {
			@Override
			public void run() {
				view.showProgress(msg, progress, max, indeterminate);
			}
		});
	}

	public ProgressListener progressCallback() {
		return new ProgressListener() {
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
	public void startRestore(final String zipPath, final Map<String, Bundle> bundles) {
		// These two calls reach the view directly on the caller's thread, unlike every later
		// update, which is posted via getMainThread().
		view.initProgress("恢复数据");
		view.showProgress("恢复数据中,由于恢复数据较多，恢复过程可能持续5-10分钟\n" +
				"请在此期间确保PAD不会断电关机、不关闭采集程序\n" +
				"请耐心等待直至恢复结束...", 0, 1, false);
		getChildThread().execute(new Runnable() {
			@Override
			public void run() {
				try {
					SettingDbHelper settingDbHelper = new SettingDbHelper();
					String keepStorageSize = settingDbHelper.getConfigValue(AppConfig
							.keepStorageSizeKey, "");
					// An empty reserve setting skips the check. Otherwise hasEnoughSpace receives
					// the reserve string and the ZIP file, and the message quotes the reserve in
					// G.
					if (!"".equals(keepStorageSize) &&
							!DiskSpaceChecker.hasEnoughSpace(keepStorageSize, new File(zipPath))) {
						showMessage("存储空间不足，无法完成初始化操作。为保证采集软件正常使用，至少需要预留"
								+ keepStorageSize + "G存储空间");
					} else {
						ParamsFactory.importSharePre(appContext);
						ContentValues cv = PluginPackage.create().buildPluginValues(bundles,
								appContext);
						RestoreParams params = ParamsFactory.createBcSharePreParams
								(progressCallback(), appContext
								, cv, zipPath);
						boolean result = BackupRestorerFactory.createDefault().restore(params);
						// A false result is logged and reported as a failed restore.
						if (result) {
							OperationLogger.writeLogFromPrefs("恢复数据", true, "", "");
							AppDatabase.getInstance().close();
							SharedPreferences sp = AppConfig.getPreferences(appContext);
							// Defaults to true when the key is absent, so the version-mismatch
							// message appears unless the flag was stored as false.
							boolean isUpdata = sp.getBoolean("keyPrefsIsNeedUpdataZd", true);
							ServiceUtil.closeDatabases(hostContext);
							AppDatabase.getInstance().close();
							if (isUpdata) {
								showMessage("备份包中的制度版本与当前系统版本不一致，系统其他功能（除初始化及更新制度外）不可使用，" +
										"请在更新制度中重新更新制度后方可使用。");
							} else {
								// Waiting for init, the success log with text and saving the URL
								// config happen only when no update is needed.
								ServiceUtil.waitForInit(hostContext);
								OperationLogger.writeLogFromPrefs("恢复数据", true, "", "恢复数据成功");
								SettingUtils.saveUrlConfig(sp);
								showMessage("数据恢复成功");
							}
							// The needBackup flag is cleared on both success branches, before the
							// refresh is posted.
							sp.edit()
									.putBoolean(AppConfig.needBackupKey, false)
									.apply();
							getMainThread().execute(new Runnable() {
								@Override
								public void run() {
									view.refresh();
								}
							});
						} else {
							OperationLogger.writeLogFromPrefs("恢复数据", false, "数据恢复异常", "");
							showMessage("恢复失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					OperationLogger.writeLogFromPrefs("恢复数据", false, "数据恢复异常", e.getMessage());
					// Resets local data with false and closes the host's databases before
					// reporting the exception message.
					ParamsFactory.resetLocalData(appContext, false);
					ServiceUtil.closeDatabases(hostContext);
					AppDatabase.getInstance().close();
					showMessage("恢复失败\n" + e.getMessage());
				}
			}
		});
	}
}
