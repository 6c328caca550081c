/*
 * Runs data loading and the update on ThreadManager's child thread and posts every view call to
 * the main thread. updateDc either asks the view to pick a file or starts progress, runs the
 * update from UpdateDcFactory with getEvent as its listener, then shows the new version. Success
 * and failure are both logged, and both end by dismissing the progress.
 */
package com.jalroria.android.settingplugin.module.dc;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.android.commonlibrary.db.OperationLogger;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.dc.UpdateDcDao;
import com.jalroria.android.settinglibrary.dc.UpdateDcFactory;
import com.jalroria.android.settinglibrary.exception.DcException;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.util.ParamsFactory;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import setting.plugin.ThreadManager;
import app.report2.BbzcDao;
import app.report2.GeneralControlDao;
import app.report2.GeneralControlDto;

public class UpdateDcPresenter extends ThreadManager implements UpdateDcContract.DcPresenter {

	UpdateDcContract.DcView view;
	Context context;

	public UpdateDcPresenter(final UpdateDcContract.DcView view, final Context context) {
		this.view = view;
		this.context = context;
	}

	final void initProgress(final String message) {

		getMainThread().post(new Runnable() {
			@Override
			public void run() {

				view.initProgress(message);
			}
		});
	}


	/**
	 * Ends a progress run with 1 of 1 and dismiss set; used for success, for failure and for
	 * label-only listener calls.
	 */
	final void disbar(String info) {
		showProgress(info, 1, 1, true);
	}

	/**
	 * The label-only callback ends the progress; the counted one updates it and keeps it open.
	 */
	final ProgressListener getEvent() {
		return new ProgressListener() {
			@Override
			public void publishProgress(String label) {
				disbar(label);

			}

			@Override
			public void publishProgress(String label, int progress, int max) {
				showProgress(label, progress, max, false);
			}
		};
	}

	final void showProgress(final String message, final int per, final int max, final boolean dismiss) {

		getMainThread().post(new Runnable() {
			@Override
			public void run() {
				view.updateProgress(message, per, max, dismiss);
			}
		});
	}

	/**
	 * Reads the menu items and the latest DCVERSION value off the main thread, then shows both in
	 * a single main-thread post.
	 */
	@Override
	public void initRightView(final String functionName) {

		getChildThread().post(new Runnable() {
			@Override
			public void run() {
				final List<GeneralControlDto> list = new GeneralControlDao().listMenuItems("3", functionName);
				final String version = BbzcDao.getLatestBbzcValue("DCVERSION");
				getMainThread().post(new Runnable() {
					@Override
					public void run() {
						// 显示组件
						view.showRightView(list);

						// 显示最新的版本信息
						view.showDcVersion(version);
					}
				});
			}
		});

	}

	/**
	 * Any exception below is caught, logged and shown as the closing progress label rather than
	 * escaping the child thread.
	 */
	@Override
	public void updateDc(final UpdateDcDao updateDcDao, final String filepath, final Map<String, Bundle> pluginsDatas) {
		getChildThread().post(new Runnable() {
			@Override
			public void run() {
				try {

					boolean isFromNet = updateDcDao.isGetFromNet();
					boolean isOpenFileOption = updateDcDao.isOpenFileOption();
					final String openFilepath = AppConfig.rootDir + File.separator + updateDcDao.getFilePath();
					// 需要选择文件且未给出文件路径时，先打开选择对话框
					if (isOpenFileOption && StringUtils.isBlank(filepath)) {
						getMainThread().post(new Runnable() {
							@Override
							public void run() {
								view.openSelectDialog(openFilepath, "", updateDcDao);
							}
						});
						// Returns with no progress and no log; when the file option is set, the
						// update runs only with a non-blank filepath.
						return;
					}

					initProgress("更新底册");

					// Shows 0 of 1 before the first listener callback arrives.
					showProgress("更新底册配置中...", 0, 1, false);

					// 底册更新逻辑
					UpdateDcFactory.createUpdateModle().updateDc(ParamsFactory.createDcParames(context, getEvent(), isFromNet, filepath, pluginsDatas));

					// 获取最新的底册版本
					final String version = BbzcDao.getLatestBbzcValue("DCVERSION");
					OperationLogger.writeLogFromPrefs("更新底册", true, "更新底册成功", "");

					getMainThread().post(new Runnable() {
						@Override
						public void run() {
							// 显示最新的底册版本
							view.showDcVersion(version);
						}
					});
					disbar("更新底册完成");

				} catch (Exception e) {
					OperationLogger.writeLogFromPrefs("更新底册", false, "更新底册失败", e.getMessage());
					e.printStackTrace();
					// DcException messages are shown as they are; any other exception gets a fixed
					// generic message.
					if (e instanceof DcException) {
						disbar(e.getMessage());
					} else {
						disbar("底册更新异常，请重新尝试！");
					}
				}
			}
		});
	}
}
