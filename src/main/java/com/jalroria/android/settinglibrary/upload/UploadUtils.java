/*
 * Loads upload definitions and builds request parameters. getUploadDtos parses the JSON array
 * stored under the UPLOAD_DTO setting into UploadDTO objects. parseParams turns a JSON object of
 * TYPE/VALUE entries into a name-to-value map, and resolveValue replaces sql-typed values with a
 * database query result.
 */
package com.jalroria.android.settinglibrary.upload;

import android.content.ContentValues;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.alibaba.fastjson.JSON;
import com.jalroria.android.commonlibrary.db.AppDatabase;
import app.report2.SettingDbHelper;

public class UploadUtils {

	/**
	 * For type sql and a non-blank value, runs the value as a query and returns a column value
	 * from the row queryOne gives back, namely whichever key the loop visits last. No row, another
	 * type or any exception returns the value unchanged.
	 */
	public static String resolveValue(String type,String value){
		try {
			if ("sql".equals(type)) {
				AppDatabase oAppDb = AppDatabase.getInstance();
				
				if(!org.apache.commons.lang3.StringUtils.isBlank(value)){
					ContentValues cv = oAppDb.queryOne(value, null);
					if(cv!=null && cv.size() != 0){
						for (String key : cv.keySet()) {
							value = cv.getAsString(key);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		return value;
	}

	public static List<UploadDTO> getUploadDtos() {

		SettingDbHelper settingDbHelper = new SettingDbHelper();
		String uploadDefs = settingDbHelper.getConfigValue("UPLOAD_DTO", "");
		return JSON.parseArray(uploadDefs, UploadDTO.class);
	}

	public static Map<String, String> parseParams(String serverParams) {

		Map<String, String> paramsMap = new HashMap<String, String>();

		try {
			JSONObject jo = new JSONObject(serverParams);

			Iterator<String> keys = jo.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				JSONObject item = jo.getJSONObject(key);
				String type = item.getString("TYPE");
				String value = item.getString("VALUE");
				value = UploadUtils.resolveValue(type, value);
				paramsMap.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramsMap;
	}
}
