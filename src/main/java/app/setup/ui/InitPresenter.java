/*
 * Runs the app's initialization on a background thread and reports each stage to an InitView on
 * the main thread. callInit stores the button's JSON, asks the view for permission and
 * confirmation, and then startInit queues runInit on the child thread supplied by ThreadManager.
 * runInit reads an InitDao from the JSON and may hand off to the view for a file choice. Otherwise
 * it checks free space, then runs environment init, the optional package download, and the zd, dc
 * and map steps in order, each reporting through postProgress. Before finishing it polls the
 * volatile ready flag, which only setReady changes, so the view must call setReady(true) for a run
 * to end.
 */
package app.setup.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import aw.ZipUtils;

import download.FileDownloader;

import app.report.ExportQueryCache;

import setting.update.DiskSpaceChecker;
import setting.update.UrlBuilder;

import setting.plugin.Task;
import setting.plugin.ThreadManager;

import app.report2.GeneralControlDao;
import app.report2.GeneralControlDto;
import app.report2.SettingDbHelper;

import app.map.MapImportConfig;

import com.jalroria.android.commonlibrary.db.AppDatabase;
import com.jalroria.android.commonlibrary.db.OperationLogger;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.commonlibrary.widget.ToastUtils;
import com.jalroria.android.settinglibrary.dc.DcParames;
import com.jalroria.android.settinglibrary.dc.UpdateDcFactory;
import com.jalroria.android.settinglibrary.dc.UpdateDcInterface;
import com.jalroria.android.settinglibrary.exception.InitException;
import com.jalroria.android.settinglibrary.init.InitAppFactory;
import com.jalroria.android.settinglibrary.init.InitAppInterface;
import com.jalroria.android.settinglibrary.init.InitAppParames;
import com.jalroria.android.settinglibrary.init.InitDao;
import com.jalroria.android.settinglibrary.map.MapRouter;
import com.jalroria.android.settinglibrary.zd.UpdateZdFactory;
import com.jalroria.android.settinglibrary.zd.ZdParames;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.util.ParamsFactory;
import com.jalroria.android.settingplugin.util.PluginUpdateChecker;
import com.jalroria.android.settingplugin.util.ServiceUtil;
import com.jalroria.android.settingplugin.util.SettingUtils;
import com.jalroria.android.settingplugin.util.SharePreUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class InitPresenter extends ThreadManager implements InitListener{
	InitView view;
	Context hostContext;
	private Context context;
	/**
	 * Source of the download URLs, paths, reserve size and flags read by runInit and
	 * downloadPackages.
	 */
	private final SettingDbHelper configStore;
	/**
	 * Written by setReady from another thread and polled by runInit's wait loop; volatile so the
	 * loop sees the change.
	 */
	private volatile boolean ready;
	private SharedPreferences prefs ;
	/** The JSON of the last init button, kept for listing the files again. */
	private String daoJson;
	
	public InitPresenter(InitView view,Context pluginContext,Context hostContext){
		this.view=view;
		this.context=pluginContext;
		this.hostContext=hostContext;
		this.configStore = new SettingDbHelper();
		prefs =AppConfig.getPreferences(pluginContext);
	}
	
	/**
	 * Turns library progress into step updates on the main thread. Only the three-argument form
	 * reports: text "Loading", 3 and 10 become "Loading" plus four tabs plus "3/10". The
	 * single-string form is ignored.
	 */
	private ProgressListener createProgressCallback(final int step) {
		return new ProgressListener() {
			@Override
			public void publishProgress(String progress, int current, int total) {
				postProgress(step, -1, false, true, progress + "\t\t\t\t"
						+ current + "/" + total);
			}

			@Override
			public void publishProgress(String progress) {
			}
		};
	}

	private void notifyInitFinished() {
		getMainThread().post(new Runnable() {
			public void run() {
				view.onInitFinished();
			}
		});
	}

	/**
	 * runInit and the progress callbacks run on the child thread, so the view call is posted to
	 * the main thread. runInit uses these patterns: numb -1 with both flags false marks a step as
	 * started, b true with c false marks it done, and b and c both true carry a failure message.
	 */
	final void postProgress(final int step, final int numb,
			final boolean b, final boolean c, final String message) {
		getMainThread().post(new Runnable() {
				public void run() {
					view.updateProgress2(step, numb, b, c, message);
				}
			});
	}
	
	/**
	 * Downloads the zd package as downLoad.zip and unzips it, then does the same for the dc
	 * package. The URLs are built from the saved base URL and config id plus the JSON and HTTPS
	 * flag in configStore. Each failure is rethrown with a prefixed message. A null message, one
	 * AppConfig.isTrueFlag accepts, or one containing "timeout" becomes a network message.
	 */
	private void downloadPackages() throws Exception {
		SharedPreferences prefs =AppConfig.getPreferences(context);
		String baseUrl = prefs.getString(AppConfig.configUrlKey, "");
		String configId = prefs.getString(AppConfig.configPostKey, "");
		String zdUrlJsonStr = configStore.getValue("ZD_HTTP_JSON", "");
		String dcUrlJsonStr = configStore.getValue("DC_HTTP_JSON", "");
		String https = configStore.getValue("IS_HTTPS", "0");
		String zdDownLoadUrl = UrlBuilder.buildUrl(zdUrlJsonStr, baseUrl, configId, true,https);
		String dcDownLoadUrl = UrlBuilder.buildUrl(dcUrlJsonStr, baseUrl, configId, true,https);
		String zdDownLoadPath = configStore.getPath(
				"ZD_DOWNLOAD_FILEPATH", "");
		String dcDownLoadPath = configStore.getPath(
				"DC_DOWNLOAD_FILEPATH", "");
		String zdUnZipPath = configStore.getPath(
				"ZD_ZIP_FILEPATH", "");
		String dcUnZipPath = configStore.getPath(
				"DC_ZIP_FILEPATH", "");

		try {
			Log.i("在线初始化 下载制度地址：", zdDownLoadUrl);
			Log.i("在线初始化 下载制度路径：", zdDownLoadPath);
			
			FileDownloader.download(zdDownLoadPath, "downLoad.zip",
					zdDownLoadUrl, this.createProgressCallback(1));
			// An unzip failure is replaced by a fixed message, so the outer catch reports it under
			// the zd prefix.
			try {
				ZipUtils.unzipFile(zdDownLoadPath + File.separator
						+ "downLoad.zip", zdUnZipPath);
			} catch (Exception e) {
				throw new Exception("下载制度包解压出错");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e.getMessage() == null || AppConfig.isTrueFlag(e.getMessage()) || e.getMessage().contains("timeout")) {
				throw new Exception("下载制度包：网络无法连接！");
			} else if (!"".equals(e.getMessage())) {
				throw new Exception("下载制度包：" + e.getMessage());
			}else{
				throw new Exception("制度文件下载错误！");
			}
		}
		try {
			Log.i("在线初始化 下载底册地址：", dcDownLoadUrl);
			Log.i("在线初始化 下载底册路径：", dcDownLoadPath);
			
			FileDownloader.download(dcDownLoadPath, "downLoad.zip",
					dcDownLoadUrl, this.createProgressCallback(1));
			try {
				ZipUtils.unzipFile(dcDownLoadPath + File.separator
						+ "downLoad.zip", dcUnZipPath);
			} catch (Exception e) {
				throw new Exception("下载底册包解压出错");
			}
		} catch (Exception e) {
			// When IS_SKIP_DC is a true flag, a dc failure is only toasted and the method returns
			// normally, so init goes on without dc data.
			String isSkipDc = configStore.getValue("IS_SKIP_DC","");
			if(AppConfig.isTrueFlag(isSkipDc)){
				getMainThread().post(new Runnable() {
					public void run() {
						ToastUtils.show(hostContext,"未下载到底册数据");
					}
				});
			}else{
				e.printStackTrace();
				if (e.getMessage() == null || AppConfig.isTrueFlag(e.getMessage()) || e.getMessage().contains("timeout")) {
					throw new Exception("下载底册包：网络无法连接！");
				} else if (!"".equals(e.getMessage())) {
					throw new Exception("下载底册包：" + e.getMessage());
				}else{
					throw new Exception("底册文件下载错误！");
				}
			}
			
		}
	}
	
	/**
	 * IS_IN_INIT stays true in preferences for the whole run and is cleared in finally on every
	 * outcome, including the early returns below.
	 */
	final void runInit(final String daoJson,final String filePath , final Map<String, Bundle> map){
		try {
			prefs.edit().putBoolean("IS_IN_INIT", true).apply(); 
			final InitDao dao=InitDao.getDaoFromJson(daoJson);
			final boolean isUpdateDc = dao.isUpdateDc(); // 是否更新底册
			boolean isUpdateZd = dao.isUpdateZd(); // 是否更新制度
			final boolean isUpdateMap = dao.isUpdateMap(); //是否导入地图
			final boolean isGetFormNetZd = dao.isGetFromNetZd();// 是否在线获取制度
			final boolean isGetFormNetDc = dao.isGetFromNetDc();// 是否在线获取底册
			final boolean showFileOpen = dao.isOpenFileOption(); // 是否弹出选择文件框
			// This applies when dc comes from a chosen file and no path was given. The view gets
			// the folder under external storage and the JSON, and the run ends here. A later
			// startInit with a non-blank path gets past this branch.
			if (isUpdateDc && showFileOpen && org.apache.commons.lang3.StringUtils.isBlank(filePath)) {
				// 弹框选择下载或者离线数据
				final String localFilePath=Environment.getExternalStorageDirectory()
						.getAbsolutePath() +File.separator + dao.getFilePath();
				getMainThread().post(new Runnable() {
					public void run() {
						view.onFileReady(localFilePath,daoJson);
					}
				});
				return;
			} 
			getMainThread().post(new Runnable() {
				public void run() {
					view.showDaoInfo(dao);
					view.updateProgress2(1, -1, false, false, "");
				}
			});
			
			//判断存储空间
			String keepMemorySize = configStore.getValue(AppConfig.keepStorageSizeKey, "");
			// An empty reserve setting skips the check. Too little space ends the run with a
			// failure on step 1 before any init work starts.
			if(!"".equals(keepMemorySize)){
				File path = new File(configStore.getRootPath());
				if(!DiskSpaceChecker.hasEnoughSpace(keepMemorySize, path)){
					postProgress(1,0,true,true,"存储空间不足，无法完成初始化操作。为保证采集软件正常使用，至少需要预留" + keepMemorySize + "G存储空间");
					return;
				}
			}
			
			ParamsFactory.importSharePre(context);
			// 清理底册缓存
			ExportQueryCache.clearCaches();
			
			// init in envir.
			boolean b = true;
			// b carries each stage's result. A false result skips every later stage, but the run
			// still goes on to the wait and finish steps.
			try {
				InitAppInterface initModle = InitAppFactory.createInitAppModle();
				InitAppParames Parames = ParamsFactory.createInitAppParames(context, createProgressCallback(1));
				// Null or empty user data aborts with an InitException before doInitData runs.
				if(Parames.getUserData() == null || Parames.getUserData().size() == 0){
					throw new InitException("用户注册信息不正确（未找到相匹配的注册专业）");
				}
				b = initModle.doInitData(Parames);
				// download packages
				if (isGetFormNetZd) {
					this.downloadPackages();
				}
				postProgress(1,1,true,false,"");
			} catch (Exception e) {
				postProgress(1,0,true,true,e.getMessage());
				throw e;
			}
			// zd and dc
			int phase = 2;
			// Built even when zd is skipped, because the dc step reads its zd version.
			ZdParames zdParames = ParamsFactory.createZdParames(context, createProgressCallback(2), false, map);
			if (b && isUpdateZd) {
				try {
					postProgress(2,-1,false,false,"");
					b = UpdateZdFactory.createUpdateZdModle().updateZd(zdParames);
					postProgress(2,2,true,false,""); 
					phase++;
				} catch (Exception e) {
					postProgress(2,1,true,true,e.getMessage());
					throw e;
				}
			}
			if (b && isUpdateDc) {
				try {
					postProgress(3,-1,false,false,"");
					UpdateDcInterface dcModle =UpdateDcFactory.createUpdateModle();
					DcParames dcParames = ParamsFactory.createDcParames(context,createProgressCallback(3),isGetFormNetDc,filePath,map);
					dcParames.setApkSuportMinZd(zdParames.getZdVersion());
					b = dcModle.updateDc(dcParames);
					postProgress(3,phase,true,false,"");
					phase++;
				} catch (Exception e) {
					postProgress(3,phase-1,true,true,e.getMessage());
					throw e;
				}
			}
			if (b && isUpdateMap) {
				try {
					postProgress(4,-1,false,false,"");
					MapImportConfig mapParams = ParamsFactory.createAzParams(context, createProgressCallback(4));
					MapRouter.queryProvider(configStore.getValue("IMPORT_MAP_TYPE",""), mapParams);
					postProgress(4,phase,true,false,"");
				} catch (Exception e) {
					postProgress(4,phase-1,true,true,e.getMessage());
					throw e;
				}
			}
			// Waits 1.5 s, then polls ready every 0.5 s. Without setReady(true) this thread stays
			// in the loop.
			ServiceUtil.closeDatabases(hostContext);
			ServiceUtil.waitForInit(hostContext);
			Thread.sleep(1500);
			while(!ready){
				Thread.sleep(500);
				Log.i("等待", "``````````" + ready);
			}
			String needChoiceMode = configStore.getValue(AppConfig.needChoiceModeKey, "0");		
			boolean hasUpdate = PluginUpdateChecker.hasPluginUpdate(context);
			// If a mode choice is needed, upload mode is set and the view shows the next step.
			// Otherwise a pending plugin update leads to onInitFinished, and no update sends the
			// final step-0 progress.
			if(AppConfig.isTrueFlag(needChoiceMode)){
				prefs.edit().putBoolean(AppConfig.uploadModeKey, true).apply(); 
				this.postShowNextStep(hasUpdate);
			}else{
				if(hasUpdate){
					this.notifyInitFinished();
				}else{
					this.postProgress(0, -1, true, true, "");
				}
			}
			// This bookkeeping runs only when no exception was thrown.
			SettingUtils.saveUrlConfig(prefs);
			ParamsFactory.deleteCacheDir();//删除缓存目录
			OperationLogger.writeLogFromPrefs("初始化操作",true,"","");
			String https = configStore.getValue("IS_HTTPS", "0");
			SharePreUtils.putPref(context,"IS_HTTPS",(Object) https);
			prefs.edit().putBoolean("IS_FIRST_OPEN_DCDX", true).apply();
			prefs.edit().putBoolean("IS_FIRST_OPEN_REPORT", true).apply();
			prefs.edit().putBoolean("IS_FIRST_OPEN_HOME", true).apply();
			prefs.edit().putBoolean("keyPrefsIsNeedReet", false).apply();
		} catch (Exception e) {
			e.printStackTrace();
			AppDatabase.getInstance().close();
			ParamsFactory.resetLocalData(context,true);
			ParamsFactory.deleteCacheDir();//删除缓存目录
			ServiceUtil.closeDatabases(hostContext);
			ServiceUtil.waitForInit(hostContext);
			OperationLogger.writeLogFromPrefs("初始化操作",false,"初始化异常",e.getMessage());
		}finally{
			prefs.edit().putBoolean("IS_IN_INIT", false).apply();
			AppDatabase.getInstance().close();
		}
	}
	
	private void postShowNextStep(final boolean hasUpdate) {
		getMainThread().post(new Runnable(){
			public void run() {
				view.showNextStep(hasUpdate);
			}});
	}

	@Override
	public void loadDcData(final String daoJson) {
		// Menu items of type "3" are read off the main thread and shown on the main thread.
		getChildThread().post(new Runnable() {
			public void run() {
				final List<GeneralControlDto> list = new GeneralControlDao().listMenuItems("3", daoJson);
				getMainThread().post(new Runnable() {
					public void run() {
						view.showDcList(list);
					}
				});
			}
		});
	}

	@Override
	public void startInit(final String daoJson,final String filePath ,
			final Map<String, Bundle> map) {
		getChildThread().post(new Runnable() {

			public void run() {
				runInit(daoJson,filePath,map);
			}
		});
	}

	@Override
	public void setReady(boolean readyForInitFinish) {
		this.ready = readyForInitFinish;
	}

	@Override
	public void callInit(String parentFunctionName, String zwName, final String daoJson) {
		// Stored before the permission check so that onFileReady can reuse it later.
		this.daoJson = daoJson;
		if (view.isExecute(parentFunctionName)) {
			view.openWarnFrame("确定要" + zwName + "么？", new Task() {
				@Override
				public void excute() {
					// The empty path means a dc file-option button first goes to the view's file
					// choice.
					startInit(daoJson, "", view.getPluginData());
				}
			});
		}
	}

	@Override
	public void deleteFile(String path) {
		// deleteQuietly removes directories recursively and does nothing on a missing path,
		// without throwing.
		org.apache.commons.io.FileUtils.deleteQuietly(new File(path));
	}

	@Override
	public void onFileReady(String path) {
		// Sends the parent folder of path with the last stored JSON, which is null if callInit has
		// not run.
		view.onFileReady(new File(path).getParent(), daoJson);
	}

}
