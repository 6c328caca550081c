/*
 * Runs SQL scripts from assets, files or streams against the shared AppDatabase, one statement per
 * line, inside a transaction of its own unless the caller already holds one. runScript treats any
 * line containing ".DB@" as an attach or detach directive: it commits the open transaction, passes
 * the line to executeAttachLine, which calls attachDatabase or detachDatabase, then begins a new
 * transaction. runPlainScript runs every non-blank line as SQL with no directive handling or
 * per-line logging. Each run method reports a missing script as success and any exception as
 * false.
 */
package com.jalroria.android.commonlibrary.db;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import aw.AssetUtils;

import com.jalroria.android.commonlibrary.log.LogHelper;

import org.apache.commons.lang3.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * sql脚本加载器
 * 
 */
public class SqlScriptLoader {

	/**
	 * 执行包含@的attch语句。@标识符用于表示@后语句为数据库别名
	 */
	public static void executeAttachLine(String nextLineText) {
		// The alias is the trimmed text after the last "@": "ext/a.DB@ SUB;" gives "SUB;", and a
		// detach line "@SUB" gives "SUB".
		String alias = nextLineText.substring(nextLineText.lastIndexOf("@") + 1, nextLineText.length()).trim(); // 数据库别名
		if (!nextLineText.startsWith("@")) { // 挂载语句
			// The path is the text before the first "@" with any U+FEFF byte-order mark removed,
			// since the first line read from a UTF-8 file can begin with one.
			attachDatabase(nextLineText.substring(0, nextLineText.indexOf("@")).replace("\uFEFF", ""), alias);
		}
		else { // 取消挂载的语句
			detachDatabase(alias);
		}
	}

	/**
	 * 挂载数据库
	 * 
	 * @param relativePathName
	 *            目标数据库相对于当前数据库所在目录的路径
	 * @param dbAlias
	 *            数据库别名
	 */
	public static void attachDatabase(String relativePathName, String dbAlias) {
		// Returns quietly when StringUtils.isNotBlank is false for either argument.
		if (!StringUtils.isNotBlank(dbAlias) || !StringUtils.isNotBlank(relativePathName)) {
			return;
		}
		AppDatabase databaseHelper = AppDatabase.getInstance();
		// The path is relative to the main database's directory, e.g. parent "/data/db" and
		// "ext/a.DB" give "/data/db/ext/a.DB".
		String actualFilePath = new File(databaseHelper.getPath2()).getParentFile().getAbsolutePath() + File.separator + relativePathName;
		// The alias in the pair has its semicolons removed, so "SUB;" compares as "SUB";
		// Pair.equals matches only when alias and path both equal an entry from getAttachedDbs2,
		// and a match skips the attach.
		Pair<String, String> pair = new Pair<String, String>(dbAlias.replace(";", "").trim(), actualFilePath);
		List<Pair<String, String>> attachedDatabaseList = databaseHelper.getAttachedDbs2();
		boolean attached = false;
		if (attachedDatabaseList != null && !attachedDatabaseList.isEmpty()) {
			if (attachedDatabaseList.contains(pair)) {
				attached = true;
			}
		}
		if (!attached) {
			try {
				databaseHelper.execSql("attach database '" + actualFilePath + "' AS " + dbAlias.trim() + " key ''");
			}
			catch (Exception e) {
				// An attach error is printed here and not rethrown, so runScript goes on with the
				// next line.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 执行asset脚本
	 * 
	 * @param assetPath
	 *            asset路径
	 * @return 脚本不存在或全部执行成功返回true，出现错误返回false
	 */
	public static boolean runAssetScript(Context context, String assetPath) {
		try {
			if (AssetUtils.assetExists(context, assetPath)) {
				// runScript closes the stream opened here in its finally block.
				return runScript(context.getAssets().open(assetPath));
			}
			else {
				return true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * sql执行脚本文件
	 */
	public static boolean runFileScript(File file) {
		if (file.exists()) {
			try {
				return runScript(new FileInputStream(file));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			LogHelper.logError("","制度sql脚本缺失");
			// A missing file counts as success, the same as a missing asset in runAssetScript.
			return true;
		}
		return false;
	}

	/**
	 * 将脚本中的所有语句执行，每一语句应占一行
	 * 
	 * @param is
	 *            输入流
	 * @return 语句全部执行成功返回true，出现错误返回false
	 */
	public static boolean runScript(InputStream is) {
		AppDatabase databaseHelper = AppDatabase.getInstance();
		// Only when no caller transaction is open does this method begin, mark and end its own, so
		// an outer transaction is left for its owner to finish.
		boolean inTransaction = databaseHelper.isInTransaction();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		if (!inTransaction)
			databaseHelper.beginTransaction2();
		String sqlText = null;
		int lineNo = 0;
		try {
			while ((sqlText = reader.readLine()) != null) {
				lineNo++;
				// Lines for which StringUtils.isNotBlank is false are skipped but still counted, so lineNo matches
				// the file's line in the failure log.
				if (!StringUtils.isNotBlank(sqlText)) {
					continue;
				}
				// SQLite cannot attach or detach a database inside a transaction, so lines run so
				// far are committed first; when the caller owns the transaction nothing is ended
				// and the directive runs inside it.
				if (sqlText.contains(".DB@")) {
					// 挂载或卸载前先结束当前事务，完成后重新开启
					if (!inTransaction) {
						databaseHelper.setTransactionSuccessful2();
						databaseHelper.endTransaction2();
					}
					executeAttachLine(sqlText);
					if (!inTransaction)
						databaseHelper.beginTransaction2();
					continue;
				}
				long startMill = System.currentTimeMillis();
				Log.i("执行sql", sqlText);
				databaseHelper.execSql(sqlText);
				Log.i("执行sql",
						"完成： " + sqlText + "\n时间："
								+ (System.currentTimeMillis() - startMill));
			}
			// Marked successful only after every line ran; an exception skips this, so finally
			// ends the transaction unmarked.
			if (!inTransaction)
				databaseHelper.setTransactionSuccessful2();
		}
		catch (Exception e) {
			e.printStackTrace();
			// The log records the count of lines read, blank ones included, and the text of the
			// failing line.
			OperationLogger.writeLogFromPrefs("执行sql", false, "行数："
					+ lineNo + "  sql:" + sqlText, e.getMessage());
			return false;
		}
		finally {
			if (!inTransaction)
				databaseHelper.endTransaction2();
			try {
				if (reader != null)
					reader.close();
				if (is != null)
					is.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * 卸载数据库
	 * 
	 * @param dbAlias
	 *            数据库别名
	 */
	public static void detachDatabase(String dbAlias) {
		if (!StringUtils.isNotBlank(dbAlias)) {
			return;
		}
		// Unlike attachDatabase, this neither checks the attached list nor catches errors, so a
		// failed detach reaches runScript's catch and makes the run return false.
		AppDatabase.getInstance().execSql("detach database " + dbAlias.trim());
	}


	public static boolean runPlainScriptFile(File file) {
		if (file.exists()) {
			try {
				// Mirrors runFileScript, but runs the file through runPlainScript.
				return runPlainScript(new FileInputStream(file));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			LogHelper.logError("","制度sql脚本缺失");
			return true;
		}
		return false;
	}

	/**
	 * 执行纯sql脚本文件，不处理包含@的语句,且不在每执行一句SQL时写入日志
	 * 
	 * @param is
	 *            输入流
	 * @return 语句全部执行成功返回true，出现错误返回false
	 */
	public static boolean runPlainScript(InputStream is) {
		AppDatabase databaseHelper = AppDatabase.getInstance();
		boolean inTransaction = databaseHelper.isInTransaction();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		if (!inTransaction)
			databaseHelper.beginTransaction2();
		try {
			String sqlText = null;
			while ((sqlText = reader.readLine()) != null) {
				// Lines containing "@" are sent to execSql unchanged here.
				if (StringUtils.isNotBlank(sqlText)) {
					databaseHelper.execSql(sqlText);

				}
			}
			if (!inTransaction)
				databaseHelper.setTransactionSuccessful2();
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (!inTransaction)
				databaseHelper.endTransaction2();
			try {
				if (reader != null)
					reader.close();
				if (is != null)
					is.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

}
