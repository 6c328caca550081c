/*
 * Starts services in the package named by the KEY_CURRENT_PACKAGENAME preference, to initialize,
 * to report a single sign-on change, or to close databases. waitForInit clears two completion
 * flags, starts the report service and then blocks the calling thread. It polls preferences until
 * both flags read true again. closeDatabases starts five services in a fixed order inside one try
 * block.
 */
package com.jalroria.android.settingplugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.jalroria.android.settingplugin.congfig.AppConfig;

public class ServiceUtil {

	/**
	 * 启动服务进行第三方sdk初始化，并等待初始化完成
	 */
	public static void waitForInit(Context context){
		SharedPreferences prefs = AppConfig.getPreferences(context);
		Bundle bundle = new Bundle();
		bundle.putString("VERIFYANDSKIP_KEY", "VERIFYANDSKIPINIT");
		Intent intent = new Intent("com.jalroria.android.report.app.service");
		intent.setPackage(prefs.getString("KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin"));
		intent.putExtras(bundle);
		// Both flags are cleared with commit before the service starts. A true value left from an
		// earlier run would otherwise end the wait at once, and clearing later could drop the answer.
		prefs.edit().putBoolean("keyPrefsZdCacheFinish", false).commit();
		prefs.edit().putBoolean("keyPrefsInitVerfiy", false).commit();
		context.startService(intent);

		// 需要等待两个操作都完成
		boolean flag1 = false;
		boolean flag2 = false;
		while (!flag1 || !flag2) {
			try {
				// Polls every 600 ms; an interrupt is printed and polling goes on.
				Thread.sleep(600);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Both reads default to true, so a key removed from preferences ends the wait as if
			// its step had finished.
			flag1 = prefs.getBoolean("keyPrefsZdCacheFinish", true);
			flag2 = prefs.getBoolean("keyPrefsInitVerfiy", true);
		}
	}

	/**
	 * 通知host修改单点登录token信息
	 */
	public static  void sendSsoChange(Context context, String message){
		SharedPreferences prefs = AppConfig.getPreferences(context);
		//通知宿主更新user
		Intent hartbeat = new Intent("com.jalroria.android.host.app.service");
		// Unlike the other intents in this class, the package here defaults to an empty string
		// when no package name is stored.
		hartbeat.setPackage(prefs.getString("KEY_CURRENT_PACKAGENAME", ""));
		Bundle communityData = new Bundle();
		communityData.putString("keySsoChangeMessage",message);
		communityData.putBoolean("keySsoChange",true);
		// The bundle travels as one extra under "key" rather than being merged into the intent
		// extras as in waitForInit.
		hartbeat.putExtra("key", communityData);
		context.startService(hartbeat);
	}
	
	/**
	 *  关闭第三方数据库
	 */
	public static void closeDatabases(Context context){
		// Any exception stops the remaining service starts and is only printed.
		try {
			SharedPreferences prefs = AppConfig.getPreferences(context);
			Intent intentClose = new Intent("com.jalroria.android.dcdx.closeDB");
			intentClose.setPackage(prefs.getString("KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin"));
			context.startService(intentClose);
			Intent statistic = new Intent("com.jalroria.android.rwplugin.service.dealStatisticBusinessService");
			statistic.setPackage(prefs.getString("KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin"));
			context.startService(statistic);
			String packageName = prefs.getString("KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin");
			// The action is built from the package name; package p gives
			// action.deal.host.business.service.p.
			Intent messageInten = new Intent("action.deal.host.business.service."+packageName);
			messageInten.setPackage(packageName);
			context.startService(messageInten);
			
            /*
			 *  关闭第三方（上报库等）
			 */
			Bundle bundle = new Bundle();
			// Goes to the same service that waitForInit starts, but the bundle value asks it to
			// close its database instead of initializing.
			bundle.putString("VERIFYANDSKIP_KEY", "CLOSE_DB");
			Intent intent = new Intent("com.jalroria.android.report.app.service");
			intent.setPackage(prefs.getString("KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin"));
			intent.putExtras(bundle);
			context.startService(intent);

            Intent map = new Intent("com.jalroria.geocompass.mapuinew.utils.MyService");
            map.setPackage(prefs.getString("KEY_CURRENT_PACKAGENAME", "com.jalroria.android.settingplugin"));
            context.startService(map);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
