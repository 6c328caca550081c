/*
 * Tells whether the calling code runs in the app's main process by matching its process name
 * against the package name. The answer is computed once per process.
 */
package com.jalroria.android.commonlibrary.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

/**************************************************************************
 * @ClassName: MainProcessChecker
 * @Description: 判断当前进程是否为主进程
 ***************************************************************************/
public class MainProcessChecker {
	
	/**
	 * Null until the first call, then fixed for the rest of the process.
	 */
	private static Boolean mainProcess = null;
	
	public static boolean isMainProcess(Context context, String packageName) {
		if (mainProcess == null) 
		{
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
			String processName = "";
			// If the current pid is not in the list, processName stays empty and the result is
			// false.
			for (RunningAppProcessInfo info : list) {
			  if (info.pid == android.os.Process.myPid()) {
			    processName = info.processName;
			  }
			}
			// Android names the default process after the package, so "com.x" matches while
			// "com.x:remote" does not.
			mainProcess = processName.equals(packageName);
		}
		return mainProcess;
	}
}
