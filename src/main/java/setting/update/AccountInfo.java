/*
 * Reads the logged-in account and turns it into a ContentValues row for the database. getLoginInfo
 * builds the account map from shared preferences when login mode is "phone" or the IS_XZXDL flag
 * is set, and otherwise from an AccountStore. buildAccountValues maps that map's keys onto column
 * names and adds device identifiers and a region-derived code.
 */
package setting.update;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import app.display.DeviceInfo;
import app.report2.SettingDbHelper;
import account.AccountStore;
import account.AccountStoreFactory;
import com.jalroria.android.settinglibrary.config.ConfigConstants;

import java.util.HashMap;
import java.util.Map;

/***
 *	保存账户信息
 */
public class AccountInfo {

	/***
	 * 把Map<String, String>转换成保存数据库的ContentValues
	 */
	public static ContentValues buildAccountValues(Context context,
			Map<String, String> accountMap) {
		ContentValues accountInfo = new ContentValues();
		accountInfo.put("PADID", DeviceInfo.getDeviceId(context));// Key为当前Pad的唯一标识
		accountInfo.put("PADID_2", DeviceInfo.getMacAddress());
		accountInfo.put("DCR", accountMap.get("AccountDisplayName"));// 账号名称 ==用户号
		accountInfo.put("DCY", accountMap.get("AccountDisplayNickName"));// 呢称==用户名称
		accountInfo.put("ACCOUNTID", accountMap.get("AccountId"));// 用户号==账号名称
		accountInfo.put("PHONENUMBER", accountMap.get("PhoneNumber"));// 电话号码
		accountInfo.put("REGIONCODE", accountMap.get("RegionCode"));// 用户地区

		// A missing INITTIME key leaves no INITTIME entry at all, rather than one holding null.
		if (accountMap.containsKey("INITTIME")) {
			accountInfo.put("INITTIME", accountMap.get("INITTIME"));
		}
		// RegionCode must be non-null and at least two characters long, or substring throws.
		// Example: "440305" gives a PADBM of "05".
		String pRegionCode = accountMap.get("RegionCode");
		accountInfo.put("PADBM",
				pRegionCode.substring(pRegionCode.length() - 2));// 最后两位做片区编码
		accountInfo.put("GLJG", "0000000000");
		accountInfo.put("FJZD1", accountMap.get("FJZD1"));
		return accountInfo;
	}

	/***
	 * 获取登录信息
	 */
	public static Map<String, String> getLoginInfo() {
		Map<String, String> accountMap;
		SettingDbHelper dbHelper = new SettingDbHelper();
		SharedPreferences preferences = ConfigConstants
				.getPreferences(dbHelper.getDb().getContext());
		String loginMode = preferences.getString("LOGIN_MODE", "");
		boolean xzxdl = preferences.getBoolean("IS_XZXDL", false);
		// In this branch every missing preference becomes "", and Version is always "0".
		if (xzxdl || "phone".equals(loginMode)) {
			accountMap = new HashMap<String, String>();
			accountMap.put("Major", preferences.getString("MAJOR_CODE", ""));
			accountMap.put("AccountId", preferences.getString("AccountId", ""));
			accountMap.put("AccountDisplayName",
					preferences.getString("AccountDisplayName", ""));
			accountMap.put("AccountDisplayNickName",
					preferences.getString("AccountDisplayNickName", ""));
			accountMap.put("AccountPwd",
					preferences.getString("AccountPwd", ""));
			accountMap.put("PhoneNumber",
					preferences.getString("PhoneNumber", ""));
			accountMap.put("RegionCode", preferences.getString("RegionCode", ""));
			accountMap.put("Version", "0");
		} else if ("phone".equals(loginMode)) {
			accountMap = new HashMap<String, String>();
		} else {
			// 获取登录信息
			AccountStore store = new AccountStoreFactory().createStore();
			// With no store this method returns null, and callers that call get on the result will
			// fail.
			accountMap = store == null ? null : store.load();
			if (accountMap != null) {
				// AccountId is blanked for store-loaded accounts, so that column comes through
				// empty.
				accountMap.put("AccountId", "");
			}
		}
		return accountMap;
	}

}
