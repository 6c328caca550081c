/*
 * Abstract base for a settings plugin tied to an Activity, giving subclasses shared preferences, a
 * layout inflater, toasts, a progress dialog and a warning dialog. The constructor stores its
 * arguments, loads preferences and the inflater, then calls the subclass's initView and initData.
 * isExecute decides whether a named function may run by checking preference flags for reset,
 * dictionary update and version match, showing a toast for the first check that fails. The
 * progress dialog must be built with initProgress (or set with setmPbar) before updateProgress is
 * called. onResume, onRestart, onPause and keyBack are empty defaults for subclasses to override.
 */
package setting.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.jalroria.android.commonlibrary.widget.DialogCallback;
import com.jalroria.android.commonlibrary.widget.DialogStyler;
import com.jalroria.android.commonlibrary.widget.ToastUtils;
import com.jalroria.android.settingplugin.R;
import com.jalroria.android.settingplugin.congfig.AppConfig;
import com.jalroria.android.settingplugin.congfig.FUNCTION_TYPE;

import java.util.Map;

/**
 * 插件的基类
 * 
 * 
 * 
 */
public  abstract class BasePlugin {
	// TODO 插件是否依赖Activity
	/** 上下文 */
	private Context context;
	/** Activity */
	private Activity activity;
	/** 方法名 */
	private String functionName;
	/**
	 * Stays null unless a subclass calls setRootView, typically from initView.
	 */
	private View rootView;
	private SharedPreferences preferences;
	private LayoutInflater layoutInflater;
	/**
	 * Created by initProgress and replaced on each call; updateProgress reads it without a null
	 * check.
	 */
	private ProgressDialog mPbar;


	/**
	 * preferences and layoutInflater are set before initView and initData run, so those overrides
	 * may use the getters. By Java rules they run before the subclass's own field initializers and
	 * constructor body.
	 */
	public BasePlugin(Context context,Activity activity,String functionName){
		this.context = context;
		this.activity=activity;
		this.functionName=functionName;
		preferences=AppConfig.getPreferences(context);
		layoutInflater=LayoutInflater.from(activity);
		initView();
		initData();
	}

	/****
	 * 显示toast
	 */
	public void showToast(String value) {
		ToastUtils.show(context, value, Toast.LENGTH_SHORT);
	}

	/****
	 * 初始化插件视图
	 */
	public abstract  void initView();

	/****
	 * 初始化插件值
	 */
	public abstract  void initData();
	/**
	 * 把外部插件传递的Map数据设置给本插件
	 */
	public abstract void setPluginData(Map<String, Bundle> mapData);

	/***
	 * 初始化ProgressDialog
	 */
	public void initProgress(final String title) {
		mPbar = new ProgressDialog(activity);
		mPbar.setCanceledOnTouchOutside(false);
		// BACK and HOME are consumed while the dialog is open: the user gets a toast naming the
		// running task, and the dialog stays.
		mPbar.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// 消耗了BACK键
				if (keyCode == KeyEvent.KEYCODE_BACK
						|| keyCode == KeyEvent.KEYCODE_HOME) {
					showToast("正在进行" + title + "请稍后");
					return true;
				}
				return false;
			}
		});
		mPbar.setTitle(title);
		mPbar.setMessage("");
		mPbar.setIndeterminate(false);
		// Only these three exact titles get a spinner. Any other title, for example "导入地图", gets a
		// horizontal bar.
		if (title.equals("备份数据") || title.equals("恢复数据")
				|| title.equals("正在更新用户信息...")) {
			mPbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		} else {
			mPbar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}
		// The dialog starts at 0 of 1; later values come from updateProgress.
		mPbar.setProgress(0);
		mPbar.setMax(1);
		// A dialog built a few lines above is not yet showing, so it is shown here and styled
		// after show().
		if (!mPbar.isShowing()) {
			mPbar.show();
			DialogStyler.styleProgressDialog(context, mPbar);
		}
	}

	/***
	 * 更新 ProgressDialog
	 */
	public void updateProgress(int progress, int pMax, String message,
							   boolean showOtherInfoBool) {
		// Shows the dialog again if it was dismissed. Throws NullPointerException if initProgress
		// or setmPbar has not set mPbar.
		if (!mPbar.isShowing()) {
			mPbar.show();
			DialogStyler.styleProgressDialog(context, mPbar);
		}
		String tempMessage = message;
		if (showOtherInfoBool) {
			// The extra hint and the touch-outside cancel on the last line are both driven by
			// showOtherInfoBool, so the hint only appears when touching outside really closes the
			// dialog.
			tempMessage = tempMessage + "\r\n\r\n触摸屏幕后提示框消失";
		}
		mPbar.setMessage(tempMessage);
		mPbar.setMax(progress);
		mPbar.setProgress(pMax);
		mPbar.setCanceledOnTouchOutside(showOtherInfoBool);
	}

	/***
	 * 警告框
	 */
	public void openWarnFrame(CharSequence str, final Task task) {
		// If the user confirms, task runs on the dialog callback; a null task or a cancel does
		// nothing.
		DialogStyler.showMessageDialogNoActivity(activity, "警告", str,
				new DialogCallback() {

					@Override
					public void execute() {
						if (task != null) {
							task.excute();
						}
					}

					@Override
					public void cancel() {

					}
				});
	}
	/**
	 * 当控件 按下返回键时会触发此方法 如果子类不需要 监听按下返回键事件 直接返回false 如果需要 监听按下返回键事件 返回true：
	 */
	public boolean keyBack() {
		// Returning false leaves the back key to the host; a subclass returns true to handle it
		// itself.
		return false;
	}

	/**
	 * 判断是否可以执行各个方法
	 * 
	 * @return 是否可以执行
	 */
	public boolean isExecute(String functionName) {
		boolean isBool = false;
		// valueOf throws IllegalArgumentException for a name that is not a FUNCTION_TYPE constant.
		// init always passes, updateZd and importMap need only the reset check, and updateDc and
		// the default case need all three checks.
		switch (FUNCTION_TYPE.valueOf(functionName)) {
			case init:
				isBool = true;
				break;
			case updateDc:
				// && stops at the first failing check, so only that check's toast is shown. For
				// example, when a reset is needed the dictionary and version checks are not run.
				if (!isNeedReset() && !isNeedUpataZd() && isVersionMatch()) {
					isBool = true;
				}
				break;
			case updateZd:
				if (!isNeedReset()) {
					isBool = true;
				}
				break;
			case importMap:
				if (!isNeedReset()) {
					isBool = true;
				}
				break;

			default:
				if (!isNeedReset() && !isNeedUpataZd() && isVersionMatch()) {
					isBool = true;
				}
				break;
		}
		return isBool;
	}

	/***
	 * 需要初始化
	 */
	public boolean isNeedReset() {
		// A missing key counts as needing a reset, so a plugin is blocked until something writes
		// false here.
		boolean needReset = preferences.getBoolean(
				"keyPrefsIsNeedReet", true);
		if (needReset) {
			showToast(activity.getResources().getString(
					R.string.setting_reset_error));
		}
		return needReset;
	}

	/***
	 * 需要更新字典
	 */
	public boolean isNeedUpataZd() {
		boolean updataZd = preferences.getBoolean(
				"keyPrefsIsNeedUpdataZd", true);
		if (updataZd) {
			showToast(activity.getResources().getString(
					R.string.setting_updata_zd_error));
		}
		return updataZd;
	}

	/***
	 * 版本不匹配
	 */
	public boolean isVersionMatch() {
		// Also copies the stored status into the static AppConfig.versionMatchStatus, shared state
		// that other code can read. Any value other than "versionEqual" is shown as the toast text
		// itself.
		String versionMatch = preferences.getString(
				"keyPrefsVersionMatchStatus", "versionEqual");
		AppConfig.versionMatchStatus = versionMatch;
		if (!AppConfig.versionMatchStatus.equals("versionEqual")) {
			showToast(AppConfig.versionMatchStatus);
			return false;
		} else {
			return true;
		}
	}
	
	public Activity getActivity() {
		return activity;
	}
	
	public Context getContext() {
		return context;
	}

	public String getFunctionName() {
		return functionName;
	}
	
	public LayoutInflater getLayoutInflater() {
		return layoutInflater;
	}
	
	public SharedPreferences getPreferences() {
		return preferences;
	}

	public View getRootView() {
		return rootView;
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	public ProgressDialog getmPbar() {
		return mPbar;
	}

	public void setmPbar(ProgressDialog mPbar) {
		this.mPbar = mPbar;
	}

	/**
	 * activity onResume时调用
	 */
	public void onResume() {
		
	}
	
	/**
	 * activity onRestart时调用
	 */
	public void onRestart() {
		
	}
	
	/**
	 * activity onPause时调用
	 */
	public void onPause() {
		
	}
	
	
}
