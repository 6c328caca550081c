/*
 * Looks up the guide picture names for one plugin in TB_PDA_COMMON_GUIDE and returns the first row
 * as ContentValues, or null when the query throws.
 */
package com.jalroria.android.commonlibrary.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;

public class GuideRecordQuery {

	/**
	 * 查找引导页图片
	 * 
	 * @param plugin
	 *            功能模块
	 * @return 包含图片名的查询结果；查询出错时返回null
	 */
	public static ContentValues queryPictureName(String plugin) {
		ContentValues values = null;
		try {
			// String.valueOf turns a null plugin into the text "null", so the WHERE clause always
			// compares against a quoted, escaped literal.
			String sql = "SELECT PICTURE_NAME FROM TB_PDA_COMMON_GUIDE WHERE PLUGIN = " + DatabaseUtils.sqlEscapeString(String.valueOf(plugin));
			AppDatabase databaseHelper = AppDatabase.getInstance();
			values = databaseHelper.queryOne(sql,(String[])null);
		}
		catch (Exception e) {
		}
		return values;
	}

}
