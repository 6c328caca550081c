/*
 * Refreshes the stored service URLs. It runs a SQL file into the settings database, clears the
 * global URL preferences, and then reads every configUrl row of TB_PDA_SETTING_GENERAL_CONTROL.
 * For each row, the urlInfo entries that match the user's region are numbered in order. Each entry
 * whose priority flag is true writes its address, post, suffixes and number under keys prefixed
 * with that row's FUNCTION_NAME. The global URL and post keys are also overwritten, so the last
 * flagged entry processed wins them.
 */
package setting.update;

import android.content.ContentValues;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.jalroria.android.settinglibrary.cache.dto.UrlShowDto;
import com.jalroria.android.settinglibrary.config.ConfigConstants;
import com.jalroria.android.commonlibrary.db.AppDatabase;

import app.report2.SettingDbHelper;
import aw.JsonMapUtils;

import java.util.List;
import java.util.Map;

/**
 *	URL信息
 *
 */
public class UrlConfigLoader {

	/**
	 *  更新URL
	 */
	public static void loadUrlConfig(SettingDbHelper dbHelper, String configName, SharedPreferences mPreferences)
			throws Exception {
		
		// The SQL file runs first, so the query below sees the rows it writes.
		dbHelper.runSqlFile(configName);
		// The reset runs before the loop, so if no entry is flagged the global keys stay "" and
		// the position stays -1.
		mPreferences.edit().putString(ConfigConstants.configUrl, "").putString(ConfigConstants.configPost, "")
		.putString(ConfigConstants.downloadDocSuffix, "").putString(ConfigConstants.uploadSuffix, "")
		.putInt(ConfigConstants.configPosition, -1).apply();
		List<ContentValues> list = AppDatabase.getInstance().queryList("select FUNCTION_NAME,DATA from TB_PDA_SETTING_GENERAL_CONTROL where GNM_FL= ?", new String[] {"configUrl"});
		
		if(null != list && list.size() != 0) {
			
			for(int i = 0; i < list.size(); i++) {
				Map<String, Map<String, String>> configUrlMap = JsonMapUtils.parseNestedMap((String) list.get(i).get("DATA"));
				// Rows whose DATA does not parse, or parses to an empty map, are skipped.
				if(null == configUrlMap || configUrlMap.size() == 0) {
					continue;
				}
				String functionName = (String) list.get(i).get("FUNCTION_NAME");
				List<UrlShowDto> tempList = JSON.parseArray(String.valueOf(configUrlMap.get("urlInfo")),
						UrlShowDto.class);
				if(null == tempList) {
					continue;
				}
				String regionCodeAll = (String) AccountInfo.getLoginInfo().get("RegionCode");
				// urlCheckDigit sets how many leading characters of RegionCode to compare,
				// defaulting to its full length. Example: "4403051" with a value of "4" gives
				// "4403". A value larger than the length makes substring throw.
				String regionCodeInit = dbHelper.getConfigValue(ConfigConstants.urlCheckDigit, String.valueOf(regionCodeAll.length()));
				int length = Integer.valueOf(regionCodeInit);
				String regionCode = regionCodeAll.substring(0, length);
				
				int priority = 0;
	           	for (UrlShowDto entity : tempList) {
	           		// 不属于当前地区的地址跳过，且不计入序号
	           		if(!("".equals(entity.getCheckNum())) && !(regionCode.equals(entity.getCheckNum()))) {
	           			continue;
		           	}
	           		if(ConfigConstants.isTrueFlag(entity.getPriority())) {
	           			String post = entity.getPost();
		           		String address = entity.getAddress();
		           		String docSuffix = entity.getDownloadDocSuffix();
		           		String uploadSuffix = entity.getUploadSuffix();
		           		mPreferences.edit().putString(functionName+ConfigConstants.configUrl, address)
		           		.putString(functionName+ConfigConstants.configPost, post).putString(functionName+ConfigConstants.downloadDocSuffix, docSuffix)
		           		.putString(functionName+ConfigConstants.uploadSuffix, uploadSuffix).putInt(functionName+ConfigConstants.configPosition, priority).apply();
		           		mPreferences.edit().putString(ConfigConstants.configUrl, address).apply();
		           		mPreferences.edit().putString(ConfigConstants.configPost, post).apply();
		           	}
	           		// Counts every region-matching entry, flagged or not. Example: entries [other
	           		// region, matching unflagged, matching flagged] store position 1 for the
	           		// flagged one.
	           		priority++;
	           	}
				
			}
			
		}

	}

}
