/*
 * Creates password-protected zip backups of the app's working files and restores them, driving the
 * settings database through SettingDbHelper and recording state in shared preferences. Backup
 * copies the key log folder into a staging folder, zips that folder with the configured password
 * into the backup folder under a prefix-plus-timestamp name, then trims old archives. Restore
 * first reads the metadata properties from the archive and checks them against the current
 * installation. Only if that passes does it wipe old data, unzip the archive, run SQL scripts and
 * upgrades, rebuild the account row and set the update flags. The prefs field is assigned at the
 * start of each backup or restore call and is read by helpers they call, so those helpers work
 * only inside such a call.
 */
package app.backup;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import app.display.AppVersion;
import aw.JsonMapUtils;
import aw.PrefsBackup;
import aw.ZipUtils;
import app.report2.SettingDbHelper;

import zipcrypto.ZipEntry2;
import zipcrypto.ZipReader;

import setting.update.AccountInfo;
import setting.update.UrlConfigLoader;
import setting.update.VersionFileLocator;

import com.jalroria.android.commonlibrary.db.OperationLogger;
import com.jalroria.android.commonlibrary.log.LogHelper;
import com.jalroria.android.commonlibrary.util.FileUtil;
import com.jalroria.android.commonlibrary.util.PropertiesUtil2;
import com.jalroria.android.commonlibrary.widget.ProgressListener;
import com.jalroria.android.settinglibrary.config.ConfigConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BackupRestoreWorker
	implements BackupRestorer
{
	public static String TAG = BackupRestoreWorker.class.getSimpleName();
	/**
	 * Metadata read from the archive by readBackupMeta; reset to null at each read and left null
	 * when no entry of the wanted name exists, which makes the compatibility check return false.
	 * doRestore later reads DB_FOR_APK and keyZdVersion from it.
	 */
	private ContentValues backupValues;
	private SettingDbHelper config;
	private SharedPreferences prefs;
	
	public BackupRestoreWorker(SettingDbHelper config)
	{
		this.config = config;
	}
	
	/**
	 * Copies the whole folder named by BACKUPLOG_FILEPATH into outPath; in doBackup that is the
	 * staging folder zipped right afterwards, so the logs end up inside the archive.
	 */
	private void copyKeyLog(String outPath)
			throws IOException
	{
		String logPath = this.config.buildAbsolutePath(this.config.getConfigValue("BACKUPLOG_FILEPATH", ""));
		org.apache.commons.io.FileUtils.copyDirectory(new File(logPath), new File(outPath));
		LogHelper.logError("备份数据", "复制关键性日志表：" + logPath);
	}

	/**
	 * Removes what a restore replaces: empties dataDir but keeps the folder, deletes in oldLibDir
	 * only names ending in .jar that contain DEX (pluginDEX.jar goes, plugin.jar and DEX.txt
	 * stay), then deletes the database file and its -journal file. Paths that do not exist are
	 * skipped.
	 */
	private void clearOldData(String dataDir, String oldLibDir)
			throws Exception
	{
		File data = new File(dataDir);
		if (data.exists())
		{
			org.apache.commons.io.FileUtils.cleanDirectory(data);
		}
		File oldLib = new File(oldLibDir);
		if (oldLib.exists()) {
			for (File oldPlugin : oldLib.listFiles()) {
				if ((oldPlugin.getName().endsWith(".jar")) && (oldPlugin.getName().contains("DEX"))) {
					oldPlugin.delete();
				}
			}
		}
		// forceDelete throws if a deletion fails, which stops the restore before anything is
		// unzipped.
		String dbPath = this.config.getDatabasePath();
		File db = new File(dbPath);
		File dbFile = new File(dbPath + "-journal");
		if (db.exists())
		{
			org.apache.commons.io.FileUtils.forceDelete(db);
		}
		if (dbFile.exists()) {
			org.apache.commons.io.FileUtils.forceDelete(dbFile);
		}
	}

	/**
	 * True only for non-null values with a non-blank RegionCode; null values return false
	 * silently, while a blank code is logged before returning false.
	 */
	private boolean hasRegionCode(ContentValues preValues)
	{
		boolean result = false;
		if (preValues != null) {
			if (org.apache.commons.lang3.StringUtils.isBlank(preValues.getAsString("RegionCode"))) {
				LogHelper.logError(TAG, "行政区划代缺失。。。");
			} else {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Compares the current installation (preValues) with the backup metadata (backupValues) and
	 * throws with a user-facing message on the first mismatch; false comes back only when either
	 * argument is null. Order: backup ITEM_FLAG present and equal to the current one, current
	 * RegionCode non-blank and equal to the backup's after trimming, both PlUGINS_METAS parse to
	 * non-empty maps, then the per-plugin checks.
	 */
	private boolean checkBackupCompatible(ContentValues preValues, ContentValues backupValues)
			throws Exception
	{
		boolean result = false;
		String preTaskFlag = null;
		String laterTaskFlag = null;
		String preRegionCode = null;
		String laterRegionCode = null;
		String preKeyZdVersion = null;
		String laterSupportApkVersion = null;
		String preCommonInfosMetas = null;
		String preApkInfosMetas = null;
		Map<String, Map<String, String>> preCommonInfos = null;
		Map<String, Map<String, String>> preApkInfos = null;
		if ((preValues != null) && (backupValues != null))
		{
			result = false;
			preTaskFlag = preValues.getAsString("ITEM_FLAG");
			laterTaskFlag = backupValues.getAsString("ITEM_FLAG");
			preRegionCode = preValues.getAsString("RegionCode");
			laterRegionCode = backupValues.getAsString("RegionCode");
			preKeyZdVersion = backupValues.getAsString("keyZdVersion");
			laterSupportApkVersion = backupValues.getAsString("SUPPORT_APK_VERSION");
			preCommonInfosMetas = preValues.getAsString("PlUGINS_METAS");
			preApkInfosMetas = backupValues.getAsString("PlUGINS_METAS");
			preCommonInfos = JsonMapUtils.parseNestedMap(preCommonInfosMetas);
			preApkInfos = JsonMapUtils.parseNestedMap(preApkInfosMetas);
			if (org.apache.commons.lang3.StringUtils.isBlank(laterTaskFlag)) {
				throw new Exception("调查任务不一致，不允许恢复。");
			}
			if (!preTaskFlag.equals(laterTaskFlag)) {
				throw new Exception("调查任务不一致，不允许恢复。");
			}
			if (org.apache.commons.lang3.StringUtils.isBlank(preRegionCode)) {
				throw new Exception("当前行政区划代码有误，不能恢复数据。");
			}
			// Each code is cut by trimRegionCode, so if the cut length is 6 for both, 110101000000
			// and 110101999999 count as the same region.
			if (!trimRegionCode(preRegionCode).equals(trimRegionCode(laterRegionCode))) {
				throw new Exception("当前用户的行政区划代码与备份文件中的行政区划代码不一致，不能恢复数据。");
			}
			if ((preCommonInfos == null) || (preApkInfos == null) || (preCommonInfos.size() == 0) ||
					(preApkInfos.size() == 0)) {
				throw new Exception("备份文件数据残缺，不能恢复数据。");
			}
			// every plugin of the current installation must be present and compatible in the backup
			for (String plugin : preCommonInfos.keySet())
			{
				Map<String, String> commonInfo = preCommonInfos.get(plugin);
				if (preApkInfos.containsKey(plugin))
				{
					Map<String, String> apkInfo = preApkInfos.get(plugin);
					// A current plugin must carry APK_VERSION, MIN_ZD_VERSION_FOR_APK and
					// MIN_DC_VERSION_FOR_APK or the backup is treated as incomplete; plugins that
					// exist only in the backup are never looked at.
					if ((commonInfo.containsKey("APK_VERSION")) && (commonInfo.containsKey("MIN_ZD_VERSION_FOR_APK")) &&
							(commonInfo.containsKey("MIN_DC_VERSION_FOR_APK")))
					{
						String tempApkVersion = commonInfo.get("APK_VERSION");
						String tempMinApkVersion = commonInfo.get("MIN_APK_VERSION");
						// A backup plugin without DB_FOR_APK counts as level 1; the restore is
						// refused when the backup's level is above the current one, e.g. backup 3
						// against current 2 throws while 2 against 3 passes.
						if (commonInfo.containsKey("DB_FOR_APK")) {
							int tempDbForApk = Integer.parseInt(commonInfo.get("DB_FOR_APK"));
							String tempString3 = apkInfo.get("DB_FOR_APK");
							if (org.apache.commons.lang3.StringUtils.isBlank(tempString3)) {
								tempString3 = "1";
							}
							int tempDbForApk2 = Integer.parseInt(tempString3);
							if (tempDbForApk2 > tempDbForApk) {
								throw new Exception("当前系统不支持该备份包，\r\n当前系统版本为：" + tempApkVersion + "，\r\n备份包支持最低系统版本为：" + laterSupportApkVersion);
							}
						}
						// AppVersion.isVersionNewer(current MIN_APK_VERSION, backup APK_VERSION)
						// must return true, otherwise the backup is rejected as not matching the
						// app.
						if (!AppVersion.isVersionNewer(tempMinApkVersion, apkInfo.get("APK_VERSION"))) {
							throw new Exception("备份文件，与当前应用不匹配。不能恢复数据");
						}
						LogHelper.logError("test", "test");
					}
					else
					{
						throw new Exception("备份文件数据残缺，不能恢复数据。");
					}
				}
				else
				{
					throw new Exception("备份文件数据残缺，不能恢复数据。");
				}
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * Scans the archive for the first non-directory entry named exactly metaFile, loads it as
	 * properties into backupValues and stops; the reader is closed in finally even if reading
	 * throws, and only then does the compatibility check run.
	 */
	private boolean readBackupMeta(String backupFilePath, String rawPassword, String metaFile, ContentValues oldPreVB)
			throws Exception
	{
		ZipReader zipReader = null;
		this.backupValues = null;
		File backupFile = new File(backupFilePath);
		zipReader = new ZipReader(new FileInputStream(backupFile), rawPassword);
		try
		{
		ZipEntry2 zipEntry;
		while ((zipEntry = zipReader.getNextEntry()) != null)
		{
			String zipEntryFileName = zipEntry.getName();
			if ((!zipEntry.isDirectory()) && (org.apache.commons.lang3.StringUtils.equals(zipEntryFileName, metaFile)))
			{
				this.backupValues = PropertiesUtil2.toContentValues(PropertiesUtil2.loadProperties(zipReader));
				break;
			}
		}
		}
		finally
		{
		if (zipReader != null) {
			zipReader.close();
		}
		}
		return checkBackupCompatible(oldPreVB, this.backupValues);
	}
	
	/**
	 * When IS_NEED_UPDATE_MAP is enabled, marks that the map must be imported again and that the
	 * import has not finished; relies on prefs already set by doRestore, its only caller.
	 */
	private void markMapImport()
	{
		if (ConfigConstants.isEnabled(this.config.getConfigValue("IS_NEED_UPDATE_MAP", "0")))
		{
			this.prefs.edit().putBoolean("IS_NEED_IMPORT_MAP", true).commit();
			this.prefs.edit().putBoolean("IMPORT_MAP_STATE", false).commit();
		}
	}

	/**
	 * Backs up only when the passed values carry a region code; otherwise it publishes a message
	 * to the progress listener and returns false without touching any file. Errors from copying,
	 * zipping or pruning propagate to the caller.
	 */
	private boolean doBackup(BackupParams p)
			throws Exception
	{
		boolean result = true;
		this.prefs = ConfigConstants.getPreferences(p.getContext());
		long startTime = System.currentTimeMillis();
		String backupFilePre = this.config.getConfigValue("BACKUP_FILENAME_PRE", "");
		// A prefix containing # is a rule resolved by VersionFileLocator; one trailing underscore
		// is then dropped so the joining underscore is not doubled, e.g. BK_ becomes BK and the
		// name becomes BK_ followed by the yyyy-MM-dd_HH-mm-ss time and .zip.
		if (backupFilePre.contains("#")) {
			backupFilePre = VersionFileLocator.buildPrefixFromDbRule("BACKUP_FILENAME_PRE", "", p.getContext());
		}
		if (backupFilePre.endsWith("_")) {
			backupFilePre = backupFilePre.substring(0, backupFilePre.length() - "_".length());
		}
		String backupFileAfter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(System.currentTimeMillis()));

		String backupFileName = backupFilePre + "_" + backupFileAfter + ".zip";
		String outputPath = this.config.buildAbsolutePath(this.config.getConfigValue("BACKUP_FILEPATH", ""));
		// BACKUP_RESTORE_FILEPATH_FROM names the staging folder that is zipped; the key logs are
		// copied into it first.
		String nopasswdNopropsZipPath = this.config.buildAbsolutePath(this.config.getConfigValue("BACKUP_RESTORE_FILEPATH_FROM", ""));
		String resultZipPath = outputPath + File.separator + backupFileName;
		String backupZipPassword = this.config.getConfigValue("BACKUP_RESTORE_PASSWORD", "");
		ContentValues values = p.getValues();
		ProgressListener pg = p.getProgressWidget();
		if (hasRegionCode(values))
		{
			copyKeyLog(nopasswdNopropsZipPath);
			File uploadDir = new File(outputPath);
			if (!uploadDir.exists()) {
				uploadDir.mkdirs();
			}
			ZipUtils.zipEncryptedFile(nopasswdNopropsZipPath, resultZipPath, backupZipPassword);
			// Pruning runs after the new archive is written, so the new file is among those
			// pruneOldBackups sees.
			pruneOldBackups(outputPath);
			
			OperationLogger.writeLogFromPrefs("备份数据", true, "", "备份包名：" + backupFileName + ",备份用时：" + (System.currentTimeMillis() - startTime));
			this.prefs.edit().putString("backupName", backupFileName).apply();
		}
		else
		{
			result = false;
			pg.publishProgress("行政区划代码缺失，请尝试初始化或更新制度，以后再进行备份！");
		}
		return result;
	}

	/**
	 * Returns false without changing anything when the metadata check returns false; a failed
	 * check throws instead. After it passes the steps run in a fixed order: build account values
	 * keeping PADID, wipe old data, run the start script, unzip, close the database, convert audio
	 * rows, restore map files and preferences, rebuild DC_EXPLAIN, upgrade, run the end scripts,
	 * then set preference flags.
	 */
	private boolean doRestore(RestoreParams p)
			throws Exception
	{
		boolean result = false;
		
		this.prefs = ConfigConstants.getPreferences(p.getContext());
		// Read before restorePrefs so the pre-restore value decides whether the end-update scripts
		// run.
		boolean prefsIsNeedUpdataZd = this.prefs.getBoolean("keyPrefsIsNeedUpdataZd", true);

		// Captured now and written back after restorePrefs, so the current value survives the
		// restore.
		String oldAppVersion = this.prefs.getString("OLD_APP_VERSION", "");
		String backupFilePath = p.getBackupFilePath();
		ContentValues oldPreVB = p.getValues();
		String freeDir = this.config.buildAbsolutePath(this.config.getConfigValue("RESTORE_FILEPATH_TO", ""));

		// The unzip target is the parent of RESTORE_FILEPATH_TO, cut at the last slash, e.g.
		// /a/b/restore gives /a/b; the path must contain a slash.
		String decodeFileDir = freeDir.substring(0, freeDir.lastIndexOf("/"));
		String backupZipPassword = this.config.getConfigValue("BACKUP_RESTORE_PASSWORD", "");
		if (readBackupMeta(backupFilePath, backupZipPassword, p.getZipEntryName(), oldPreVB))
		{
			// PADID is read before the data is wiped and copied into the rebuilt account row; with
			// an empty table the row keeps what buildAccountValues produced.
			ContentValues pa = this.config.queryAllRows("DC_EXPLAIN");
			ContentValues pag = AccountInfo.buildAccountValues(p.getContext(), p.getPluginMetas());
			if ((pa != null) && (pa.size() != 0)) {
				pag.put("PADID", pa.getAsString("PADID"));
			}
			String dataDir = this.config.buildAbsolutePath(this.config.getConfigValue("ZD_CACHE_FILEPATH", ""));
			// The caller's data folder is emptied, and in the ZD_CACHE_FILEPATH folder only the
			// DEX jars are deleted.
			clearOldData(p.getDataDir(), dataDir);

			this.config.runSqlFile(dataDir + File.separator + "backOrRestoreStartSql.sql");
			ZipUtils.unzipEncryptedFile(backupFilePath, decodeFileDir, backupZipPassword);
			this.config.closeDatabase();
			exportAudioToCsv(dataDir);
			restoreMapData(decodeFileDir);
			
			PrefsBackup.restorePrefs(p.getContext(), p.getExtractDir(), p.getBaseName() + ".dat", p.getBaseName());

			// INITTIME from the row present after unzipping and restorePrefs is the only column
			// kept; the table is then emptied so it holds just the rebuilt account row.
			ContentValues initExplain = this.config.queryAllRows("DC_EXPLAIN");
			if (initExplain.containsKey("INITTIME")) {
				pag.put("INITTIME", initExplain.getAsString("INITTIME"));
			}
			this.config.deleteRows("DC_EXPLAIN", null, null);
			this.config.insertRow("DC_EXPLAIN", null, pag);

			// Takes the backup's DB_FOR_APK and the current one; both must be present as integers
			// or unboxing fails.
			this.config.runUpgradeScripts(p.getContext(), this.backupValues.getAsInteger("DB_FOR_APK").intValue(), oldPreVB.getAsInteger("DB_FOR_APK").intValue());
			File tempSqlDb = new File(this.config.getDatabasePath());
			// The shared script folder sits two levels above the database file, e.g.
			// /x/app/databases/main.db gives /x/app/.assets/sql/init.sql.
			String initSqlPath = tempSqlDb.getParentFile().getParent() + File.separator + ".assets" + File.separator + "sql" + File.separator + "init.sql";
			this.config.runSqlFileStrict(initSqlPath);
			String endSql = tempSqlDb.getParentFile().getParent() + File.separator + ".assets" + File.separator + "sql" + File.separator + "backOrRestoreEndSql.sql";
			// Both backOrRestoreEndSql.sql files run, the asset copy first and then the one in the
			// cache folder.
			this.config.runSqlFile(endSql);
			this.config.runSqlFile(dataDir + File.separator + "backOrRestoreEndSql.sql");
			String endUpdataSQL = tempSqlDb.getParentFile().getParent() + File.separator + ".assets" + File.separator + "sql" + File.separator + "endUpdateZd.sql";
			// Runs only when the flag read at the start was false; the asset script is executed,
			// while the cache-folder file is handed to UrlConfigLoader instead.
			if ((!prefsIsNeedUpdataZd) && (new File(endUpdataSQL).exists())) {
				this.config.runSqlFile(endUpdataSQL);
			}
			if ((!prefsIsNeedUpdataZd) && (new File(dataDir + File.separator + "endUpdateZd.sql").exists())) {
				UrlConfigLoader.loadUrlConfig(this.config, dataDir + File.separator + "endUpdateZd.sql", this.prefs);
			}
			this.prefs.edit().remove("keyPrefsActivityScreenSet").commit();
			markMapImport();
			this.prefs.edit().putBoolean("IS_IN_INIT", false).apply();

			this.prefs.edit().putString("OLD_APP_VERSION", oldAppVersion).apply();
			boolean IS_LOAD_MAP = ConfigConstants.isEnabled(this.config.getConfigValue("IS_LOAD_MAP", "0"));
			this.prefs.edit().putBoolean("IS_LOAD_MAP", IS_LOAD_MAP).apply();
			// With equal ZD versions the update flag is set only if some current plugin fails the
			// check below; with different versions it is set unconditionally. The flag is only
			// ever set true here, never cleared.
			String preDcVersion = oldPreVB.getAsString("keyZdVersion");
			String laterDcVersion = this.backupValues.getAsString("keyZdVersion");
			if (preDcVersion.equals(laterDcVersion))
			{
				Map<String, Map<String, String>> preCommonInfos = JsonMapUtils.parseNestedMap(oldPreVB.getAsString("PlUGINS_METAS"));
				// an update is needed as soon as one plugin requires a newer version than the backup's
				boolean isNeedUpdataZd = false;
				for (String plugin : preCommonInfos.keySet())
				{
					Map<String, String> commonInfos = preCommonInfos.get(plugin);
					String preSupportZdVersion = commonInfos.get("MIN_ZD_VERSION_FOR_APK");
					if (!AppVersion.isVersionNewer(preSupportZdVersion, this.backupValues.getAsString("keyZdVersion")))
					{
						isNeedUpdataZd = true;
						break;
					}
				}
				if (isNeedUpdataZd)
				{
					this.prefs.edit().putString("keyPrefsVersionMatchStatus", "制度版本过低,请先更新制度！").commit();
					this.prefs.edit().putBoolean("keyPrefsIsNeedUpdataZd", true).commit();
				}
			}
			else
			{
				this.prefs.edit().putString("keyPrefsVersionMatchStatus", "制度版本过低,请先更新制度！").commit();
				this.prefs.edit().putBoolean("keyPrefsIsNeedUpdataZd", true).commit();
			}
			this.prefs.edit().putBoolean("IF_NEED_REFRESH", true).commit();
			result = true;
		}
		return result;
	}

	/**
	 * Trims old archives only when IS_BACKUP_RESTORE_HANDLER_COUNT is enabled and
	 * BACKUP_RESTORE_COUNT is not -1; the count is parsed before the flag is checked, so it must
	 * be an integer even when trimming is off. Returns true whenever it returns.
	 */
	private boolean pruneOldBackups(String backupPathString)
	{
		boolean result = true;
		boolean isRestoreAvailable = ConfigConstants.isEnabled(this.config.getConfigValue("IS_BACKUP_RESTORE_HANDLER_COUNT", ""));
		int count = Integer.parseInt(this.config.getConfigValue("BACKUP_RESTORE_COUNT", ""));

		if ((isRestoreAvailable) && (count != -1)) {
			ZipUtils.trimOldFiles(backupPathString, count);
		}
		return result;
	}

	/**
	 * For each row whose audio column is non-empty and not already a .csv name, writes the value
	 * to a file named after DCDXXTM in a csv folder beside the parent of srcPath, then stores that
	 * file name in the column and writes the row back, e.g. DCDXXTM 42 with code abc becomes
	 * 42.csv. Tables and column come from the REPORT_RADIO_LOCATION_IDCARD_DATA JSON when set,
	 * else a fixed table and AUDIOCODE.
	 */
	private void exportAudioToCsv(String srcPath)
	{
		String laterAudioCode = null;
		String dcdInfoID = null;
		String dbName = "";
		String jsonString = this.config.getConfigValue("REPORT_RADIO_LOCATION_IDCARD_DATA", "");
		if (org.apache.commons.lang3.StringUtils.isNotEmpty(jsonString)) {
			// Any failure here, including bad JSON or a missing key, is logged and swallowed, and
			// tables already processed keep their changes; the fallback branch has no such catch.
			try
			{
				JSONObject json = new JSONObject(jsonString);
				// radioSaveWlbm is a comma-separated list of tables; radioSaveAUDIOCODE names the
				// single column checked in each of them.
				String dbNames = json.getString("radioSaveWlbm");
				String dbFields = json.getString("radioSaveAUDIOCODE");
				String[] saveWlbms = dbNames.split(",");
				ArrayList<String> arraySaveWlbms = new ArrayList();
				Collections.addAll(arraySaveWlbms, saveWlbms);

				for (Iterator<String> iterator = arraySaveWlbms.iterator(); iterator.hasNext();)
				{
					dbName = iterator.next();

					List<ContentValues> allRows = this.config.getDb().queryList("select * from " + dbName, null);
					File srcFile = new File(srcPath).getParentFile();
					for (ContentValues row : allRows)
					{
						String beforeAudioCode = row.getAsString(dbFields);
						String beforeDcdInfoId = row.getAsString("DCDXXTM");
						if ((beforeAudioCode != null) && (!"".equals(beforeAudioCode)) && (!beforeAudioCode.endsWith(".csv")))
						{
							FileUtil.writeLine(srcFile.getAbsolutePath() + "/csv", beforeDcdInfoId + ".csv", beforeAudioCode);
							row.put(dbFields, beforeDcdInfoId + ".csv");
							this.config.insertRow(dbName, null, row);
						}
					}
				}
			}
			catch (Exception e)
			{
				Log.i("恢复录音", "导出录音csv文件异常");
				e.printStackTrace();
			}
		} else {
			List<ContentValues> allRows = this.config.getDb().queryList("select * from D2020_000000_R101_1", null);
			File srcFile = new File(srcPath).getParentFile();
			for (ContentValues row : allRows)
			{
				laterAudioCode = row.getAsString("AUDIOCODE");
				dcdInfoID = row.getAsString("DCDXXTM");
				if ((laterAudioCode != null) && (!"".equals(laterAudioCode)) && (!laterAudioCode.endsWith(".csv")))
				{
					FileUtil.writeLine(srcFile.getAbsolutePath() + "/csv", dcdInfoID + ".csv", laterAudioCode);
					row.put("AUDIOCODE", dcdInfoID + ".csv");
					this.config.insertRow("D2020_000000_R101_1", null, row);
				}
			}
		}
	}

	/**
	 * Keeps the first getCutNum characters, asking getCutNum with the code's own length; e.g. a
	 * cut of 6 turns 110101000000 into 110101.
	 */
	private String trimRegionCode(String regionCode)
	{
		String result = regionCode;
		int cutNum = this.config.getCutNum("DC_EXPLAIN", "REGIONCODE", regionCode.length());
		result = regionCode.substring(0, cutNum);
		return result;
	}

	/**
	 * If the bundled map zip under file's .assets folder exists it is unzipped into external
	 * storage, and a temp/map/VMap folder under file, when present, is copied over the unzipped
	 * VMap folder. Any failure is rethrown as one exception with a fixed message; the original is
	 * only printed.
	 */
	private void restoreMapData(String file)
			throws Exception
	{
		try
		{
			String mapDeFileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			String mapZipPath = file + "/.assets/mapabc/Mapabc.zip";
			File mapZip = new File(mapZipPath);
			if ((mapZip.exists()) && (mapZip.isFile()))
			{
				ZipUtils.unzipFile(mapZipPath, mapDeFileDir);
				String tempVMapDirPath = file + File.separator + "temp" + File.separator + "map" + File.separator + "VMap";
				File tempVMapDir = new File(tempVMapDirPath);
				if ((tempVMapDir.exists()) && (tempVMapDir.isDirectory()))
				{
					String restoreVMapDirPath = mapDeFileDir + File.separator + "Mapabc" + File.separator + "VMap";
					org.apache.commons.io.FileUtils.copyDirectory(tempVMapDir, new File(restoreVMapDirPath));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new Exception("恢复地图数据异常，请重新尝试！");
		}
	}

	/**
	 * The same folder doBackup writes archives into, resolved from BACKUP_FILEPATH.
	 */
	@Override
	public String getBackupPath()
	{
		return this.config.buildAbsolutePath(this.config.getConfigValue("BACKUP_FILEPATH", ""));
	}

	@Override
	public boolean backup(BackupParams params)
			throws Exception
	{
		return doBackup(params);
	}

	@Override
	public boolean restore(RestoreParams params)
			throws Exception
	{
		return doRestore(params);
	}
}
