/*
 * Helpers for storing plugin data. buildPluginValues serialises the plugins' Bundle map to JSON
 * and adds the latest BBZC version values, the login region code and the app-name preference.
 * readZipJsonValue reads one key from a JSON entry inside a zip; when given a directory, it first
 * picks the zip whose name sorts highest. insertRecord saves the finished values under a table
 * name through PropertiesUtil2.
 */
package setting.update;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import app.report2.BbzcDao;
import aw.JsonMapUtils;
import com.alibaba.fastjson.JSON;
import com.jalroria.android.commonlibrary.util.PropertiesUtil2;
import com.jalroria.android.settinglibrary.config.ConfigConstants;

public class PluginPackage {

	public PluginPackage() {

	}

	public static PluginPackage create() {
		return new PluginPackage();
	}

	/***
	 * 把Map<String, Bundle> 转换成ContentValues
	 */
	public ContentValues buildPluginValues(Map<String, Bundle> mapData,
			Context Context) {
		int dbForApk = ConfigConstants.CONFIG_MODE;
		String source = JSON.toJSONString(JsonMapUtils.bundlesToMaps(mapData));
		String zdVersion = BbzcDao.getLatestBbzcValue("VERSION");
		// A blank ZDDBVER defaults to "1".
		String zdDbVersion = StringUtils.isBlank(BbzcDao
				.getLatestBbzcValue("ZDDBVER")) ? "1"
				: BbzcDao.getLatestBbzcValue("ZDDBVER");
		String supportApkVersion = BbzcDao
				.getLatestBbzcValue("MINAPKVER");
		// Needs getLoginInfo to return a map holding RegionCode; otherwise this line throws.
		String regionCode = AccountInfo.getLoginInfo().get("RegionCode").toString();
		String itemFlag = ConfigConstants.getPreferences(Context).getString("keyPrefsAppName",
				"");

		ContentValues recordValues = new ContentValues();
		recordValues.put("PlUGINS_METAS", source);
		recordValues.put("keyZdVersion", zdVersion);
		recordValues.put("ZD_DB_VERSION", zdDbVersion);
		recordValues.put("DB_FOR_APK", dbForApk);
		recordValues.put("SUPPORT_APK_VERSION",
				supportApkVersion);
		recordValues.put("RegionCode", regionCode);
		recordValues.put("ITEM_FLAG", itemFlag);
		return recordValues;

	}

	/***
	 * 读取Zip中的json，获取serverVersion
	 */
	public String readZipJsonValue(String firstZdFilePath, String entryName,
			String baseName, String rule) {
		String serverVersion = "";
		try {
			File fileDir = new File(firstZdFilePath);
			// A directory argument is replaced by one of its files whose name starts with rule. If
			// there is none, the result is "".
			if (fileDir.isDirectory()) {
				ArrayList<File> newZdFiles = null;
				File[] zdFiles = fileDir.listFiles();
				newZdFiles = new ArrayList<File>();
				for (File zdFile : zdFiles) {
					if (zdFile.getName().startsWith(rule)) {
						newZdFiles.add(zdFile);
					}
				}
				if (newZdFiles.size() == 0) {
					return "";
				}
				// 如果只有一个包，那么直接拿来用
				if (newZdFiles.size() == 1) {
					firstZdFilePath = newZdFiles.get(0).getPath();
				} else {
					// 按名称逐个比较，取名称最大者
					firstZdFilePath = newZdFiles.get(0).getPath();
					for (int j = 0; j < newZdFiles.size() - 1; j++) {
						// Names are compared as strings, not numbers. For example, "ZD_3.zip"
						// beats "ZD_20.zip" because '3' sorts after '2'.
						firstZdFilePath = new File(firstZdFilePath).getName()
								.compareTo(newZdFiles.get(j + 1).getName()) < 0 ? newZdFiles
								.get(j + 1).getPath() : firstZdFilePath;
					}
				}
			}
			String jsonString = "";
			ZipFile zipFile = new ZipFile(firstZdFilePath);
			ZipInputStream zipStream = null;
			try {
				BufferedInputStream bufferZipStream = new BufferedInputStream(
						new FileInputStream(firstZdFilePath));
				zipStream = new ZipInputStream(bufferZipStream);
				ZipEntry zipEntry = null;
				// Entries are found by scanning the stream, but the matching entry's content is
				// read through zipFile. Only its first line is kept, so the JSON must sit on one
				// line.
				while ((zipEntry = zipStream.getNextEntry()) != null) {
					if (zipEntry.getName().equals(entryName)) {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(
										zipFile.getInputStream(zipEntry)));
						jsonString = reader.readLine();
						reader.close();
						break;
					} else {
						jsonString = "";
					}
				}
				zipStream.closeEntry();
			} finally {
				if (zipStream != null) {
					zipStream.close();
				}
				zipFile.close();
			}
			// An entry that is absent or empty gives "".
			if (TextUtils.isEmpty(jsonString)) {
				return "";
			}
			JSONObject jsonObject = new JSONObject(jsonString);
			serverVersion = jsonObject.getString(baseName);
		} catch (Exception e) {
			e.printStackTrace();
			serverVersion = "";
		}
		return serverVersion;

	}

	/***
	 * 将base插入到数据库
	 */
	public boolean insertRecord(String tableName, ContentValues recordValues) {
		return PropertiesUtil2.saveProperties(tableName,
				recordValues);
	}
	
	

}
